/*
 * Replaces an account's stored folder tree with the folders the mail back-end lists for it, and
 * turns network failures into CommandException.
 */
package com.meltarix.portal.commands.mail.rest

import com.meltarix.portal.account.Account
import com.meltarix.portal.android.lib.commands.CommandException
import com.meltarix.portal.database.repositories.FolderRepository
import com.meltarix.portal.network.MailBackendClient
import java.io.IOException

/**
 * Fetches an account's folder tree from the mail back-end into the folder repository.
 */
class MailFolderTreeRefresher(private val mailBackendClient: MailBackendClient, private val folderRepository: FolderRepository) {
    @Throws(CommandException::class)
    fun refreshFolders(account: Account) {
        try {
            // The folders are fetched before the repository is touched, so a failed fetch leaves
            // the stored folders as they were.
            folderRepository.replaceFolders(account.id, mailBackendClient.getFolders(account))
        } catch (e: IOException) {
            throw CommandException("Folders of account ${account.id} not refreshed", e)
        }
    }
}
