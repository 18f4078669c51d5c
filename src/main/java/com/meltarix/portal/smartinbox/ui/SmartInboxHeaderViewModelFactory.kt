/*
 * Builds a SmartInboxHeaderViewModel from the four dependencies that the injector passes to the
 * constructor.
 */
package com.meltarix.portal.smartinbox.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.tracking.MailModuleTracker
import com.meltarix.portal.helper.FolderHelperWrapper
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore
import javax.inject.Inject

class SmartInboxHeaderViewModelFactory @Inject constructor(
    private val preferences: Preferences,
    private val smartInboxPermissionStore: SmartInboxPermissionStore,
    private val tracker: MailModuleTracker,
    private val folderHelperWrapper: FolderHelperWrapper,
) : ViewModelProvider.Factory {
    /**
     * Whatever modelClass is requested, a SmartInboxHeaderViewModel is returned and cast to T. Use
     * this factory only for that class, or the caller's own cast fails at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        SmartInboxHeaderViewModel(preferences, smartInboxPermissionStore, tracker, folderHelperWrapper) as T
}
