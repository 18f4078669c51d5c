package com.meltarix.portal.navigationDrawer.repo

import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.types.FolderTypes
import com.meltarix.portal.database.repositories.FolderRepository
import com.meltarix.portal.navigationDrawer.data.DrawerFolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Reads the drawer's folders from the folder repository.
 */
class DefaultNavigationDrawerRepo(
    private val preferences: Preferences,
    private val folderRepository: FolderRepository
) : NavigationDrawerRepo {
    override fun observeSmartInboxFoldersFlow(accountUuid: String) =
        observe(accountUuid) { folders -> folders.filter { it.folder.isVirtual }.sortedBy { it.type } }

    override fun observeNonSmartInboxFoldersFlow(accountUuid: String) =
        observe(accountUuid) { folders -> folders.filterNot { it.folder.isVirtual } }

    /**
     * The unified inbox (account id -100): the inbox of every account.
     */
    override fun observeUnifiedInboxFoldersFlow(): Flow<List<DrawerFolder>> = folderRepository.changes.map {
        preferences.accounts.flatMap { account -> folderRepository.getFolders(account.id).filter { it.type == FolderTypes.INBOX } }
    }

    /**
     * One Inbox replaces the inbox by the smart inbox categories, "general" first.
     */
    override fun observeOneInboxFoldersFlow(accountUuid: String) = observe(accountUuid) { folders ->
        folders.filter { it.folder.isVirtual }.sortedBy { if (it.type == FolderTypes.GENERAL) 0 else it.type } +
            folders.filter { !it.folder.isVirtual && it.type != FolderTypes.INBOX }
    }

    private fun observe(accountUuid: String, select: (List<DrawerFolder>) -> List<DrawerFolder>): Flow<List<DrawerFolder>> =
        folderRepository.changes.map {
            preferences.accounts.firstOrNull { it.uuid == accountUuid }?.let { select(folderRepository.getFolders(it.id)) } ?: emptyList()
        }
}
