/*
 * Tracks whether the account has granted the smart inbox permission and publishes it as LiveData
 * that checkSIPermission writes. It also passes tracking calls on to the mail module tracker and
 * looks up folder types on the IO dispatcher. Until checkSIPermission has run, the LiveData holds
 * no value, so observers receive nothing.
 */
package com.meltarix.portal.smartinbox.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.tracking.MailModuleTracker
import com.meltarix.portal.android.mail.tracking.TrackerSection
import com.meltarix.portal.helper.FolderHelperWrapper
import com.meltarix.portal.model.Folder
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SmartInboxHeaderViewModel(
    private val preferences: Preferences,
    private val smartInboxPermissionStore: SmartInboxPermissionStore,
    private val tracker: MailModuleTracker,
    private val folderHelperWrapper: FolderHelperWrapper,
) : ViewModel() {
    private val isSIPermissionsGiven = MutableLiveData<Boolean>()

    val isSIPermissionsGivenLiveData: LiveData<Boolean> = isSIPermissionsGiven

    /** An unknown account counts as one without the permission. */
    fun checkSIPermission(accountId: Long) {
        // Setting value directly requires the main thread, so checkSIPermission must be called
        // from it. An account whose onboarding wizard still has to be shown counts as not
        // permitted.
        isSIPermissionsGiven.value = preferences.getAccount(accountId)
            ?.let { !smartInboxPermissionStore.shouldShowSmartInboxOnBoardingWizard(it.uuid) } == true
    }

    @Suppress("UNUSED_PARAMETER")
    fun trackSingleMailAction(section: TrackerSection, callingFolder: Folder, mailId: Long, accountId: Long, label: String) {
        // Only the account, section and label reach the tracker.
        tracker.callTracker(accountId, section, label)
    }

    /**
     * The folder-type lookup runs on the IO dispatcher, so callers must be in a coroutine and the
     * lookup stays off their thread.
     */
    suspend fun getFolderType(folder: Folder): Int = withContext(Dispatchers.IO) { folderHelperWrapper.getFolderType(folder) }
}
