package com.meltarix.portal.injection;

import android.app.Application;
import android.content.Context;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.LogoutEventManager;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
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

import dagger.internal.DoubleCheck;
import dagger.internal.Provider;
import de.web.mobile.android.mail.R;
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
        this.timeProviderProvider = DoubleCheck.provider(TimeProvider::new);
        this.brainEndpointProvider = DoubleCheck.provider(() -> new BrainEndpoint(
                new TrackingModuleAdapterImpl(),
                new UserAgentIdProvider(contextProvider.get()),
                new BrainTrackingEventDao(contextProvider.get()),
                timeProviderProvider.get(),
                contextProvider.get().getString(R.string.tracking_batch_base_url),
                contextProvider.get().getString(R.string.tracking_agof_id),
                new PixelOperationEnqueuer(new OkHttpClient()),
                new AppStandbyBucketProvider(contextProvider.get(), timeProviderProvider.get()),
                Dispatchers.getIO()));
        this.trackerEndpointsProvider = DoubleCheck.provider(() -> Collections.<TrackerEndpoint>singletonList(brainEndpointProvider.get()));
        this.trackerProvider = DoubleCheck.provider(() -> new Tracker(contextProvider.get(), trackerEndpointsProvider.get()));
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
    public Tracker getTracker() {
        return trackerProvider.get();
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
