/*
 * Gives SmartInboxSettingsOverviewActivity an account's smart inbox category names, read from
 * FolderRepository, and reads or writes its permission through SmartInboxPermissionStore, keyed by
 * the account uuid.
 */
package com.meltarix.portal.ui.smartinbox

import androidx.lifecycle.ViewModel
import com.meltarix.portal.account.Account
import com.meltarix.portal.android.mail.types.FolderTypes
import com.meltarix.portal.database.repositories.FolderRepository

class SmartInboxSettingsViewModel(
    private val smartInboxPermissionStore: SmartInboxPermissionStore,
    private val folderRepository: FolderRepository,
) : ViewModel() {
    fun getCategoryNames(account: Account): List<String> =
        folderRepository.getFolders(account.id).filter { FolderTypes.isSmartInboxFolderType(it.type) }.map { it.name }

    /**
     * True only when the store holds true for the uuid; a missing key or a stored false both give
     * false.
     */
    fun isPermissionGiven(account: Account) = !smartInboxPermissionStore.shouldShowSmartInboxOnBoardingWizard(account.uuid)

    fun setPermissionGiven(account: Account, given: Boolean) = if (given) {
        smartInboxPermissionStore.grantSmartInboxPermission(account.uuid)
    } else {
        // Turning the permission off stores false instead of removing the key, so the key stays in
        // the store.
        smartInboxPermissionStore.withdrawSmartInboxPermission(account.uuid)
    }
}
