package com.meltarix.portal.injection;

import android.app.Application;
import android.content.Context;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.LogoutEventManager;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.compose.identities.IdentityRepo;
import com.meltarix.portal.android.securityverification.subscriber.SecurityPushSubscriber;
import com.meltarix.portal.commands.login.CorrectLoginIdentityVerifier;
import com.meltarix.portal.commands.login.OAuth2LoginController;
import com.meltarix.portal.commands.login.RestAccountSetUpController;
import com.meltarix.portal.commands.login.RestAccountSetUpController_MembersInjector;
import com.meltarix.portal.commands.login.SignInClient;
import com.meltarix.portal.commands.mail.rest.MailFolderTreeRefresher;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.repositories.FolderRepository;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.navigationDrawer.compose.NavigationDrawerManager;
import com.meltarix.portal.navigationDrawer.compose.NavigationDrawerManager_Factory;
import com.meltarix.portal.network.MailBackendClient;
import com.meltarix.portal.network.ServiceAddressInterceptor;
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
import com.meltarix.portal.tracking.TrackingModuleAdapterImpl;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.pinlock.PinLockManager;

import java.util.Collections;
import java.util.List;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;
import de.web.mobile.android.mail.R;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import okhttp3.OkHttpClient;

/**
 * The application's component, written in the form Dagger generates; shared classes are singletons.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
    private final MailApplication mailApplication;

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

    private Provider<FolderRepository> folderRepositoryProvider;

    private Provider<IdentityRepo> identityRepoProvider;

    private MembersInjector<RestAccountSetUpController> restAccountSetUpControllerMembersInjector;

    private DaggerApplicationComponent(MailApplication mailApplication) {
        this.mailApplication = mailApplication;
        initialize();
    }

    public static ApplicationComponent create(MailApplication mailApplication) {
        return new DaggerApplicationComponent(mailApplication);
    }

    private void initialize() {
        this.contextProvider = () -> mailApplication;
        this.preferencesProvider = DoubleCheck.provider(() -> new Preferences(contextProvider.get()));
        this.pinLockManagerProvider = DoubleCheck.provider(() -> new PinLockManager(contextProvider.get()));
        this.logoutEventManagerProvider = DoubleCheck.provider(() -> new LogoutEventManager(contextProvider.get()));
        this.rxCommandExecutorProvider = DoubleCheck.provider(RxCommandExecutor::new);
        this.okHttpClientProvider = DoubleCheck.provider(() -> new OkHttpClient.Builder()
                .addInterceptor(new ServiceAddressInterceptor(Collections.singletonMap(
                        "oxjump.example", contextProvider.get().getString(R.string.ox_jump_url))))
                .build());
        this.timeProviderProvider = DoubleCheck.provider(TimeProvider::new);
        this.brainEndpointProvider = DoubleCheck.provider(() -> new BrainEndpoint(
                new TrackingModuleAdapterImpl(),
                new UserAgentIdProvider(contextProvider.get()),
                new BrainTrackingEventDao(contextProvider.get()),
                timeProviderProvider.get(),
                contextProvider.get().getString(R.string.tracking_batch_base_url),
                contextProvider.get().getString(R.string.tracking_agof_id),
                new PixelOperationEnqueuer(okHttpClientProvider.get()),
                new AppStandbyBucketProvider(contextProvider.get(), timeProviderProvider.get()),
                Dispatchers.getIO()));
        this.trackerEndpointsProvider = DoubleCheck.provider(() -> Collections.<TrackerEndpoint>singletonList(brainEndpointProvider.get()));
        this.trackerProvider = DoubleCheck.provider(() -> new Tracker(contextProvider.get(), trackerEndpointsProvider.get()));
        this.backgroundDispatcherProvider = Dispatchers::getIO;
        this.featureManagerProvider = DoubleCheck.provider(() -> new FeatureManager(preferencesProvider.get()));
        this.payMailManagerProvider = DoubleCheck.provider(() -> new PayMailManager(preferencesProvider.get()));
        this.navigationDrawerManagerProvider = DoubleCheck.provider(NavigationDrawerManager_Factory.create(
                preferencesProvider, featureManagerProvider, backgroundDispatcherProvider));
        this.signInClientProvider = DoubleCheck.provider(() -> new SignInClient(
                okHttpClientProvider.get(), contextProvider.get().getString(R.string.sign_in_url)));
        this.mailBackendClientProvider = DoubleCheck.provider(() -> new MailBackendClient(okHttpClientProvider.get()));
        this.folderRepositoryProvider = DoubleCheck.provider(() -> new FolderRepository(contextProvider.get()));
        this.identityRepoProvider = DoubleCheck.provider(() -> new IdentityRepo(contextProvider.get()));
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
    }

    @Override
    public Application getApplication() {
        return mailApplication;
    }

    @Override
    public MailApplication getMailApplication() {
        return mailApplication;
    }

    @Override
    public Preferences getPreferences() {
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
        activity.preferences = preferencesProvider.get();
    }

    @Override
    public void inject(DrawerAccountListFragment fragment) {
        fragment.viewModelFactory = new DrawerAccountListViewModelFactory(preferencesProvider.get());
    }
}
