package com.meltarix.portal.core.restmail.sync

import com.meltarix.portal.account.Account
import com.meltarix.portal.android.database.room.entities.VirtualFolderEntity
import com.meltarix.portal.android.mail.mailsync.data.MailSyncRepository
import com.meltarix.portal.android.mail.mailsync.operation.RestMessageHeaderPersister
import com.meltarix.portal.database.repositories.FolderRepository
import com.meltarix.portal.helper.FolderHelper
import com.meltarix.portal.model.Folder
import com.meltarix.portal.network.MailBackendClient
import org.json.JSONObject
import java.io.IOException

/**
 * Brings a folder's mail headers from the mail back-end into the mail database. A virtual folder
 * shows inbox mails, so opening it syncs the inbox.
 */
class MailSyncer(
    private val mailBackendClient: MailBackendClient,
    private val folderRepository: FolderRepository,
    private val mailSyncRepository: MailSyncRepository,
    private val restMessageHeaderPersister: RestMessageHeaderPersister,
) {
    @Throws(IOException::class)
    fun syncFolder(account: Account, folder: Folder, limit: Int = SYNC_WINDOW) {
        val folderId = if (folder.isVirtual) FolderHelper.getDefaultFolder(account.id).id else folder.id
        val remoteId = updateVirtualFolders(account)[folderId] ?: return
        val headers = mailBackendClient.getMessageHeaders(account, remoteId, limit)
        val syncedMails = mailSyncRepository.getSyncedMailIds(folderId)
        if (syncedMails.isEmpty()) {
            restMessageHeaderPersister.insertMailsToFolder(account.id, account.uuid, folderId, headers)
        } else {
            val fetchedUids = headers.map { it.mailURI }.toSet()
            val knownUids = mailSyncRepository.getMailUidsForAccount(account.uuid).toSet()
            val (known, added) = headers.partition { it.mailURI in knownUids }
            restMessageHeaderPersister.updateFolder(
                account.id, account.uuid, folderId, syncedMails.filterKeys { it !in fetchedUids }.values, known, added
            )
        }
    }

    @Throws(IOException::class)
    fun searchFolder(account: Account, folder: Folder, query: String) {
        val remoteId = updateVirtualFolders(account)[folder.id] ?: return
        val results = mailBackendClient.searchMessageHeaders(account, remoteId, query)
        restMessageHeaderPersister.insertMailsFromSearchIntoFolder(
            account.id, account.uuid, folder.id, results, mailSyncRepository.getSyncPoint(folder.id)
        )
    }

    /** Hands the mails' changes to the back-end; a "folder" change names the local folder. */
    @Throws(IOException::class)
    fun updateMails(account: Account, mailUris: List<String>, changes: JSONObject) {
        if (changes.has("folder")) changes.put("folder", folderRepository.getRemoteIds(account.id)[changes.getLong("folder")])
        mailUris.forEach { mailBackendClient.updateMessage(account, it, changes) }
    }

    /** Stores the account's virtual folders under the back-end's ids and gives the ids of all folders. */
    private fun updateVirtualFolders(account: Account): Map<Long, Long> {
        val remoteIds = folderRepository.getRemoteIds(account.id)
        val virtualFolders = folderRepository.getFolders(account.id).filter { it.folder.isVirtual }
        mailSyncRepository.replaceVirtualFolders(
            account.uuid, virtualFolders.map { VirtualFolderEntity(it.folder.id, account.uuid, remoteIds[it.folder.id].toString()) }
        )
        return remoteIds
    }

    companion object {
        /** How many of a folder's newest mails a folder sync brings. */
        const val SYNC_WINDOW = 25
    }
}
