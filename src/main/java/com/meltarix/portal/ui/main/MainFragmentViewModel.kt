package com.meltarix.portal.ui.main

import androidx.lifecycle.ViewModel
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.helper.FolderHelper
import com.meltarix.portal.helper.FolderHelperWrapper
import com.meltarix.portal.model.Folder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The account and folder that the main content shows.
 */
class MainFragmentViewModel(private val preferences: Preferences, private val folderHelperWrapper: FolderHelperWrapper) : ViewModel() {
    data class Selection(val accountId: Long, val folder: Folder, val folderType: Int)

    private val mutableSelection = MutableStateFlow<Selection?>(null)

    val selection: StateFlow<Selection?> = mutableSelection

    /** Selects the selected account's default folder; false when a folder is already selected. */
    fun selectDefaultFolder(): Boolean {
        if (mutableSelection.value != null) return false
        val accountId = preferences.getLastUsedAccountId(-333)
        val folder = FolderHelper.getDefaultFolder(accountId)
        mutableSelection.value = Selection(accountId, folder, folderHelperWrapper.getFolderType(folder))
        return true
    }

    /** Selects the folder; false when it is already selected. */
    fun select(accountId: Long, folder: Folder, folderType: Int): Boolean {
        if (mutableSelection.value?.let { it.accountId == accountId && it.folder == folder } == true) return false
        mutableSelection.value = Selection(accountId, folder, folderType)
        return true
    }
}
