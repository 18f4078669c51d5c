/*
 * Declares what the rest of the app may take from the application's object graph. Getters return
 * objects held by the graph, and inject methods fill the fields of objects the graph does not
 * construct, such as activities, fragments and view model factories. In DaggerApplicationComponent
 * each getter reads one provider, and that provider decides whether repeated calls return the same
 * object. The inject methods there either run a MembersInjector or assign fields directly.
 * ComponentProvider holds the instance that FolderHelper reaches statically.
 */
package com.meltarix.portal.injection;

import android.app.Application;

import com.meltarix.portal.GradleModuleInitializer;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.LogoutEventManager;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ads.interstitial.DoubleClickInterstitialManager;
import com.meltarix.portal.android.database.room.InboxAdRoomDatabase;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.cocosconfig.network.ConfigLoader;
import com.meltarix.portal.commands.login.RestAccountSetUpController;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.manager.OneInboxTextDataStoreManager;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.news.push.NewsPushHandler;
import com.meltarix.portal.database.repositories.FolderRepository;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.repository.InboxAdsRepository;
import com.meltarix.portal.network.MailBackendClient;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.navigationDrawer.classic.NavigationDrawerClassicFragment;
import com.meltarix.portal.navigationDrawer.classic.NavigationDrawerClassicViewModelFactory;
import com.meltarix.portal.navigationDrawer.compose.NavigationDrawerViewModelComposeFactory;
import com.meltarix.portal.navigationDrawer.ui.DrawerAccountListFragment;
import com.meltarix.portal.navigationDrawer.ui.NavigationDrawerFragment;
import com.meltarix.portal.navigationDrawer.viewmodel.NavigationDrawerViewModelFactory;
import com.meltarix.portal.oneinbox.navigationDrawer.NavigationDrawerOneInboxFragment;
import com.meltarix.portal.oneinbox.navigationDrawer.NavigationDrawerOneInboxViewModelFactory;
import com.meltarix.portal.android.mail.tracking.endpoints.BrainEndpoint;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.preferences.AccountSettingsActivity;
import com.meltarix.portal.ui.settings.SettingsActivity;
import com.meltarix.portal.ui.permissionPlayOut.PermissionPlayOutLogicFragment;
import com.meltarix.portal.ui.pinlock.PinLockManager;
import com.meltarix.portal.android.database.room.MailDatabase;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.ui.search.database.SearchSuggestionsDatabase;
import com.meltarix.portal.ui.main.MainFragment;
import com.meltarix.portal.smartinbox.ui.SmartInboxHeaderFragment;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsOverviewActivity;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsViewModelFactory;

public interface ApplicationComponent {
    /**
     * In DaggerApplicationComponent this and getMailApplication return the very same object,
     * differing only in declared type.
     */
    Application getApplication();

    MailApplication getMailApplication();

    Preferences getPreferences();

    /**
     * Returns the one PinLockManager; the navigation drawer injectors and the compose plugin
     * receive this same instance.
     */
    PinLockManager getPinlockMananger();

    LogoutEventManager getLogoutEventManager();

    RxCommandExecutor getRxCommandExecutor();

    Tracker getTracker();

    PayMailManager getPayMailManager();

    MailBackendClient getMailBackendClient();

    /**
     * FolderHelper calls this through ComponentProvider on every look-up, so the component must be
     * stored there before any folder helper runs.
     */
    FolderRepository getFolderRepository();

    /**
     * Backed by a provider that does not cache, so repeated calls need not return the same
     * initializer.
     */
    GradleModuleInitializer getGradleModuleInitializer();

    /**
     * Injected fields stay unset until the object is passed to its inject method, so each such
     * object has to call it before using them.
     */
    void inject(RestAccountSetUpController controller);

    void inject(NavigationDrawerFragment fragment);

    void inject(NavigationDrawerViewModelFactory factory);

    void inject(NavigationDrawerClassicFragment fragment);

    void inject(NavigationDrawerClassicViewModelFactory factory);

    void inject(NavigationDrawerOneInboxFragment fragment);

    void inject(NavigationDrawerOneInboxViewModelFactory factory);

    void inject(NavigationDrawerViewModelComposeFactory factory);

    BrainEndpoint getBrainEndpoint();

    void inject(HostActivity activity);

    void inject(DrawerAccountListFragment fragment);

    /**
     * One FeatureManager for the whole component, so switches stored through it are seen by every
     * holder.
     */
    FeatureManager getFeatureManager();

    OneInboxTextDataStoreManager getOneInboxTextDataStoreManager();

    ConfigLoader getConfigLoader();
    InboxAdRoomDatabase getInboxAdRoomDatabase();

    InboxAdsRepository getInboxAdsRepository();

    void inject(DoubleClickInterstitialManager manager);
    void inject(PermissionPlayOutLogicFragment fragment);
    void inject(NewsPushHandler handler);
    /**
     * The same MailDatabase that MailRepository, the sync repository and the account cleaner write
     * to.
     */
    MailDatabase getMailDatabase();

    PersistentCommandEnqueuer getPersistentCommandEnqueuer();

    void inject(MainFragment fragment);

    /**
     * A Room database of its own, separate from MailDatabase.
     */
    SearchSuggestionsDatabase getSearchSuggestionsDatabase();
    void inject(SettingsActivity activity);

    void inject(AccountSettingsActivity activity);
    void inject(SmartInboxHeaderFragment fragment);

    void inject(SmartInboxSettingsOverviewActivity activity);

    void inject(SmartInboxSettingsViewModelFactory factory);
}
