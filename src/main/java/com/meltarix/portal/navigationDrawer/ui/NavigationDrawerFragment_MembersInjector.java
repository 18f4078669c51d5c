/*
 * Copies six dependencies into a NavigationDrawerFragment through Dagger's MembersInjector
 * contract. The constructor or create stores one javax.inject Provider per dependency.
 * injectMembers then calls get() on each provider and passes the value to a matching static
 * setter, which assigns it straight to a field of the fragment. Each injectMembers call asks the
 * providers again, so whether fragments share an instance depends on how each provider is bound.
 * The static setters can also be called on their own to set a single field.
 */
package com.meltarix.portal.navigationDrawer.ui;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.navigationDrawer.compose.NavigationDrawerManager;
import com.meltarix.portal.ui.pinlock.PinLockManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The providers, not their values, are stored, so nothing is fetched until injectMembers runs.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NavigationDrawerFragment_MembersInjector implements MembersInjector<NavigationDrawerFragment> {
  // The field is named trackerHelper on the fragment but holds a MailModuleTracker; the setter
  // below keeps that name.
  private final Provider<MailModuleTracker> trackerHelperProvider;

  private final Provider<PinLockManager> pinLockManagerProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<PayMailManager> payMailManagerProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<NavigationDrawerManager> navigationDrawerManagerProvider;

  // No provider is checked for null here; a null one only fails, with a NullPointerException, when
  // injectMembers calls get() on it.
  public NavigationDrawerFragment_MembersInjector(Provider<MailModuleTracker> trackerHelperProvider,
      Provider<PinLockManager> pinLockManagerProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<PayMailManager> payMailManagerProvider, Provider<Preferences> preferencesProvider,
      Provider<NavigationDrawerManager> navigationDrawerManagerProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.pinLockManagerProvider = pinLockManagerProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.payMailManagerProvider = payMailManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.navigationDrawerManagerProvider = navigationDrawerManagerProvider;
  }

  // Static factory that just forwards to the constructor; each parameter has a distinct type, so
  // swapped arguments fail to compile.
  public static MembersInjector<NavigationDrawerFragment> create(
      Provider<MailModuleTracker> trackerHelperProvider,
      Provider<PinLockManager> pinLockManagerProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<PayMailManager> payMailManagerProvider, Provider<Preferences> preferencesProvider,
      Provider<NavigationDrawerManager> navigationDrawerManagerProvider) {
    return new NavigationDrawerFragment_MembersInjector(trackerHelperProvider, pinLockManagerProvider, featureManagerProvider, payMailManagerProvider, preferencesProvider, navigationDrawerManagerProvider);
  }

  // Fields are set in this fixed order; if a get() throws part way, the fields before it stay set
  // and the ones after keep their old values.
  @Override
  public void injectMembers(NavigationDrawerFragment instance) {
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectPinLockManager(instance, pinLockManagerProvider.get());
    injectFeatureManager(instance, featureManagerProvider.get());
    injectPayMailManager(instance, payMailManagerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectNavigationDrawerManager(instance, navigationDrawerManagerProvider.get());
  }

  // Each setter writes the field directly, so the fragment's fields cannot be private; any earlier
  // value, and a null argument, simply overwrite what was there.
  public static void injectTrackerHelper(NavigationDrawerFragment instance,
      MailModuleTracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectPinLockManager(NavigationDrawerFragment instance,
      PinLockManager pinLockManager) {
    instance.pinLockManager = pinLockManager;
  }

  public static void injectFeatureManager(NavigationDrawerFragment instance,
      FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }

  public static void injectPayMailManager(NavigationDrawerFragment instance,
      PayMailManager payMailManager) {
    instance.payMailManager = payMailManager;
  }

  public static void injectPreferences(NavigationDrawerFragment instance,
      Preferences preferences) {
    instance.preferences = preferences;
  }

  // Last in the injectMembers order, so navigationDrawerManager is the final field filled.
  public static void injectNavigationDrawerManager(NavigationDrawerFragment instance,
      NavigationDrawerManager navigationDrawerManager) {
    instance.navigationDrawerManager = navigationDrawerManager;
  }
}
