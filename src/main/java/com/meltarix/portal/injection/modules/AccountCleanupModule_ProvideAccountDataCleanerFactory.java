/*
 * Builds an AccountDataCleaner on demand for Dagger by holding one Provider per dependency plus
 * the AccountCleanupModule instance. Wiring code obtains the factory through create(), and each
 * later get() resolves all nineteen providers and passes the values, with the module, to the
 * static provideAccountDataCleaner. That static method calls the module's own
 * provideAccountDataCleaner and refuses a null result. The factory keeps no cleaner between calls,
 * so the module method runs again on every get(). Adding or removing a dependency means changing
 * the field list, the constructor, create(), get() and the static method together, in the same
 * argument order.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.database.room.InboxAdRoomDatabase;
import com.meltarix.portal.android.mail.compose.identities.IdentityRepo;
import com.meltarix.portal.android.mail.contracts.AccountDataHolder;
import com.meltarix.portal.android.mail.mailsync.repo.VirtualFolderRepository;
import com.meltarix.portal.android.securityverification.subscriber.SecurityPushSubscriber;
import com.meltarix.portal.cleaning.AccountDataCleaner;
import com.meltarix.portal.cleaning.AccountDataCleanerPostWorker;
import com.meltarix.portal.cleaning.AccountDeletionHelper;
import com.meltarix.portal.commands.login.OAuth2LoginController;
import com.meltarix.portal.core.controller.rest.PushManager;
import com.meltarix.portal.database.repositories.AttachmentRepository;
import com.meltarix.portal.database.repositories.FolderRepository;
import com.meltarix.portal.database.repositories.MailRepository;
import com.meltarix.portal.news.preferences.NewsPreferenceManager;
import com.meltarix.portal.news.preferences.NewsPushAccountManager;
import com.meltarix.portal.notifications.NotificationChannelManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import javax.inject.Provider;

/**
 * Acts as the Dagger Factory binding for AccountDataCleaner; the only state is the final fields
 * set once in the constructor, so an instance can be shared after construction.
 */
public final class AccountCleanupModule_ProvideAccountDataCleanerFactory implements Factory<AccountDataCleaner> {
  /**
   * Receiver of the instance method that builds the cleaner; it is passed through unchanged rather
   * than resolved, because it is a concrete object and not a Provider.
   */
  private final AccountCleanupModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * A bare String binding; since it is the only String among the dependencies, its position in the
   * argument lists is the only thing tying it to the module method's uuid parameter.
   */
  private final Provider<String> uuidProvider;

  /**
   * A multibound set; whatever this provider returns at get() time is handed to the module as is,
   * so the set's contents are fixed per call, not per factory.
   */
  private final Provider<Set<AccountDataHolder>> accountDataHoldersProvider;

  private final Provider<PushManager> pushManagerProvider;

  private final Provider<NewsPushAccountManager> newsPushAccountManagerProvider;

  private final Provider<NewsPreferenceManager> newsPreferenceManagerProvider;

  private final Provider<NotificationManagerCompat> notificationManagerCompatProvider;

  private final Provider<NotificationChannelManager> notificationChannelManagerProvider;

  private final Provider<OAuth2LoginController> oAuth2LoginControllerProvider;

  private final Provider<AccountDeletionHelper> accountDeletionHelperProvider;

  private final Provider<AccountDataCleanerPostWorker.Enqueuer> accountDataCleanerPostWorkerEnqueuerProvider;

  private final Provider<IdentityRepo> identityRepoProvider;

  private final Provider<FolderRepository> folderRepositoryProvider;

  private final Provider<VirtualFolderRepository> virtualFolderRepositoryProvider;

  private final Provider<MailRepository> mailRepositoryProvider;

  private final Provider<AttachmentRepository> attachmentRepositoryProvider;

  private final Provider<InboxAdRoomDatabase> inboxAdRoomDatabaseProvider;

  private final Provider<SecurityPushSubscriber> securityPushSubscriberProvider;

