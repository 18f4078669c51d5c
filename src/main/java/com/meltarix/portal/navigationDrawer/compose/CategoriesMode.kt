/*
 * Describes the two drawer layouts for folder categories. Each fixes how many folders show while
 * collapsed and carries a mutable folder to select after a refresh. Classical also holds Compose
 * state for whether the Smart Inbox section is expanded.
 */
package com.meltarix.portal.navigationDrawer.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.meltarix.portal.model.Folder

sealed class CategoriesMode(
    val maxCollapsedVisibleFolderCount: Int,
    open var selectedFolderAfterRefresh: Folder? = null,
) {
    data class Classical(
        val isSmartInboxSectionVisible: Boolean = true,
        private val initialIsSmartInboxExpanded: Boolean = true,
        override var selectedFolderAfterRefresh: Folder? = null,
    ) : CategoriesMode(maxCollapsedVisibleFolderCount = 4, selectedFolderAfterRefresh = selectedFolderAfterRefresh) {
        /**
         * Exposed as read-only State and written only through changeIsSmartInboxExpandedStatus,
         * which casts it back to MutableState. It is declared in the body, so it is left out of
         * equals and copy.
         */
        val isSmartInboxExpanded: State<Boolean> = mutableStateOf(value = initialIsSmartInboxExpanded)

        fun changeIsSmartInboxExpandedStatus(isExpanded: Boolean) {
            (isSmartInboxExpanded as MutableState<Boolean>).value = isExpanded
        }
    }

    data class OneInbox(override var selectedFolderAfterRefresh: Folder? = null) :
        CategoriesMode(maxCollapsedVisibleFolderCount = 8, selectedFolderAfterRefresh = selectedFolderAfterRefresh)
}
