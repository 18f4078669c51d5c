/*
 * Fills the injectable fields of a NavigationDrawerClassicViewModelFactory from seven Dagger
 * providers: the context, smart-inbox permission store, drawer repo, feature manager, preferences,
 * command enqueuer and module tracker. create builds an injector that holds the providers.
 * injectMembers then calls get() on each provider once and passes the value to the matching static
 * inject method, which writes it straight into the factory's field. Because the fields are
 * assigned directly, the factory's fields must be visible to this class in the same package. The
 * static methods can also be called alone to set one field, for example from tests.
 */
package com.meltarix.portal.navigationDrawer.classic;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.navigationDrawer.repo.DefaultNavigationDrawerRepo;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds no state beyond the providers, so one injector can be reused for any number of factory
 * instances; each call asks the providers again.
 */
public final class NavigationDrawerClassicViewModelFactory_MembersInjector implements MembersInjector<NavigationDrawerClassicViewModelFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider;

  private final Provider<DefaultNavigationDrawerRepo> navigationDrawerRepoProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<PersistentCommandEnqueuer> commandEnqueuerProvider;

  private final Provider<MailModuleTracker> trackerHelperProvider;

  public NavigationDrawerClassicViewModelFactory_MembersInjector(
      Provider<Context> contextProvider,
      Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider,
      Provider<DefaultNavigationDrawerRepo> navigationDrawerRepoProvider,
      Provider<FeatureManager> featureManagerProvider, Provider<Preferences> preferencesProvider,
      Provider<PersistentCommandEnqueuer> commandEnqueuerProvider,
      Provider<MailModuleTracker> trackerHelperProvider) {
    this.contextProvider = contextProvider;
    this.smartInboxPermissionStoreProvider = smartInboxPermissionStoreProvider;
    this.navigationDrawerRepoProvider = navigationDrawerRepoProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.commandEnqueuerProvider = commandEnqueuerProvider;
    this.trackerHelperProvider = trackerHelperProvider;
  }

  public static MembersInjector<NavigationDrawerClassicViewModelFactory> create(
      Provider<Context> contextProvider,
      Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider,
      Provider<DefaultNavigationDrawerRepo> navigationDrawerRepoProvider,
      Provider<FeatureManager> featureManagerProvider, Provider<Preferences> preferencesProvider,
      Provider<PersistentCommandEnqueuer> commandEnqueuerProvider,
      Provider<MailModuleTracker> trackerHelperProvider) {
    // Takes the providers in the same order as the constructor; swapping two of the same type
    // would inject the wrong value without any error.
    return new NavigationDrawerClassicViewModelFactory_MembersInjector(contextProvider, smartInboxPermissionStoreProvider, navigationDrawerRepoProvider, featureManagerProvider, preferencesProvider, commandEnqueuerProvider, trackerHelperProvider);
  }

  @Override
  public void injectMembers(NavigationDrawerClassicViewModelFactory instance) {
    // Each get() runs at injection time, so whether the factory gets a shared or a fresh object
    // depends on how that binding is scoped in the component.
    injectContext(instance, contextProvider.get());
    injectSmartInboxPermissionStore(instance, smartInboxPermissionStoreProvider.get());
    injectNavigationDrawerRepo(instance, navigationDrawerRepoProvider.get());
    injectFeatureManager(instance, featureManagerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectCommandEnqueuer(instance, commandEnqueuerProvider.get());
    injectTrackerHelper(instance, trackerHelperProvider.get());
  }

  /**
   * Overwrites any value already in the field; injecting twice replaces the earlier dependency.
   */
  public static void injectContext(NavigationDrawerClassicViewModelFactory instance,
      Context context) {
    instance.context = context;
  }

  public static void injectSmartInboxPermissionStore(NavigationDrawerClassicViewModelFactory instance,
      SmartInboxPermissionStore smartInboxPermissionStore) {
    instance.smartInboxPermissionStore = smartInboxPermissionStore;
  }

  public static void injectNavigationDrawerRepo(NavigationDrawerClassicViewModelFactory instance,
      DefaultNavigationDrawerRepo navigationDrawerRepo) {
    instance.navigationDrawerRepo = navigationDrawerRepo;
  }

  public static void injectFeatureManager(NavigationDrawerClassicViewModelFactory instance,
      FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }

  public static void injectPreferences(NavigationDrawerClassicViewModelFactory instance,
      Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectCommandEnqueuer(NavigationDrawerClassicViewModelFactory instance,
      PersistentCommandEnqueuer commandEnqueuer) {
    instance.commandEnqueuer = commandEnqueuer;
  }

  /**
   * The tracker provider is called trackerHelper here, matching the factory's field name rather
   * than the MailModuleTracker type.
   */
  public static void injectTrackerHelper(NavigationDrawerClassicViewModelFactory instance,
      MailModuleTracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }
}
