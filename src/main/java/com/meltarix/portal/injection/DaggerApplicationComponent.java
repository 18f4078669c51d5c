/*
 * Builds the application's object graph for one MailApplication. The constructor wires every
 * provider once, and each getter or inject method then reads from those providers. Providers
 * wrapped in DoubleCheck.provider create their object on the first get and return it afterwards,
 * so those objects are shared. Unwrapped lambdas and constructor references build a fresh object
 * on every get. Lambdas read other provider fields only when invoked, whereas providers handed
 * directly to create methods are read at wiring time, which fixes the assignment order in
 * initialize.
 */
package com.meltarix.portal.injection;

import android.app.Application;
import android.content.Context;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.LogoutEventManager;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ads.AdManagerBuilderExtension;
import com.meltarix.portal.ads.interstitial.DoubleClickInterstitialManager;
import com.meltarix.portal.ads.interstitial.DoubleClickInterstitialManager_MembersInjector;
import com.meltarix.portal.android.database.room.InboxAdRoomDatabase;
import com.meltarix.portal.consents.GooglePersonalizedAdsStatusProvider;
import com.meltarix.portal.repository.InboxAdsRepository;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.compose.identities.IdentityRepo;
import com.meltarix.portal.android.mail.contracts.AccountDataHolder;
import com.meltarix.portal.android.securityverification.subscriber.SecurityPushSubscriber;
import com.meltarix.portal.cocosconfig.network.ConfigLoader;
import com.meltarix.portal.commands.login.CorrectLoginIdentityVerifier;
import com.meltarix.portal.commands.login.OAuth2LoginController;
import com.meltarix.portal.commands.login.RestAccountSetUpController;
import com.meltarix.portal.commands.login.RestAccountSetUpController_MembersInjector;
import com.meltarix.portal.commands.login.SignInClient;
import com.meltarix.portal.commands.mail.rest.MailFolderTreeRefresher;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.repositories.FolderRepository;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.manager.OneInboxTextDataStoreManager;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.core.controller.rest.CommandsProvider;
import com.meltarix.portal.helper.FolderHelperWrapper;
import com.meltarix.portal.helper.update.InAppUpdateHelper;
import com.meltarix.portal.iap.IapWrapper;
import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.navigationDrawer.classic.NavigationDrawerClassicFragment;
import com.meltarix.portal.navigationDrawer.classic.NavigationDrawerClassicViewModelFactory;
import com.meltarix.portal.navigationDrawer.classic.NavigationDrawerClassicViewModelFactory_MembersInjector;
import com.meltarix.portal.navigationDrawer.compose.NavigationDrawerManager;
import com.meltarix.portal.navigationDrawer.compose.NavigationDrawerViewModelComposeFactory;
import com.meltarix.portal.navigationDrawer.compose.NavigationDrawerViewModelComposeFactory_MembersInjector;
import com.meltarix.portal.navigationDrawer.repo.DefaultNavigationDrawerRepo;
import com.meltarix.portal.navigationDrawer.repo.DrawerAccountListRepo;
import com.meltarix.portal.navigationDrawer.ui.NavigationDrawerFragment;
import com.meltarix.portal.navigationDrawer.ui.NavigationDrawerFragment_MembersInjector;
import com.meltarix.portal.navigationDrawer.ui.WebDe3WayInboxFolderNameSetter;
import com.meltarix.portal.navigationDrawer.viewmodel.NavigationDrawerViewModelFactory;
import com.meltarix.portal.navigationDrawer.viewmodel.NavigationDrawerViewModelFactory_MembersInjector;
import com.meltarix.portal.oneinbox.navigationDrawer.NavigationDrawerOneInboxFragment;
import com.meltarix.portal.oneinbox.navigationDrawer.NavigationDrawerOneInboxViewModelFactory;
import com.meltarix.portal.oneinbox.navigationDrawer.NavigationDrawerOneInboxViewModelFactory_MembersInjector;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.ui.SpinnerStateManager;
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore;
import com.meltarix.portal.android.lib.util.TimeHelper;
import com.meltarix.portal.helper.NetworkWatcherWrapper;
import com.meltarix.portal.newsletter.tracking.NewsletterTracker;
import com.meltarix.portal.smartinbox.SmartInboxViewCounter;
import com.meltarix.portal.smartinbox.ui.SmartInboxHeaderFragment;
import com.meltarix.portal.smartinbox.ui.SmartInboxHeaderViewModelFactory;
import com.meltarix.portal.ui.smartinbox.SmartInboxAccountProvider;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsOverviewActivity;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsOverviewActivity_MembersInjector;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsViewModelFactory;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsViewModelFactory_MembersInjector;
import com.meltarix.portal.navigationDrawer.compose.NavigationDrawerManager_Factory;
import com.meltarix.portal.network.MailBackendClient;
import com.meltarix.portal.network.ServiceAddressInterceptor;
import com.meltarix.portal.network.TrafficControlInterceptor;
import com.meltarix.portal.debug.AppSettingsModule;
import com.meltarix.portal.push.PlayStoreAvailabilityHelper;
import com.meltarix.portal.service.UserActionServiceHelper;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.android.mail.tracking.brain.BrainTrackingEventDao;
import com.meltarix.portal.android.mail.tracking.endpoints.BrainEndpoint;
import com.meltarix.portal.android.mail.tracking.endpoints.TrackerEndpoint;
import com.meltarix.portal.navigationDrawer.ui.DrawerAccountListFragment;
import com.meltarix.portal.navigationDrawer.viewmodel.DrawerAccountListViewModelFactory;
import com.meltarix.portal.android.mail.tracking.helper.AppStandbyBucketProvider;
import com.meltarix.portal.android.mail.tracking.helper.TimeProvider;
import com.meltarix.portal.android.mail.tracking.helper.UserAgentIdProvider;
import com.meltarix.portal.android.mail.tracking.operationqueue.PixelOperationEnqueuer;
import com.meltarix.portal.news.preferences.NewsPushAccountManager;
import com.meltarix.portal.news.push.NewsPushHandler;
import com.meltarix.portal.news.push.NewsPushHandler_MembersInjector;
import com.meltarix.portal.tracking.TrackingModuleAdapterImpl;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.pinlock.PinLockManager;
import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.ui.permissionPlayOut.PermissionPlayOutHelper;
import com.meltarix.portal.ui.permissionPlayOut.PermissionPlayOutLogicFragment;
import com.meltarix.portal.ui.permissionPlayOut.PermissionPlayOutLogicViewModelFactory;
import com.meltarix.portal.util.TimeTracker;