  public AccountCleanupModule_ProvideAccountDataCleanerFactory(AccountCleanupModule module,
      Provider<Context> contextProvider, Provider<Preferences> preferencesProvider,
      Provider<String> uuidProvider, Provider<Set<AccountDataHolder>> accountDataHoldersProvider,
      Provider<PushManager> pushManagerProvider,
      Provider<NewsPushAccountManager> newsPushAccountManagerProvider,
      Provider<NewsPreferenceManager> newsPreferenceManagerProvider,
      Provider<NotificationManagerCompat> notificationManagerCompatProvider,
      Provider<NotificationChannelManager> notificationChannelManagerProvider,
      Provider<OAuth2LoginController> oAuth2LoginControllerProvider,
      Provider<AccountDeletionHelper> accountDeletionHelperProvider,
      Provider<AccountDataCleanerPostWorker.Enqueuer> accountDataCleanerPostWorkerEnqueuerProvider,
      Provider<IdentityRepo> identityRepoProvider,
      Provider<FolderRepository> folderRepositoryProvider,
      Provider<VirtualFolderRepository> virtualFolderRepositoryProvider,
      Provider<MailRepository> mailRepositoryProvider,
      Provider<AttachmentRepository> attachmentRepositoryProvider,
      Provider<InboxAdRoomDatabase> inboxAdRoomDatabaseProvider,
      Provider<SecurityPushSubscriber> securityPushSubscriberProvider) {
    // Only stores the providers and calls none of them, so none of the nineteen dependencies is
    // created when the factory is built; resolution waits until get().
    this.module = module;
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.uuidProvider = uuidProvider;
    this.accountDataHoldersProvider = accountDataHoldersProvider;
    this.pushManagerProvider = pushManagerProvider;
    this.newsPushAccountManagerProvider = newsPushAccountManagerProvider;
    this.newsPreferenceManagerProvider = newsPreferenceManagerProvider;
    this.notificationManagerCompatProvider = notificationManagerCompatProvider;
    this.notificationChannelManagerProvider = notificationChannelManagerProvider;
    this.oAuth2LoginControllerProvider = oAuth2LoginControllerProvider;
    this.accountDeletionHelperProvider = accountDeletionHelperProvider;
    this.accountDataCleanerPostWorkerEnqueuerProvider = accountDataCleanerPostWorkerEnqueuerProvider;
    this.identityRepoProvider = identityRepoProvider;
    this.folderRepositoryProvider = folderRepositoryProvider;
    this.virtualFolderRepositoryProvider = virtualFolderRepositoryProvider;
    this.mailRepositoryProvider = mailRepositoryProvider;
    this.attachmentRepositoryProvider = attachmentRepositoryProvider;
    this.inboxAdRoomDatabaseProvider = inboxAdRoomDatabaseProvider;
    this.securityPushSubscriberProvider = securityPushSubscriberProvider;
  }

  /**
   * Each call resolves every provider anew and builds a new cleaner through the module, with
   * nothing cached on this object.
   */
  @Override
  public AccountDataCleaner get() {
    // Providers are called left to right in parameter order, so if one provider throws, the
    // providers after it are never called and no cleaner is built.
    return provideAccountDataCleaner(module, contextProvider.get(), preferencesProvider.get(), uuidProvider.get(), accountDataHoldersProvider.get(), pushManagerProvider.get(), newsPushAccountManagerProvider.get(), newsPreferenceManagerProvider.get(), notificationManagerCompatProvider.get(), notificationChannelManagerProvider.get(), oAuth2LoginControllerProvider.get(), accountDeletionHelperProvider.get(), accountDataCleanerPostWorkerEnqueuerProvider.get(), identityRepoProvider.get(), folderRepositoryProvider.get(), virtualFolderRepositoryProvider.get(), mailRepositoryProvider.get(), attachmentRepositoryProvider.get(), inboxAdRoomDatabaseProvider.get(), securityPushSubscriberProvider.get());
  }

