/*
 * Fills six fields of an already-built SmartInboxSettingsOverviewActivity from Dagger providers.
 * injectMembers resolves each provider in a fixed order and hands the value to a static inject
 * method that assigns a single field, and those methods can also be called one at a time. Because
 * the fields are assigned directly from this class, they cannot be private. Until injection runs
 * they keep their default values, so activity code that reads them must run after injectMembers.
 */
package com.meltarix.portal.ui.smartinbox;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.navigationDrawer.compose.NavigationDrawerManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SmartInboxSettingsOverviewActivity_MembersInjector implements MembersInjector<SmartInboxSettingsOverviewActivity> {
  /**
   * The field name says trackerHelper while the type is Tracker, and the activity field it fills
   * is named the same way.
   */
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  private final Provider<SmartInboxAccountProvider> smartInboxAccountProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<NavigationDrawerManager> navigationDrawerManagerProvider;

  /**
   * Only stores the providers, so building this injector resolves no dependency.
   */
  public SmartInboxSettingsOverviewActivity_MembersInjector(
      Provider<Tracker> trackerHelperProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider,
      Provider<SmartInboxAccountProvider> smartInboxAccountProvider,
      Provider<Preferences> preferencesProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<NavigationDrawerManager> navigationDrawerManagerProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.connectivityManagerWrapperProvider = connectivityManagerWrapperProvider;
    this.smartInboxAccountProvider = smartInboxAccountProvider;
    this.preferencesProvider = preferencesProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.navigationDrawerManagerProvider = navigationDrawerManagerProvider;
  }

  /**
   * Static entry point that returns the injector through the MembersInjector interface, with the
   * same provider order as the constructor.
   */
  public static MembersInjector<SmartInboxSettingsOverviewActivity> create(
      Provider<Tracker> trackerHelperProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider,
      Provider<SmartInboxAccountProvider> smartInboxAccountProvider,
      Provider<Preferences> preferencesProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<NavigationDrawerManager> navigationDrawerManagerProvider) {
    return new SmartInboxSettingsOverviewActivity_MembersInjector(trackerHelperProvider, connectivityManagerWrapperProvider, smartInboxAccountProvider, preferencesProvider, featureManagerProvider, navigationDrawerManagerProvider);
  }

  @Override
  public void injectMembers(SmartInboxSettingsOverviewActivity instance) {
    // Each injectMembers call asks every provider again, so injecting the same activity twice
    // replaces all six fields with whatever the providers return at that moment.
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
    injectSmartInboxAccountProvider(instance, smartInboxAccountProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectFeatureManager(instance, featureManagerProvider.get());
    injectNavigationDrawerManager(instance, navigationDrawerManagerProvider.get());
  }

  public static void injectTrackerHelper(SmartInboxSettingsOverviewActivity instance,
      Tracker trackerHelper) {
    // Plain field writes with no null check, so a null from a provider is stored as is.
    instance.trackerHelper = trackerHelper;
  }

  public static void injectConnectivityManagerWrapper(
      SmartInboxSettingsOverviewActivity instance,
      ConnectivityManagerWrapper connectivityManagerWrapper) {
    // Each static helper sets exactly one field and leaves the others untouched, so a caller can
    // inject a single dependency.
    instance.connectivityManagerWrapper = connectivityManagerWrapper;
  }

  public static void injectSmartInboxAccountProvider(
      SmartInboxSettingsOverviewActivity instance,
      SmartInboxAccountProvider smartInboxAccountProvider) {
    // Only the injector field here is named after the provider type itself,
    // smartInboxAccountProvider, and it is assigned like the others.
    instance.smartInboxAccountProvider = smartInboxAccountProvider;
  }

  public static void injectPreferences(SmartInboxSettingsOverviewActivity instance,
      Preferences preferences) {
    // Overwrites any value the activity set on its own before injection.
    instance.preferences = preferences;
  }

  public static void injectFeatureManager(SmartInboxSettingsOverviewActivity instance,
      FeatureManager featureManager) {
    // The remaining helpers follow the same one-field pattern, in the order used by injectMembers.
    instance.featureManager = featureManager;
  }

  public static void injectNavigationDrawerManager(
      SmartInboxSettingsOverviewActivity instance,
      NavigationDrawerManager navigationDrawerManager) {
    instance.navigationDrawerManager = navigationDrawerManager;
  }
}