import com.meltarix.portal.adapter.RestUiController;
import com.meltarix.portal.ads.inboxad.InboxAdDeleter;
import com.meltarix.portal.android.database.room.MailDatabase;
import com.meltarix.portal.android.database.room.WidgetNotifier;
import com.meltarix.portal.android.mail.mailsync.MailSyncModuleAdapter;
import com.meltarix.portal.android.mail.mailsync.data.MailSyncRepository;
import com.meltarix.portal.android.mail.mailsync.data.RestMessageHeaderResponseConverter;
import com.meltarix.portal.android.mail.mailsync.data.TrinityAttachmentConverter;
import com.meltarix.portal.android.mail.mailsync.operation.ListSmartFolderOperation;
import com.meltarix.portal.android.mail.mailsync.operation.RestMessageHeaderPersister;
import com.meltarix.portal.android.mail.mailsync.repo.VirtualFolderRepository;
import com.meltarix.portal.commands.mail.rest.EmptySpamOrTrashFolderUseCase;
import com.meltarix.portal.commands.mail.rest.SpecialFolderDetector;
import com.meltarix.portal.core.MailSyncModuleAdapterImpl;
import com.meltarix.portal.core.restmail.sync.MailSyncer;
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderCountHelper;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.database.repositories.MailRepository;
import com.meltarix.portal.event.stream.AppMessageDispatcher;
import com.meltarix.portal.modules.MailIntentResolver;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.queue.MailOperationFactory;
import com.meltarix.portal.queue.MailOperationFactory_Factory;
import com.meltarix.portal.ui.main.MainFragment;
import com.meltarix.portal.ui.main.MainFragmentViewModelFactory_Factory;
import com.meltarix.portal.ui.main.MainFragment_MembersInjector;
import com.meltarix.portal.ui.maillist.MailListModuleAdapterImpl;
import com.meltarix.portal.android.mail.draftsync.DraftSyncModule;
import com.meltarix.portal.android.mail.outboxsync.OutboxSyncModule;
import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogRepo;
import com.meltarix.portal.ui.search.database.SearchSuggestionsDatabase;

import com.meltarix.portal.GradleModuleInitializer;
import com.meltarix.portal.GradleModuleInitializer_Factory;
import com.meltarix.portal.core.MailComposeModulePlugin;
import com.meltarix.portal.core.MailDraftSyncModuleAdapter;
import com.meltarix.portal.core.MailOutboxSyncModuleAdapter;
import com.meltarix.portal.core.MailPgpModulePlugin;
import com.meltarix.portal.core.SecurityVerificationModuleAdapterImpl;
import com.meltarix.portal.feedbackdialog.FeedbackDialogAdapter;
import com.meltarix.portal.gradlemoduleadapter.DomainsModuleAdapter;
import com.meltarix.portal.gradlemoduleadapter.NetIdModuleAdapterImpl;
import com.meltarix.portal.trackandtrace.TrackAndTraceAdapter;
import com.meltarix.portal.tracking.TrackingModulePlugin;
import com.meltarix.portal.trackingcrashes.TrackingCrashesAdapterImpl;
import com.meltarix.portal.trusteddialog.TrustedDialogAdapter;
import com.meltarix.portal.ui.login.MailLoginAdapter;
import com.meltarix.portal.ui.newsletter.LottieColorsProviderImpl;
import com.meltarix.portal.ui.newsletter.NewsletterWebViewAdapterImpl;

import com.meltarix.portal.cleaning.AccountDataCleanerPostWorker;
import com.meltarix.portal.cleaning.AccountDeletionHelper;
import com.meltarix.portal.cleaning.AccountRemover;
import com.meltarix.portal.commands.mail.rest.MailQuotaRepo;
import com.meltarix.portal.core.controller.rest.PushManager;
import com.meltarix.portal.database.repositories.AttachmentRepository;
import com.meltarix.portal.injection.modules.AccountCleanupModule;
import com.meltarix.portal.injection.modules.AccountCleanupModule_ProvideAccountDataCleanerFactory;
import com.meltarix.portal.news.preferences.NewsPreferenceManager;
import com.meltarix.portal.notifications.NotificationChannelManager;
import com.meltarix.portal.ui.compose.FeedbackBuilder;
import com.meltarix.portal.ui.post.PostAviseRequestManager;
import com.meltarix.portal.ui.preferences.AccountSettingsActivity;
import com.meltarix.portal.ui.preferences.viewmodel.AccountSettingsViewModelFactory;
import com.meltarix.portal.ui.preferences.viewmodel.AccountSettingsViewModelFactory_Factory;
import com.meltarix.portal.ui.settings.SettingsActivity;
import com.meltarix.portal.ui.settings.viewModel.SettingsViewModelFactory;
import com.meltarix.portal.ui.settings.viewModel.SettingsViewModelFactory_Factory;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import androidx.core.app.NotificationManagerCompat;
import androidx.room.Room;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;
import dagger.internal.SetFactory;
import de.web.mobile.android.mail.R;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import okhttp3.OkHttpClient;

