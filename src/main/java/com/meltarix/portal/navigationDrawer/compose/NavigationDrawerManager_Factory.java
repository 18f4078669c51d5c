/*
 * Supplies NavigationDrawerManager objects to Dagger. The three provider fields hold the
 * dependencies, and get() reads each provider once and passes the values to newInstance, which
 * calls the constructor directly. create only wraps the providers and reads none of them.
 */
package com.meltarix.portal.navigationDrawer.compose;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.featuretoggle.FeatureManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class NavigationDrawerManager_Factory implements Factory<NavigationDrawerManager> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<CoroutineDispatcher> backgroundDispatcherProvider;

  public NavigationDrawerManager_Factory(Provider<Preferences> preferencesProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<CoroutineDispatcher> backgroundDispatcherProvider) {
    this.preferencesProvider = preferencesProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.backgroundDispatcherProvider = backgroundDispatcherProvider;
  }

  @Override
  public NavigationDrawerManager get() {
    // Every call reads all three providers again and builds a new manager. The argument order must
    // match the NavigationDrawerManager constructor: preferences, then feature manager, then
    // background dispatcher.
    return newInstance(preferencesProvider.get(), featureManagerProvider.get(), backgroundDispatcherProvider.get());
  }

  public static NavigationDrawerManager_Factory create(Provider<Preferences> preferencesProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<CoroutineDispatcher> backgroundDispatcherProvider) {
    return new NavigationDrawerManager_Factory(preferencesProvider, featureManagerProvider, backgroundDispatcherProvider);
  }

  /**
   * Lets callers that already hold the three values build a manager without going through any
   * provider.
   */
  public static NavigationDrawerManager newInstance(Preferences preferences,
      FeatureManager featureManager, CoroutineDispatcher backgroundDispatcher) {
    return new NavigationDrawerManager(preferences, featureManager, backgroundDispatcher);
  }
}
