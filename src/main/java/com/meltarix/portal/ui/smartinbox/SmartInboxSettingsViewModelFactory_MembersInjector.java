/*
 * Fills eight fields of an existing SmartInboxSettingsViewModelFactory from Dagger providers, so
 * the view model factory gets its dependencies through fields rather than its constructor.
 * injectMembers resolves each provider once per call, in a fixed order, and hands the value to a
 * static inject method that assigns one field. The static methods can also be used alone to set a
 * single dependency. The target fields must be visible to this class for the direct writes to
 * compile. Anything the factory builds from these fields has to wait until injectMembers has run,
 * or it will see unset values.
 */
package com.meltarix.portal.ui.smartinbox;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.util.TimeHelper;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.NetworkWatcherWrapper;
import com.meltarix.portal.navigationDrawer.compose.NavigationDrawerManager;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SmartInboxSettingsViewModelFactory_MembersInjector implements MembersInjector<SmartInboxSettingsViewModelFactory> {
  /**
   * Each field holds a provider, not a value, so lookup is deferred until injectMembers runs.
   */
  private final Provider<Preferences> preferencesProvider;

  /**
   * Named trackerHelper but typed as Tracker, matching the field it fills on the target.
   */
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider;

  private final Provider<NetworkWatcherWrapper> networkWatcherWrapperProvider;

  private final Provider<TimeHelper> timeHelperProvider;

  /**
   * This injector field and the target field are both named mailCommunicatorProvider, and the
   * target holds the resolved MailCommunicatorProvider.
   */
  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<NavigationDrawerManager> navigationDrawerManagerProvider;

  /**
   * Only stores the eight providers, so no dependency is created when the injector is built.
   */
  public SmartInboxSettingsViewModelFactory_MembersInjector(
      Provider<Preferences> preferencesProvider, Provider<Tracker> trackerHelperProvider,
      Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider,
      Provider<NetworkWatcherWrapper> networkWatcherWrapperProvider,
      Provider<TimeHelper> timeHelperProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<NavigationDrawerManager> navigationDrawerManagerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.trackerHelperProvider = trackerHelperProvider;
    this.smartInboxPermissionStoreProvider = smartInboxPermissionStoreProvider;
    this.networkWatcherWrapperProvider = networkWatcherWrapperProvider;
    this.timeHelperProvider = timeHelperProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.navigationDrawerManagerProvider = navigationDrawerManagerProvider;
  }

  /**
   * Returns the injector through the MembersInjector interface, and its provider order must match
   * the constructor's, since several parameters could be passed in the wrong slot if the types
   * were ever made equal.
   */
  public static MembersInjector<SmartInboxSettingsViewModelFactory> create(
      Provider<Preferences> preferencesProvider, Provider<Tracker> trackerHelperProvider,
      Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider,
      Provider<NetworkWatcherWrapper> networkWatcherWrapperProvider,
      Provider<TimeHelper> timeHelperProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<NavigationDrawerManager> navigationDrawerManagerProvider) {
    return new SmartInboxSettingsViewModelFactory_MembersInjector(preferencesProvider, trackerHelperProvider, smartInboxPermissionStoreProvider, networkWatcherWrapperProvider, timeHelperProvider, mailCommunicatorProvider, featureManagerProvider, navigationDrawerManagerProvider);
  }

  @Override
  public void injectMembers(SmartInboxSettingsViewModelFactory instance) {
    // Providers are resolved in declaration order, so a provider with side effects sees the
    // earlier ones already resolved and the later ones not yet.
    injectPreferences(instance, preferencesProvider.get());
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectSmartInboxPermissionStore(instance, smartInboxPermissionStoreProvider.get());
    injectNetworkWatcherWrapper(instance, networkWatcherWrapperProvider.get());
    injectTimeHelper(instance, timeHelperProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
    injectFeatureManager(instance, featureManagerProvider.get());
    // After this line all eight fields are set, and calling injectMembers again overwrites every
    // one of them with fresh provider results.
    injectNavigationDrawerManager(instance, navigationDrawerManagerProvider.get());
  }

  public static void injectPreferences(SmartInboxSettingsViewModelFactory instance,
      Preferences preferences) {
    // A direct field write with no check, so a null from the provider is stored unchanged.
    instance.preferences = preferences;
  }

  public static void injectTrackerHelper(SmartInboxSettingsViewModelFactory instance,
      Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectSmartInboxPermissionStore(
      SmartInboxSettingsViewModelFactory instance,
      SmartInboxPermissionStore smartInboxPermissionStore) {
    // Writes only smartInboxPermissionStore and leaves the other fields as they are, which lets
    // callers inject one dependency at a time.
    instance.smartInboxPermissionStore = smartInboxPermissionStore;
  }

  public static void injectNetworkWatcherWrapper(
      SmartInboxSettingsViewModelFactory instance,
      NetworkWatcherWrapper networkWatcherWrapper) {
    instance.networkWatcherWrapper = networkWatcherWrapper;
  }

  public static void injectTimeHelper(SmartInboxSettingsViewModelFactory instance,
      TimeHelper timeHelper) {
    // The factory's time source comes only from this injection, so replacing the provider changes
    // the time the factory sees.
    instance.timeHelper = timeHelper;
  }

  public static void injectMailCommunicatorProvider(
      SmartInboxSettingsViewModelFactory instance,
      MailCommunicatorProvider mailCommunicatorProvider) {
    // Stores the resolved MailCommunicatorProvider, not the Dagger provider that produced it.
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static void injectFeatureManager(SmartInboxSettingsViewModelFactory instance,
      FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }

  public static void injectNavigationDrawerManager(
      SmartInboxSettingsViewModelFactory instance,
      NavigationDrawerManager navigationDrawerManager) {
    // The last of the one-field helpers, following the same order as injectMembers.
    instance.navigationDrawerManager = navigationDrawerManager;
  }
}