/**
 * The application's component, written in the form Dagger generates; shared classes are singletons.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
    /**
     * The only application instance this component knows; contextProvider, getApplication and
     * getMailApplication all return it.
     */
    private final MailApplication mailApplication;

    /**
     * Every Context handed out comes from this provider and is therefore the application itself,
     * never an activity or service.
     */
    private Provider<Context> contextProvider;

    private Provider<Preferences> preferencesProvider;

    private Provider<PinLockManager> pinLockManagerProvider;

    private Provider<LogoutEventManager> logoutEventManagerProvider;

    private Provider<RxCommandExecutor> rxCommandExecutorProvider;
    private Provider<TimeProvider> timeProviderProvider;

    private Provider<BrainEndpoint> brainEndpointProvider;

    private Provider<List<TrackerEndpoint>> trackerEndpointsProvider;

    private Provider<Tracker> trackerProvider;

    private Provider<OkHttpClient> okHttpClientProvider;

    private Provider<CoroutineDispatcher> backgroundDispatcherProvider;

    private Provider<FeatureManager> featureManagerProvider;

    private Provider<PayMailManager> payMailManagerProvider;

    private Provider<NavigationDrawerManager> navigationDrawerManagerProvider;

    private Provider<SignInClient> signInClientProvider;

    private Provider<MailBackendClient> mailBackendClientProvider;

    private Provider<GradleModuleInitializer> gradleModuleInitializerProvider;

    private Provider<FolderRepository> folderRepositoryProvider;

    private Provider<IdentityRepo> identityRepoProvider;

    /**
     * MembersInjector fields fill the injectable fields of objects built elsewhere; each matching
     * inject method hands its object to injectMembers.
     */
    private MembersInjector<RestAccountSetUpController> restAccountSetUpControllerMembersInjector;

    private Provider<MailModuleTracker> mailModuleTrackerProvider;

    private Provider<SpinnerStateManager> spinnerStateManagerProvider;

    private Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

    private Provider<DefaultNavigationDrawerRepo> defaultNavigationDrawerRepoProvider;

    private Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider;

    private Provider<InAppUpdateHelper> inAppUpdateHelperProvider;

    private Provider<IapWrapper> iapWrapperProvider;

    private MembersInjector<NavigationDrawerFragment> navigationDrawerFragmentMembersInjector;

    private MembersInjector<NavigationDrawerViewModelFactory> navigationDrawerViewModelFactoryMembersInjector;

    private MembersInjector<NavigationDrawerClassicViewModelFactory> navigationDrawerClassicViewModelFactoryMembersInjector;

    private MembersInjector<NavigationDrawerOneInboxViewModelFactory> navigationDrawerOneInboxViewModelFactoryMembersInjector;

    private MembersInjector<NavigationDrawerViewModelComposeFactory> navigationDrawerViewModelComposeFactoryMembersInjector;

    private Provider<OneInboxTextDataStoreManager> oneInboxTextDataStoreManagerProvider;

    private Provider<ConfigLoader> configLoaderProvider;
    private Provider<InboxAdRoomDatabase> inboxAdRoomDatabaseProvider;

    private Provider<InboxAdsRepository> inboxAdsRepositoryProvider;

    private MembersInjector<DoubleClickInterstitialManager> doubleClickInterstitialManagerMembersInjector;
    private Provider<TimeTracker> timeTrackerProvider;

    private Provider<PermissionPlayOutHelper> permissionPlayOutHelperProvider;
    private MembersInjector<NewsPushHandler> newsPushHandlerMembersInjector;
    private Provider<MailDatabase> mailDatabaseProvider;

    private Provider<MailSyncRepository> mailSyncRepositoryProvider;

    private Provider<MailSyncModuleAdapterImpl> mailSyncModuleAdapterImplProvider;

    private Provider<MailSyncer> mailSyncerProvider;

    private Provider<MailOperationFactory> mailOperationFactoryProvider;

    private Provider<MailListModuleAdapterImpl> mailListModuleAdapterImplProvider;

    /**
     * Unlike the other providers, this one is assigned in the field initializer, which runs before
     * the constructor body, so it already exists when initialize reads it; DoubleCheck keeps a
     * single TrustedDialogRepo.
     */
    private Provider<TrustedDialogRepo> trustedDialogRepoProvider = DoubleCheck.provider(TrustedDialogRepo::new);

    private Provider<SearchSuggestionsDatabase> searchSuggestionsDatabaseProvider;

    private MembersInjector<MainFragment> mainFragmentMembersInjector;

    private Provider<MailRepository> mailRepositoryProvider;

    private Provider<VirtualFolderRepository> virtualFolderRepositoryProvider;

    private Provider<AccountRemover> accountRemoverProvider;

    private Provider<SettingsViewModelFactory> settingsViewModelFactoryProvider;

    private Provider<AccountSettingsViewModelFactory> accountSettingsViewModelFactoryProvider;
    private Provider<SmartInboxViewCounter> smartInboxViewCounterProvider;

    private MembersInjector<SmartInboxSettingsOverviewActivity> smartInboxSettingsOverviewActivityMembersInjector;

    private MembersInjector<SmartInboxSettingsViewModelFactory> smartInboxSettingsViewModelFactoryMembersInjector;

    /**
     * Private, so create is the only way in; initialize runs here, so every provider field is set
     * before the component is returned.
     */
    private DaggerApplicationComponent(MailApplication mailApplication) {
        this.mailApplication = mailApplication;
        initialize();
    }

    /**
     * Each call yields a separate component with its own singletons, so two calls would give two
     * Preferences objects, two databases and so on.
     */
    public static ApplicationComponent create(MailApplication mailApplication) {
        return new DaggerApplicationComponent(mailApplication);
    }

    /**
     * Where a provider field is passed as a value, as to the create methods below, it must already
     * be assigned at that point. Lambdas instead read fields only when invoked, so they may refer
     * to fields assigned further down. No provider may be asked for anything before initialize
     * returns.
     */
    private void initialize() {
        // Not wrapped in DoubleCheck, yet it returns the same application object on every call, so
        // caching would change nothing.
        this.contextProvider = () -> mailApplication;
        // Most objects below take Preferences; as a DoubleCheck singleton, every one of them holds
        // the same instance.
        this.preferencesProvider = DoubleCheck.provider(() -> new Preferences(contextProvider.get()));
        this.pinLockManagerProvider = DoubleCheck.provider(() -> new PinLockManager(contextProvider.get()));
        this.logoutEventManagerProvider = DoubleCheck.provider(() -> new LogoutEventManager(contextProvider.get()));
        this.rxCommandExecutorProvider = DoubleCheck.provider(RxCommandExecutor::new);
        // This single OkHttpClient is shared by SignInClient, MailBackendClient, the tracking
        // pixel enqueuer, ConfigLoader, PermissionPlayOutHelper, the mail list adapter and the
        // module initializer, so both interceptors apply to all their calls. OkHttp runs
        // application interceptors in the order added, so ServiceAddressInterceptor comes first.
        // Its map has exactly one entry, whose value is the ox_jump_url string resource.
        this.okHttpClientProvider = DoubleCheck.provider(() -> new OkHttpClient.Builder()
                .addInterceptor(new ServiceAddressInterceptor(Collections.singletonMap(
                        "oxjump.example", contextProvider.get().getString(R.string.ox_jump_url))))
                .addInterceptor(new TrafficControlInterceptor(contextProvider.get()))
                .build());
        // One TimeProvider is shared by BrainEndpoint and its AppStandbyBucketProvider, so both
        // read time from the same object.
        this.timeProviderProvider = DoubleCheck.provider(TimeProvider::new);
        // The base URL is chosen once, on the first get. When PREF_DEBUG_TRACKING_PRELIVE is true
        // or was never set, it is tracking_batch_prelive_base_url; only an explicit false selects
        // tracking_batch_base_url. Changing the preference later does not alter this cached
        // endpoint. The endpoint is handed Dispatchers.IO.
        this.brainEndpointProvider = DoubleCheck.provider(() -> new BrainEndpoint(
                new TrackingModuleAdapterImpl(),
                new UserAgentIdProvider(contextProvider.get()),
                new BrainTrackingEventDao(contextProvider.get()),
                timeProviderProvider.get(),
                contextProvider.get().getString(preferencesProvider.get().getPreferences().getBoolean(AppSettingsModule.PREF_DEBUG_TRACKING_PRELIVE, true)
                        ? R.string.tracking_batch_prelive_base_url : R.string.tracking_batch_base_url),
                contextProvider.get().getString(R.string.tracking_agof_id),
                new PixelOperationEnqueuer(okHttpClientProvider.get()),
                new AppStandbyBucketProvider(contextProvider.get(), timeProviderProvider.get()),
                Dispatchers.getIO()));
        // The tracker's endpoint list holds exactly one element, the same BrainEndpoint that
        // getBrainEndpoint returns.
        this.trackerEndpointsProvider = DoubleCheck.provider(() -> Collections.<TrackerEndpoint>singletonList(brainEndpointProvider.get()));
        this.trackerProvider = DoubleCheck.provider(() -> new Tracker(contextProvider.get(), trackerEndpointsProvider.get(), preferencesProvider.get()));
        // Each get returns Dispatchers.IO, one shared dispatcher object, so no DoubleCheck is
        // needed.
        this.backgroundDispatcherProvider = Dispatchers::getIO;
        // One FeatureManager over the shared Preferences; a switch stored through it is read back
        // by every consumer.
        this.featureManagerProvider = DoubleCheck.provider(() -> new FeatureManager(preferencesProvider.get()));
        this.payMailManagerProvider = DoubleCheck.provider(() -> new PayMailManager(preferencesProvider.get()));
        // NavigationDrawerManager_Factory receives the three provider objects themselves, so
        // preferencesProvider, featureManagerProvider and backgroundDispatcherProvider must be
        // assigned above this line.
        this.navigationDrawerManagerProvider = DoubleCheck.provider(NavigationDrawerManager_Factory.create(
                preferencesProvider, featureManagerProvider, backgroundDispatcherProvider));
        // Sign-in goes through the shared client to the sign_in_url resource.
        // OAuth2LoginController and CorrectLoginIdentityVerifier are built around this one
        // SignInClient wherever they appear below.
        this.signInClientProvider = DoubleCheck.provider(() -> new SignInClient(
                okHttpClientProvider.get(), contextProvider.get().getString(R.string.sign_in_url)));
        this.mailBackendClientProvider = DoubleCheck.provider(() -> new MailBackendClient(okHttpClientProvider.get()));
        this.folderRepositoryProvider = DoubleCheck.provider(() -> new FolderRepository(contextProvider.get()));
        this.identityRepoProvider = DoubleCheck.provider(() -> new IdentityRepo(contextProvider.get()));
        // Each inline lambda builds a new collaborator per get, while the named providers hand
        // over singletons. So every controller injected here gets its own AccountProviderClient,
        // OAuth2LoginController, MailFolderTreeRefresher and so on, but shares Preferences,
        // OkHttpClient, IdentityRepo and NavigationDrawerManager.
        this.restAccountSetUpControllerMembersInjector = RestAccountSetUpController_MembersInjector.create(
                contextProvider,
                () -> new AccountProviderClient(preferencesProvider.get()),
                okHttpClientProvider,
                () -> new OAuth2LoginController(signInClientProvider.get()),
                preferencesProvider,
                () -> new CorrectLoginIdentityVerifier(signInClientProvider.get()),
                () -> new PlayStoreAvailabilityHelper(contextProvider.get()),
                () -> new UserActionServiceHelper(preferencesProvider.get()),
                identityRepoProvider,
                () -> new MailFolderTreeRefresher(mailBackendClientProvider.get(), folderRepositoryProvider.get()),
                navigationDrawerManagerProvider,
                () -> new SecurityPushSubscriber(preferencesProvider.get(), mailBackendClientProvider.get()));
        this.mailModuleTrackerProvider = DoubleCheck.provider(() -> new MailModuleTracker(trackerProvider.get()));
        this.spinnerStateManagerProvider = DoubleCheck.provider(SpinnerStateManager::new);
        // One MailDatabase backs the sync repository, MailRepository, VirtualFolderRepository,
        // AttachmentRepository, the compose plugin and the mail list adapter.
        this.mailDatabaseProvider = DoubleCheck.provider(() -> new MailDatabase(contextProvider.get()));
        this.mailSyncRepositoryProvider = DoubleCheck.provider(() -> new MailSyncRepository(mailDatabaseProvider.get()));
        this.mailSyncModuleAdapterImplProvider = DoubleCheck.provider(MailSyncModuleAdapterImpl::new);
        // The persister receives MailSyncModuleAdapter through DoubleCheck.lazy, so the adapter is
        // fetched on first use rather than when MailSyncer is built. Because its provider is a
        // singleton, that is the same adapter the module initializer receives.
        this.mailSyncerProvider = DoubleCheck.provider(() -> new MailSyncer(mailBackendClientProvider.get(), folderRepositoryProvider.get(),
                mailSyncRepositoryProvider.get(), new RestMessageHeaderPersister(new RestMessageHeaderResponseConverter(), contextProvider.get(),
                new TrinityAttachmentConverter(), mailSyncRepositoryProvider.get(),
                DoubleCheck.<MailSyncModuleAdapter>lazy(mailSyncModuleAdapterImplProvider::get))));
        // Unwrapped, so each get builds a new MailRepository, but all of them share the one
        // MailDatabase; the operation factory and the account cleaner therefore write to the same
        // tables.
        this.mailRepositoryProvider = () -> new MailRepository(mailDatabaseProvider.get());
        this.virtualFolderRepositoryProvider = () -> new VirtualFolderRepository(mailDatabaseProvider.get());
        // Constructor references pass providers that build a new object per get, while the named
        // providers pass singletons. This provider itself is not wrapped in DoubleCheck, so
        // nothing is cached here. PersistentCommandEnqueuer, being a singleton, asks it only once.
        this.mailOperationFactoryProvider = MailOperationFactory_Factory.create(folderRepositoryProvider, mailRepositoryProvider,
                MailProviderClient::new, MailCommunicatorProvider::new, CommandsProvider::new, InboxAdDeleter::new, preferencesProvider,
                mailSyncerProvider, contextProvider, SpecialFolderDetector::new, AppMessageDispatcher::new, VirtualFolderCountHelper::new,
                RestUiController::new, spinnerStateManagerProvider, featureManagerProvider, ListSmartFolderOperation::new,
                EmptySpamOrTrashFolderUseCase::new, WidgetNotifier::new, virtualFolderRepositoryProvider);
        // This singleton builds a MailFolderTreeRefresher of its own instead of sharing one. It
        // calls mailOperationFactoryProvider.get a single time and keeps that factory.
        this.persistentCommandEnqueuerProvider = DoubleCheck.provider(() -> new PersistentCommandEnqueuer(preferencesProvider.get(),
                new MailFolderTreeRefresher(mailBackendClientProvider.get(), folderRepositoryProvider.get()), spinnerStateManagerProvider.get(),
                mailOperationFactoryProvider.get()));
        this.defaultNavigationDrawerRepoProvider = DoubleCheck.provider(() -> new DefaultNavigationDrawerRepo(preferencesProvider.get(), folderRepositoryProvider.get()));
        this.smartInboxPermissionStoreProvider = DoubleCheck.provider(() -> new SmartInboxPermissionStore(contextProvider.get()));
        // Unwrapped, so each consumer gets its own InAppUpdateHelper. Since a helper keeps just
        // one listener, setAvailabilityListener or unregister on one helper never affects another.
        this.inAppUpdateHelperProvider = InAppUpdateHelper::new;
        this.iapWrapperProvider = DoubleCheck.provider(() -> new IapWrapper(preferencesProvider.get()));
        // A local provider that builds a new wrapper per get. The wrapper reaches the folder
        // repository through FolderHelper and ComponentProvider, so it works only once
        // ComponentProvider holds this component.
        Provider<FolderHelperWrapper> folderHelperWrapperProvider = FolderHelperWrapper::new;
        // Unwrapped, so each get builds a new adapter. The heavier collaborators arrive as
        // DoubleCheck.lazy values, resolved on first read and then kept, so the databases and the
        // draft and outbox repos are not touched while the adapter is built. This lambda reads
        // oneInboxTextDataStoreManagerProvider, inboxAdsRepositoryProvider and
        // inboxAdRoomDatabaseProvider, which are assigned further down; that works because it runs
        // only after initialize finishes.
        this.mailListModuleAdapterImplProvider = () -> new MailListModuleAdapterImpl(contextProvider.get(), preferencesProvider.get(),
                featureManagerProvider.get(), folderRepositoryProvider.get(), DoubleCheck.lazy(mailDatabaseProvider),
                mailSyncRepositoryProvider.get(), persistentCommandEnqueuerProvider.get(), navigationDrawerManagerProvider.get(),
                trackerProvider.get(), okHttpClientProvider.get(), oneInboxTextDataStoreManagerProvider.get(), payMailManagerProvider.get(),
                iapWrapperProvider.get(), DoubleCheck.lazy(() -> inboxAdsRepositoryProvider.get()),
                DoubleCheck.lazy(() -> inboxAdRoomDatabaseProvider.get()),
                DoubleCheck.lazy(() -> new AdManagerBuilderExtension(contextProvider.get(), preferencesProvider.get())),
                DoubleCheck.lazy(() -> DraftSyncModule.getDraftSyncComponent().getDraftRepo()),
                DoubleCheck.lazy(() -> OutboxSyncModule.getOutboxSyncComponent().getOutboxRepo()),
                DoubleCheck.lazy(trustedDialogRepoProvider));
        // Providers are passed by value here, so mailListModuleAdapterImplProvider and the others
        // must already be assigned. The fragment thus reaches a provider that builds a new mail
        // list adapter per get.
        this.mainFragmentMembersInjector = MainFragment_MembersInjector.create(mailModuleTrackerProvider, MailIntentResolver::new,
                MainFragmentViewModelFactory_Factory.create(preferencesProvider, folderHelperWrapperProvider, mailModuleTrackerProvider,
                        featureManagerProvider, navigationDrawerManagerProvider),
                preferencesProvider, mailListModuleAdapterImplProvider,
                featureManagerProvider, folderRepositoryProvider, navigationDrawerManagerProvider);
        this.navigationDrawerFragmentMembersInjector = NavigationDrawerFragment_MembersInjector.create(mailModuleTrackerProvider,
                pinLockManagerProvider, featureManagerProvider, payMailManagerProvider, preferencesProvider, navigationDrawerManagerProvider);
        // Receives inAppUpdateHelperProvider, which yields a fresh helper per get, as does the
        // compose factory injector below.
        this.navigationDrawerViewModelFactoryMembersInjector = NavigationDrawerViewModelFactory_MembersInjector.create(payMailManagerProvider,
                preferencesProvider, inAppUpdateHelperProvider, mailModuleTrackerProvider, iapWrapperProvider, backgroundDispatcherProvider,
                featureManagerProvider, folderHelperWrapperProvider);
        this.navigationDrawerClassicViewModelFactoryMembersInjector = NavigationDrawerClassicViewModelFactory_MembersInjector.create(contextProvider,
                smartInboxPermissionStoreProvider, defaultNavigationDrawerRepoProvider, featureManagerProvider, preferencesProvider,
                persistentCommandEnqueuerProvider, mailModuleTrackerProvider);
        this.navigationDrawerOneInboxViewModelFactoryMembersInjector = NavigationDrawerOneInboxViewModelFactory_MembersInjector.create(contextProvider,
                defaultNavigationDrawerRepoProvider, preferencesProvider, persistentCommandEnqueuerProvider, mailModuleTrackerProvider);
        // The DrawerAccountListRepo and WebDe3WayInboxFolderNameSetter lambdas build new objects
        // per get. The repos, managers and stores named by provider are the component's
        // singletons.
        this.navigationDrawerViewModelComposeFactoryMembersInjector = NavigationDrawerViewModelComposeFactory_MembersInjector.create(contextProvider,
                payMailManagerProvider, preferencesProvider, inAppUpdateHelperProvider, mailModuleTrackerProvider, iapWrapperProvider,
                backgroundDispatcherProvider, featureManagerProvider, folderRepositoryProvider,
                () -> new DrawerAccountListRepo(preferencesProvider.get()), defaultNavigationDrawerRepoProvider, pinLockManagerProvider,
                smartInboxPermissionStoreProvider, persistentCommandEnqueuerProvider, CommandsProvider::new, spinnerStateManagerProvider,
                navigationDrawerManagerProvider, () -> new WebDe3WayInboxFolderNameSetter(contextProvider.get(), preferencesProvider.get()));
        // Assigned after the mail list adapter's lambda refers to it; that lambda reads the field
        // only when an adapter is requested, by which time it is set.
        this.oneInboxTextDataStoreManagerProvider = DoubleCheck.provider(() -> new OneInboxTextDataStoreManager(contextProvider.get()));
        // ConfigLoader shares the FeatureManager and OneInboxTextDataStoreManager singletons with
        // the rest of the component.
        this.configLoaderProvider = DoubleCheck.provider(() -> new ConfigLoader(contextProvider.get(), okHttpClientProvider.get(),
                featureManagerProvider.get(), oneInboxTextDataStoreManagerProvider.get()));
        // Room builds one InboxAdRoomDatabase here; the ads repository, the mail list adapter's
        // lazy and the account cleaner all receive this same instance.
        this.inboxAdRoomDatabaseProvider = DoubleCheck.provider(() -> Room.databaseBuilder(contextProvider.get(),
                InboxAdRoomDatabase.class, InboxAdRoomDatabase.NAME).build());
        this.inboxAdsRepositoryProvider = DoubleCheck.provider(() -> new InboxAdsRepository(inboxAdRoomDatabaseProvider.get()));
        // Search suggestions live in a Room database of their own, likewise built once.
        this.searchSuggestionsDatabaseProvider = DoubleCheck.provider(() -> Room.databaseBuilder(contextProvider.get(),
                SearchSuggestionsDatabase.class, SearchSuggestionsDatabase.NAME).build());
        // Both lambdas build new objects per get, so each injected manager gets its own
        // GooglePersonalizedAdsStatusProvider and AdManagerBuilderExtension.
        this.doubleClickInterstitialManagerMembersInjector = DoubleClickInterstitialManager_MembersInjector.create(contextProvider,
                () -> new GooglePersonalizedAdsStatusProvider(preferencesProvider.get()),
                () -> new AdManagerBuilderExtension(contextProvider.get(), preferencesProvider.get()));
        this.timeTrackerProvider = DoubleCheck.provider(TimeTracker::new);
        // The helper reaches the ppp_service_url resource through the shared OkHttpClient.
        this.permissionPlayOutHelperProvider = DoubleCheck.provider(() -> new PermissionPlayOutHelper(contextProvider.get(),
                okHttpClientProvider.get(), contextProvider.get().getString(R.string.ppp_service_url)));
        // The NewsPushAccountManager provider is wrapped in DoubleCheck inline, so every handler
        // injected here shares one manager, unlike the account cleaner below, which builds a new
        // one each time.
        this.newsPushHandlerMembersInjector = NewsPushHandler_MembersInjector.create(trackerProvider, contextProvider,
                featureManagerProvider, rxCommandExecutorProvider, DoubleCheck.provider(() -> new NewsPushAccountManager(preferencesProvider.get())));
        // Most adapters are passed as constructor references and are built anew per get.
        // mailSyncModuleAdapterImplProvider and mailListModuleAdapterImplProvider are the same
        // providers the mail code uses. Only TrackingCrashesAdapterImpl is wrapped in DoubleCheck,
        // so one CrashManager backs it. The initializer provider itself is unwrapped.
        this.gradleModuleInitializerProvider = GradleModuleInitializer_Factory.create(contextProvider,
                () -> new TrackingModulePlugin(trackerProvider.get()), okHttpClientProvider, DomainsModuleAdapter::new,
                () -> new MailComposeModulePlugin(contextProvider.get(), preferencesProvider.get(), featureManagerProvider.get(),
                        payMailManagerProvider.get(), pinLockManagerProvider.get(), new ConnectivityManagerWrapper(contextProvider.get()),
                        mailBackendClientProvider.get(), mailDatabaseProvider.get()),
                MailPgpModulePlugin::new, MailDraftSyncModuleAdapter::new, MailOutboxSyncModuleAdapter::new,
                mailSyncModuleAdapterImplProvider, TrackAndTraceAdapter::new, MailLoginAdapter::new, TrustedDialogAdapter::new,
                preferencesProvider, FeedbackDialogAdapter::new, mailListModuleAdapterImplProvider, NewsletterWebViewAdapterImpl::new,
                LottieColorsProviderImpl::new, SecurityVerificationModuleAdapterImpl::new, backgroundDispatcherProvider,
                NetIdModuleAdapterImpl::new, DoubleCheck.provider(() -> new TrackingCrashesAdapterImpl(new CrashManager())));
        // A plain local module instance, captured by the remover's lambda and reused for every
        // account the remover cleans.
        AccountCleanupModule accountCleanupModule = new AccountCleanupModule();
        // builder(1, 0) sizes the set for one single-element provider and no collection providers,
        // so the set's only AccountDataHolder is the SmartInboxPermissionStore singleton.
        Provider<Set<AccountDataHolder>> accountDataHoldersProvider = SetFactory.<AccountDataHolder>builder(1, 0)
                .addProvider(smartInboxPermissionStoreProvider).build();
        // Each call of the function builds a cleaner for one uuid: InstanceFactory wraps the uuid
        // as a provider, the module factory is created with it, and get is called at once.
        // Cleaning two accounts thus yields two cleaners, each with its own PushManager,
        // NotificationChannelManager and other lambda-built parts. The repositories and databases
        // passed as named providers are shared. The AccountRemover itself is new per get.
        this.accountRemoverProvider = () -> new AccountRemover(uuid -> AccountCleanupModule_ProvideAccountDataCleanerFactory.create(
                accountCleanupModule, contextProvider, preferencesProvider, InstanceFactory.create(uuid), accountDataHoldersProvider,
                () -> new PushManager(contextProvider.get()), () -> new NewsPushAccountManager(preferencesProvider.get()),
                NewsPreferenceManager::new, () -> NotificationManagerCompat.from(contextProvider.get()),
                () -> new NotificationChannelManager(contextProvider.get()), () -> new OAuth2LoginController(signInClientProvider.get()),
                () -> new AccountDeletionHelper(preferencesProvider.get()),
                () -> new AccountDataCleanerPostWorker.Enqueuer(contextProvider.get()), identityRepoProvider, folderRepositoryProvider,
                virtualFolderRepositoryProvider, mailRepositoryProvider, () -> new AttachmentRepository(mailDatabaseProvider.get()),
                inboxAdRoomDatabaseProvider, () -> new SecurityPushSubscriber(preferencesProvider.get(), mailBackendClientProvider.get())).get());
        // Each get builds a new wrapper, which looks up the connectivity service again; the
        // settings and account settings factories share this provider.
        Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider = () -> new ConnectivityManagerWrapper(contextProvider.get());
        // Not cached, so every SettingsActivity injection gets a new view model factory; it also
        // receives the unwrapped inAppUpdateHelperProvider and accountRemoverProvider.
        this.settingsViewModelFactoryProvider = SettingsViewModelFactory_Factory.create(preferencesProvider, FeedbackBuilder::new,
                MailQuotaRepo::new, inAppUpdateHelperProvider, connectivityManagerWrapperProvider, trackerProvider, accountRemoverProvider,
                navigationDrawerManagerProvider);
        // Like the settings one, this factory is new per get. It shares the IapWrapper,
        // FeatureManager and PayMailManager singletons.
        this.accountSettingsViewModelFactoryProvider = AccountSettingsViewModelFactory_Factory.create(PostAviseRequestManager::new,
                connectivityManagerWrapperProvider, accountRemoverProvider, preferencesProvider, trackerProvider, payMailManagerProvider,
                iapWrapperProvider, featureManagerProvider, identityRepoProvider, navigationDrawerManagerProvider);
        // One SmartInboxViewCounter, so every injected header fragment holds the same counter
        // object.
        this.smartInboxViewCounterProvider = DoubleCheck.provider(() -> new SmartInboxViewCounter(contextProvider.get()));
        this.smartInboxSettingsOverviewActivityMembersInjector = SmartInboxSettingsOverviewActivity_MembersInjector.create(trackerProvider,
                () -> new ConnectivityManagerWrapper(contextProvider.get()), () -> new SmartInboxAccountProvider(preferencesProvider.get()),
                preferencesProvider, featureManagerProvider, navigationDrawerManagerProvider);
        // NetworkWatcherWrapper, TimeHelper and MailCommunicatorProvider come from constructor
        // references and are new per get.
        this.smartInboxSettingsViewModelFactoryMembersInjector = SmartInboxSettingsViewModelFactory_MembersInjector.create(preferencesProvider,
                trackerProvider, smartInboxPermissionStoreProvider, NetworkWatcherWrapper::new, TimeHelper::new, MailCommunicatorProvider::new,
                featureManagerProvider, navigationDrawerManagerProvider);
    }

    @Override
    public Application getApplication() {
        // Returns the stored application directly, without going through contextProvider, with the
        // same result.
        return mailApplication;
    }

    @Override
    public MailApplication getMailApplication() {
        return mailApplication;
    }

    @Override
    public Preferences getPreferences() {
        // Returns the one Preferences singleton on every call; the other getters backed by
        // DoubleCheck behave the same way.
        return preferencesProvider.get();
    }

    @Override
    public PinLockManager getPinlockMananger() {
        return pinLockManagerProvider.get();
    }

    @Override
    public LogoutEventManager getLogoutEventManager() {
        return logoutEventManagerProvider.get();
    }

    @Override
    public RxCommandExecutor getRxCommandExecutor() {
        return rxCommandExecutorProvider.get();
    }

    @Override
    public MailBackendClient getMailBackendClient() {
        return mailBackendClientProvider.get();
    }

    @Override
    public FolderRepository getFolderRepository() {
        return folderRepositoryProvider.get();
    }

    @Override
    public GradleModuleInitializer getGradleModuleInitializer() {
        // The provider behind this getter is not wrapped in DoubleCheck, so a call may return a
        // different initializer than the previous one.
        return gradleModuleInitializerProvider.get();
    }

    @Override
    public void inject(NavigationDrawerFragment fragment) {
        navigationDrawerFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(NavigationDrawerViewModelFactory factory) {
        navigationDrawerViewModelFactoryMembersInjector.injectMembers(factory);
    }

    @Override
    public void inject(NavigationDrawerClassicFragment fragment) {
        // Fields are assigned directly instead of through a MembersInjector; both values are
        // singletons shared by every classic drawer fragment.
        fragment.trackerHelper = mailModuleTrackerProvider.get();
        fragment.spinnerStateManager = spinnerStateManagerProvider.get();
    }

    @Override
    public void inject(NavigationDrawerClassicViewModelFactory factory) {
        navigationDrawerClassicViewModelFactoryMembersInjector.injectMembers(factory);
    }

    @Override
    public void inject(NavigationDrawerOneInboxFragment fragment) {
        // The same two singletons the classic drawer fragment receives.
        fragment.trackerHelper = mailModuleTrackerProvider.get();
        fragment.spinnerStateManager = spinnerStateManagerProvider.get();
    }

    @Override
    public void inject(NavigationDrawerOneInboxViewModelFactory factory) {
        navigationDrawerOneInboxViewModelFactoryMembersInjector.injectMembers(factory);
    }

    @Override
    public void inject(NavigationDrawerViewModelComposeFactory factory) {
        navigationDrawerViewModelComposeFactoryMembersInjector.injectMembers(factory);
    }

    @Override
    public void inject(RestAccountSetUpController controller) {
        restAccountSetUpControllerMembersInjector.injectMembers(controller);
    }

    @Override
    public Tracker getTracker() {
        return trackerProvider.get();
    }

    @Override
    public PayMailManager getPayMailManager() {
        return payMailManagerProvider.get();
    }

    @Override
    public BrainEndpoint getBrainEndpoint() {
        return brainEndpointProvider.get();
    }

    @Override
    public void inject(HostActivity activity) {
        // HostActivity gets the shared Preferences and the one TimeTracker, which the permission
        // play-out view model factory also receives.
        activity.preferences = preferencesProvider.get();
        activity.timeTracker = timeTrackerProvider.get();
    }

    @Override
    public void inject(DrawerAccountListFragment fragment) {
        // A new view model factory per injected fragment, built over the shared Preferences.
        fragment.viewModelFactory = new DrawerAccountListViewModelFactory(preferencesProvider.get());
    }

    @Override
    public FeatureManager getFeatureManager() {
        return featureManagerProvider.get();
    }

    @Override
    public OneInboxTextDataStoreManager getOneInboxTextDataStoreManager() {
        return oneInboxTextDataStoreManagerProvider.get();
    }

    @Override
    public ConfigLoader getConfigLoader() {
        return configLoaderProvider.get();
    }

    @Override
    public InboxAdRoomDatabase getInboxAdRoomDatabase() {
        return inboxAdRoomDatabaseProvider.get();
    }

    @Override
    public InboxAdsRepository getInboxAdsRepository() {
        return inboxAdsRepositoryProvider.get();
    }

    @Override
    public void inject(DoubleClickInterstitialManager manager) {
        doubleClickInterstitialManagerMembersInjector.injectMembers(manager);
    }

    @Override
    public void inject(PermissionPlayOutLogicFragment fragment) {
        // Builds a new factory per injection. The connectivity wrapper, MailAppMonProxy and
        // CrashManager are fresh each time. Preferences, Tracker, PermissionPlayOutHelper,
        // TimeTracker and FeatureManager are shared singletons.
        fragment.viewModelFactory = new PermissionPlayOutLogicViewModelFactory(preferencesProvider.get(), trackerProvider.get(),
                permissionPlayOutHelperProvider.get(), new ConnectivityManagerWrapper(contextProvider.get()), timeTrackerProvider.get(),
                new MailAppMonProxy(trackerProvider.get()), featureManagerProvider.get(), new CrashManager());
    }

    @Override
    public void inject(NewsPushHandler handler) {
        newsPushHandlerMembersInjector.injectMembers(handler);
    }

    @Override
    public MailDatabase getMailDatabase() {
        return mailDatabaseProvider.get();
    }

    @Override
    public PersistentCommandEnqueuer getPersistentCommandEnqueuer() {
        return persistentCommandEnqueuerProvider.get();
    }

    @Override
    public void inject(MainFragment fragment) {
        mainFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public SearchSuggestionsDatabase getSearchSuggestionsDatabase() {
        return searchSuggestionsDatabaseProvider.get();
    }

    @Override
    public void inject(SettingsActivity activity) {
        // Calls get on an unwrapped provider, so each injected activity receives a new factory.
        activity.viewModelFactory = settingsViewModelFactoryProvider.get();
    }

    @Override
    public void inject(AccountSettingsActivity activity) {
        // Same pattern as SettingsActivity: one new factory per injected activity.
        activity.viewModelFactory = accountSettingsViewModelFactoryProvider.get();
    }

    @Override
    public void inject(SmartInboxHeaderFragment fragment) {
        // FolderHelperWrapper is created directly, since folderHelperWrapperProvider is local to
        // initialize. It too needs ComponentProvider to hold this component before folder look-ups
        // run.
        fragment.viewModelFactory = new SmartInboxHeaderViewModelFactory(preferencesProvider.get(), smartInboxPermissionStoreProvider.get(),
                mailModuleTrackerProvider.get(), new FolderHelperWrapper());
        // The same MailModuleTracker singleton goes into both the factory and the fragment's
        // tracker field.
        fragment.tracker = mailModuleTrackerProvider.get();
        fragment.newsletterOriginTracker = new NewsletterTracker.OriginTracker();
        // The shared counter, so every header fragment injected here holds the same
        // SmartInboxViewCounter object.
        fragment.counter = smartInboxViewCounterProvider.get();
    }

    @Override
    public void inject(SmartInboxSettingsOverviewActivity activity) {
        smartInboxSettingsOverviewActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(SmartInboxSettingsViewModelFactory factory) {
        smartInboxSettingsViewModelFactoryMembersInjector.injectMembers(factory);
    }
}
