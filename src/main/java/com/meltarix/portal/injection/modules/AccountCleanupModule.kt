/*
 * Builds an AccountDataCleaner for one account uuid by passing each received collaborator straight
 * to its constructor. The collaborators include preferences, push and news managers, notification
 * helpers, the login controller, identity, folder, mail and attachment repositories, and the ad
 * database. The function keeps no state and runs no cleanup itself, so what gets cleared and in
 * what order is decided by the returned cleaner.
 */
package com.meltarix.portal.injection.modules

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.database.room.InboxAdRoomDatabase
import com.meltarix.portal.android.mail.compose.identities.IdentityRepo
import com.meltarix.portal.android.mail.contracts.AccountDataHolder
import com.meltarix.portal.android.mail.mailsync.repo.VirtualFolderRepository
import com.meltarix.portal.android.securityverification.subscriber.SecurityPushSubscriber
import com.meltarix.portal.cleaning.AccountDataCleaner
import com.meltarix.portal.cleaning.AccountDataCleanerPostWorker
import com.meltarix.portal.cleaning.AccountDeletionHelper
import com.meltarix.portal.commands.login.OAuth2LoginController
import com.meltarix.portal.core.controller.rest.PushManager
import com.meltarix.portal.database.repositories.AttachmentRepository
import com.meltarix.portal.database.repositories.FolderRepository
import com.meltarix.portal.database.repositories.MailRepository
import com.meltarix.portal.news.preferences.NewsPreferenceManager
import com.meltarix.portal.news.preferences.NewsPushAccountManager
import com.meltarix.portal.notifications.NotificationChannelManager

/**
 * Provides the cleaner for one account (its uuid) from all the stores that hold account data.
 */
class AccountCleanupModule {
    fun provideAccountDataCleaner(
        context: Context,
        preferences: Preferences,
        uuid: String,
        accountDataHolders: Set<@JvmSuppressWildcards AccountDataHolder>,
        pushManager: PushManager,
        newsPushAccountManager: NewsPushAccountManager,
        newsPreferenceManager: NewsPreferenceManager,
        notificationManagerCompat: NotificationManagerCompat,
        notificationChannelManager: NotificationChannelManager,
        oAuth2LoginController: OAuth2LoginController,
        accountDeletionHelper: AccountDeletionHelper,
        accountDataCleanerPostWorkerEnqueuer: AccountDataCleanerPostWorker.Enqueuer,
        identityRepo: IdentityRepo,
        folderRepository: FolderRepository,
        virtualFolderRepository: VirtualFolderRepository,
        mailRepository: MailRepository,
        attachmentRepository: AttachmentRepository,
        inboxAdRoomDatabase: InboxAdRoomDatabase,
        securityPushSubscriber: SecurityPushSubscriber
    ): AccountDataCleaner = AccountDataCleaner(
        context, preferences, uuid, accountDataHolders, pushManager, newsPushAccountManager, newsPreferenceManager,
        notificationManagerCompat, notificationChannelManager, oAuth2LoginController, accountDeletionHelper,
        accountDataCleanerPostWorkerEnqueuer, identityRepo, folderRepository, virtualFolderRepository, mailRepository,
        attachmentRepository, inboxAdRoomDatabase, securityPushSubscriber
    )
}
