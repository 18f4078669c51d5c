/*
 * clean looks the account up by uuid and returns quietly when none matches. Otherwise it
 * unsubscribes the account from security, mail and news pushes, cancels its notifications and
 * deletes its notification channel, removes its data from each repository and the ad database, and
 * lets every AccountDataHolder drop its share. It then forgets the account's tokens, deletes the
 * account and enqueues the post worker. The steps that take the Account object all run before the
 * account is deleted from the store.
 */
package com.meltarix.portal.cleaning

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.database.room.InboxAdRoomDatabase
import com.meltarix.portal.android.mail.compose.identities.IdentityRepo
import com.meltarix.portal.android.mail.contracts.AccountDataHolder
import com.meltarix.portal.android.mail.mailsync.repo.VirtualFolderRepository
import com.meltarix.portal.android.securityverification.subscriber.SecurityPushSubscriber
import com.meltarix.portal.commands.login.OAuth2LoginController
import com.meltarix.portal.core.controller.rest.PushManager
import com.meltarix.portal.database.repositories.AttachmentRepository
import com.meltarix.portal.database.repositories.FolderRepository
import com.meltarix.portal.database.repositories.MailRepository
import com.meltarix.portal.news.preferences.NewsPreferenceManager
import com.meltarix.portal.news.preferences.NewsPushAccountManager
import com.meltarix.portal.notifications.NotificationChannelManager

/**
 * Removes all that the app holds for the account with the given uuid. Runs off the main thread.
 */
class AccountDataCleaner(
    private val context: Context,
    private val preferences: Preferences,
    private val uuid: String,
    private val accountDataHolders: Set<AccountDataHolder>,
    private val pushManager: PushManager,
    private val newsPushAccountManager: NewsPushAccountManager,
    private val newsPreferenceManager: NewsPreferenceManager,
    private val notificationManagerCompat: NotificationManagerCompat,
    private val notificationChannelManager: NotificationChannelManager,
    private val oAuth2LoginController: OAuth2LoginController,
    private val accountDeletionHelper: AccountDeletionHelper,
    private val accountDataCleanerPostWorkerEnqueuer: AccountDataCleanerPostWorker.Enqueuer,
    private val identityRepo: IdentityRepo,
    private val folderRepository: FolderRepository,
    private val virtualFolderRepository: VirtualFolderRepository,
    private val mailRepository: MailRepository,
    private val attachmentRepository: AttachmentRepository,
    private val inboxAdRoomDatabase: InboxAdRoomDatabase,
    private val securityPushSubscriber: SecurityPushSubscriber
) {
    fun clean() {
        // Because the account is looked up again each time, a second clean for an already removed
        // uuid does nothing.
        val account = preferences.accounts.firstOrNull { it.uuid == uuid } ?: return
        // The back-end is told while the account can still sign its calls.
        securityPushSubscriber.unsubscribeFromSecurityPushes(account)
        pushManager.unregisterAccount(account.id)
        newsPushAccountManager.removeNewsPushAccount(account.id, newsPreferenceManager)
        // Only active notifications tagged with the account's uuid are cancelled; notifications
        // with other tags stay.
        context.getSystemService(NotificationManager::class.java).activeNotifications
            .filter { it.tag == uuid }
            .forEach { notificationManagerCompat.cancel(it.tag, it.id) }
        notificationChannelManager.deleteAccountChannel(uuid)
        // Stores keyed by account id are cleared first, then those keyed by uuid; both keys come
        // from the account read above.
        identityRepo.deleteIdentities(account.id)
        folderRepository.deleteFolders(account.id)
        attachmentRepository.deleteAttachmentsOfAccount(uuid)
        mailRepository.deleteMailsOfAccount(uuid)
        virtualFolderRepository.deleteVirtualFoldersOfAccount(uuid)
        // The account's inbox ads and pre-bidding ad units are deleted in one transaction, so
        // either both go or neither does.
        inboxAdRoomDatabase.runInTransaction {
            inboxAdRoomDatabase.inboxAdDao().deleteInboxAds(uuid)
            inboxAdRoomDatabase.accountPreBiddingAdUnitDao().delete(uuid)
        }
        accountDataHolders.forEach { it.deleteAccountData(uuid) }
        oAuth2LoginController.forgetTokens(account)
        // The account is deleted from the store before the worker is enqueued, so the worker's
        // account check already sees the list without it.
        accountDeletionHelper.deleteAccount(account)
        accountDataCleanerPostWorkerEnqueuer.enqueue()
    }
}
