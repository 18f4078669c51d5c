package com.meltarix.portal.service

import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.lib.commands.CommandException
import com.meltarix.portal.android.lib.commands.Command
import com.meltarix.portal.commands.mail.rest.MailFolderTreeRefresher
import com.meltarix.portal.core.restmail.sync.MailSyncer
import com.meltarix.portal.model.Folder
import com.meltarix.portal.queue.MailOperationFactory
import com.meltarix.portal.ui.SpinnerStateManager
import org.json.JSONObject
import timber.log.Timber
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Runs mail commands one after the other in the background.
 */
class PersistentCommandEnqueuer(
    private val preferences: Preferences,
    private val mailFolderTreeRefresher: MailFolderTreeRefresher,
    private val spinnerStateManager: SpinnerStateManager,
    private val mailOperationFactory: MailOperationFactory,
) {
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * Refreshes the account's folders from the back-end; with showSpinner the spinner state is on
     * while it runs.
     */
    fun listFolders(accountId: Long, showSpinner: Boolean) {
        val account = preferences.getAccount(accountId) ?: return
        if (showSpinner) spinnerStateManager.setRefreshing(true)
        executor.execute {
            try {
                mailFolderTreeRefresher.refreshFolders(account)
            } catch (e: CommandException) {
                Timber.e(e, "Listing folders failed")
            } finally {
                if (showSpinner) spinnerStateManager.setRefreshing(false)
            }
        }
    }

    /** Syncs the folder's mails; with showSpinner the spinner state is on while it runs. */
    fun refreshFolder(accountId: Long, folder: Folder, showSpinner: Boolean, limit: Int = MailSyncer.SYNC_WINDOW) =
        enqueue(mailOperationFactory.createSyncFolderOperation(accountId, folder, limit), showSpinner)

    /** Hands the mails' changes to the back-end. */
    fun updateMails(accountId: Long, mailUris: List<String>, changes: JSONObject) =
        enqueue(mailOperationFactory.createUpdateMailsOperation(accountId, mailUris, changes), false)

    /** Searches the folder's mails at the back-end. */
    fun searchFolder(accountId: Long, folder: Folder, query: String) =
        enqueue(mailOperationFactory.createSearchOperation(accountId, folder, query), false)

    private fun enqueue(command: Command, showSpinner: Boolean): Future<*> {
        if (showSpinner) spinnerStateManager.setRefreshing(true)
        return executor.submit {
            try {
                command.execute()
            } finally {
                if (showSpinner) spinnerStateManager.setRefreshing(false)
            }
        }
    }
}
