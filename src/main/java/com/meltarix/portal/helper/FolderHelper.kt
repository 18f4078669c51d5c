package com.meltarix.portal.helper

import com.meltarix.portal.account.Account
import com.meltarix.portal.android.mail.types.FolderTypes
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.model.Folder

/**
 * Folder look-ups in the folder repository.
 */
object FolderHelper {
    private val folderRepository
        get() = ComponentProvider.getApplicationComponent().folderRepository

    /**
     * The account's inbox, or the invalid folder while its folders are unknown.
     */
    @JvmStatic
    fun getDefaultFolder(accountId: Long): Folder =
        folderRepository.getFolders(accountId).firstOrNull { it.type == FolderTypes.INBOX }?.folder ?: Folder.InvalidFolder

    fun getFolderType(folder: Folder): Int = folderRepository.getFolderType(folder.id) ?: FolderTypes.NONE

    /**
     * The intended folder when it is one of the account's folders, otherwise the account's inbox.
     */
    fun getSmartInboxFolderOrDefault(intendedFolder: Folder, account: Account?): Folder {
        if (account == null || folderRepository.getFolders(account.id).any { it.folder == intendedFolder }) {
            return intendedFolder
        }
        return getDefaultFolder(account.id)
    }
}
