/*
 * Wraps mail-syncer calls as queue Commands. Each create method passes its arguments to operation,
 * which defers the work until the command runs. All dependencies arrive as Dagger Lazy handles, so
 * nothing is built until get is called. Of them, these methods touch only preferences, for the
 * account lookup, and mailSyncer, for the work itself.
 */
package com.meltarix.portal.queue

import android.content.Context
import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.adapter.RestUiController
import com.meltarix.portal.ads.inboxad.InboxAdDeleter
import com.meltarix.portal.android.database.room.WidgetNotifier
import com.meltarix.portal.android.lib.commands.Command
import com.meltarix.portal.android.mail.mailsync.operation.ListSmartFolderOperation
import com.meltarix.portal.android.mail.mailsync.repo.VirtualFolderRepository
import com.meltarix.portal.commands.mail.rest.EmptySpamOrTrashFolderUseCase
import com.meltarix.portal.commands.mail.rest.SpecialFolderDetector
import com.meltarix.portal.core.controller.rest.CommandsProvider
import com.meltarix.portal.core.restmail.sync.MailSyncer
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderCountHelper
import com.meltarix.portal.database.providers.clients.MailProviderClient
import com.meltarix.portal.database.repositories.FolderRepository
import com.meltarix.portal.database.repositories.MailRepository
import com.meltarix.portal.event.stream.AppMessageDispatcher
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.model.Folder
import com.meltarix.portal.network.MailCommunicatorProvider
import com.meltarix.portal.ui.SpinnerStateManager
import dagger.Lazy
import org.json.JSONObject
import timber.log.Timber
import java.io.IOException
import javax.inject.Inject

/**
 * Makes the mail operations that the command queue runs.
 */
class MailOperationFactory @Inject constructor(
    private val folderRepository: Lazy<FolderRepository>,
    private val mailRepository: Lazy<MailRepository>,
    private val mailProviderClient: Lazy<MailProviderClient>,
    private val mailCommunicatorProvider: Lazy<MailCommunicatorProvider>,
    private val commandsProvider: Lazy<CommandsProvider>,
    private val inboxAdDeleter: Lazy<InboxAdDeleter>,
    private val preferences: Lazy<Preferences>,
    private val mailSyncer: Lazy<MailSyncer>,
    private val context: Lazy<Context>,
    private val specialFolderDetector: Lazy<SpecialFolderDetector>,
    private val messageDispatcher: Lazy<AppMessageDispatcher>,
    private val virtualFolderCountHelper: Lazy<VirtualFolderCountHelper>,
    private val restUiController: Lazy<RestUiController>,
    private val spinnerStateManager: Lazy<SpinnerStateManager>,
    private val featureManager: Lazy<FeatureManager>,
    private val smartFolderOperationProvider: Lazy<ListSmartFolderOperation>,
    private val emptySpamOrTrashFolderUseCase: Lazy<EmptySpamOrTrashFolderUseCase>,
    private val widgetNotifier: Lazy<WidgetNotifier>,
    private val virtualFolderRepository: Lazy<VirtualFolderRepository>,
) {
    /** Syncs the folder's mails with the back-end. */
    fun createSyncFolderOperation(accountId: Long, folder: Folder, limit: Int = MailSyncer.SYNC_WINDOW) =
        operation(accountId) { mailSyncer.get().syncFolder(it, folder, limit) }

    /** Hands the mails' changes to the back-end. */
    fun createUpdateMailsOperation(accountId: Long, mailUris: List<String>, changes: JSONObject) =
        operation(accountId) { mailSyncer.get().updateMails(it, mailUris, changes) }

    /** Searches the folder at the back-end and keeps what it finds. */
    fun createSearchOperation(accountId: Long, folder: Folder, query: String) =
        operation(accountId) { mailSyncer.get().searchFolder(it, folder, query) }

    /**
     * Nothing runs at creation. The account is looked up on each execute, so an account removed
     * while the command waits in the queue is noticed at run time. For example, a sync created for
     * account 5 and run after that account is deleted does nothing.
     */
    private fun operation(accountId: Long, work: (Account) -> Unit) = Command {
        // An unknown account id ends the command silently, without a log line.
        val account = preferences.get().getAccount(accountId) ?: return@Command
        // Only IOException is handled here; any other exception the syncer throws leaves execute
        // and reaches whatever runs the command.
        try {
            work(account)
        } catch (e: IOException) {
            // The command then returns normally, so the queue sees it as done and nothing here
            // runs it again.
            Timber.e(e, "Mail operation for account %s failed", accountId)
        }
    }
}
