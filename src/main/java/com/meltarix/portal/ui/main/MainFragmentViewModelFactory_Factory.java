/*
 * Builds MainFragmentViewModelFactory objects for Dagger. The constructor only stores five
 * providers. Each get() call then takes one value from every provider, in constructor-parameter
 * order, and passes them to newInstance, which calls the factory's constructor. Nothing is cached
 * here, so each get() builds a new factory, and whether those factories share dependencies depends
 * only on the providers supplied.
 */
package com.meltarix.portal.ui.main;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.FolderHelperWrapper;
import com.meltarix.portal.navigationDrawer.compose.NavigationDrawerManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainFragmentViewModelFactory_Factory implements Factory<MainFragmentViewModelFactory> {
  /**
   * Each field holds a provider, not a value, so no dependency is resolved until get() runs.
   */
  private final Provider<Preferences> preferencesProvider;

  private final Provider<FolderHelperWrapper> folderHelperWrapperProvider;

  private final Provider<MailModuleTracker> trackerProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<NavigationDrawerManager> navigationDrawerManagerProvider;

  public MainFragmentViewModelFactory_Factory(Provider<Preferences> preferencesProvider,
      Provider<FolderHelperWrapper> folderHelperWrapperProvider,
      Provider<MailModuleTracker> trackerProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<NavigationDrawerManager> navigationDrawerManagerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.folderHelperWrapperProvider = folderHelperWrapperProvider;
    this.trackerProvider = trackerProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.navigationDrawerManagerProvider = navigationDrawerManagerProvider;
  }

  @Override
  public MainFragmentViewModelFactory get() {
    // Providers are queried left to right in the same order as the constructor's parameters. If
    // one of them throws, the later providers are never asked and no factory is built.
    return newInstance(preferencesProvider.get(), folderHelperWrapperProvider.get(), trackerProvider.get(), featureManagerProvider.get(), navigationDrawerManagerProvider.get());
  }

  /**
   * Static entry point that only wraps the five providers in a new instance; nothing is resolved
   * until get() is called on the result.
   */
  public static MainFragmentViewModelFactory_Factory create(Provider<Preferences> preferencesProvider, Provider<FolderHelperWrapper> folderHelperWrapperProvider, Provider<MailModuleTracker> trackerProvider, Provider<FeatureManager> featureManagerProvider, Provider<NavigationDrawerManager> navigationDrawerManagerProvider) {
    return new MainFragmentViewModelFactory_Factory(preferencesProvider, folderHelperWrapperProvider, trackerProvider, featureManagerProvider, navigationDrawerManagerProvider);
  }

  /**
   * Lets a caller that already holds all five dependencies build the factory directly, without
   * providers; the arguments reach the constructor unchanged and in the same order.
   */
  public static MainFragmentViewModelFactory newInstance(Preferences preferences,
      FolderHelperWrapper folderHelperWrapper, MailModuleTracker tracker,
      FeatureManager featureManager, NavigationDrawerManager navigationDrawerManager) {
    return new MainFragmentViewModelFactory(preferences, folderHelperWrapper, tracker, featureManager, navigationDrawerManager);
  }
}