  /**
   * Static entry point used instead of the constructor; it does no checking of its own, so a null
   * provider passed here only fails later, when get() calls it.
   */
  public static AccountCleanupModule_ProvideAccountDataCleanerFactory create(
      AccountCleanupModule module, Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider, Provider<String> uuidProvider,
      Provider<Set<AccountDataHolder>> accountDataHoldersProvider,
      Provider<PushManager> pushManagerProvider,
      Provider<NewsPushAccountManager> newsPushAccountManagerProvider,
      Provider<NewsPreferenceManager> newsPreferenceManagerProvider,
      Provider<NotificationManagerCompat> notificationManagerCompatProvider,
      Provider<NotificationChannelManager> notificationChannelManagerProvider,
      Provider<OAuth2LoginController> oAuth2LoginControllerProvider,
      Provider<AccountDeletionHelper> accountDeletionHelperProvider,
      Provider<AccountDataCleanerPostWorker.Enqueuer> accountDataCleanerPostWorkerEnqueuerProvider,
      Provider<IdentityRepo> identityRepoProvider,
      Provider<FolderRepository> folderRepositoryProvider,
      Provider<VirtualFolderRepository> virtualFolderRepositoryProvider,
      Provider<MailRepository> mailRepositoryProvider,
      Provider<AttachmentRepository> attachmentRepositoryProvider,
      Provider<InboxAdRoomDatabase> inboxAdRoomDatabaseProvider,
      Provider<SecurityPushSubscriber> securityPushSubscriberProvider) {
    // Arguments are forwarded in exactly the constructor's order; every dependency type is
    // distinct, so a reordering here would fail to compile rather than swap values silently.
    return new AccountCleanupModule_ProvideAccountDataCleanerFactory(module, contextProvider, preferencesProvider, uuidProvider, accountDataHoldersProvider, pushManagerProvider, newsPushAccountManagerProvider, newsPreferenceManagerProvider, notificationManagerCompatProvider, notificationChannelManagerProvider, oAuth2LoginControllerProvider, accountDeletionHelperProvider, accountDataCleanerPostWorkerEnqueuerProvider, identityRepoProvider, folderRepositoryProvider, virtualFolderRepositoryProvider, mailRepositoryProvider, attachmentRepositoryProvider, inboxAdRoomDatabaseProvider, securityPushSubscriberProvider);
  }

  /**
   * Usable without a factory instance when the caller already holds resolved dependencies, for
   * example when wiring code has the values and needs no Provider indirection.
   */
  public static AccountDataCleaner provideAccountDataCleaner(AccountCleanupModule instance,
      Context context, Preferences preferences, String uuid,
      Set<AccountDataHolder> accountDataHolders, PushManager pushManager,
      NewsPushAccountManager newsPushAccountManager, NewsPreferenceManager newsPreferenceManager,
      NotificationManagerCompat notificationManagerCompat,
      NotificationChannelManager notificationChannelManager,
      OAuth2LoginController oAuth2LoginController, AccountDeletionHelper accountDeletionHelper,
      AccountDataCleanerPostWorker.Enqueuer accountDataCleanerPostWorkerEnqueuer,
      IdentityRepo identityRepo, FolderRepository folderRepository,
      VirtualFolderRepository virtualFolderRepository, MailRepository mailRepository,
      AttachmentRepository attachmentRepository, InboxAdRoomDatabase inboxAdRoomDatabase,
      SecurityPushSubscriber securityPushSubscriber) {
    // Delegates construction to the module and then applies Dagger's null check: if the module
    // returns null, a NullPointerException carrying the given message is thrown instead of a null
    // cleaner reaching any caller.
    return Preconditions.checkNotNull(instance.provideAccountDataCleaner(context, preferences, uuid, accountDataHolders, pushManager, newsPushAccountManager, newsPreferenceManager, notificationManagerCompat, notificationChannelManager, oAuth2LoginController, accountDeletionHelper, accountDataCleanerPostWorkerEnqueuer, identityRepo, folderRepository, virtualFolderRepository, mailRepository, attachmentRepository, inboxAdRoomDatabase, securityPushSubscriber), "Cannot return null from a non-@Nullable @Provides method");
  }
}
