/*
 * Fills the five injected fields of a NavigationDrawerOneInboxViewModelFactory from providers.
 * injectMembers asks each provider for a value on every call, in a fixed order, and writes it
 * through the matching static inject method. Those static methods can also set a single field
 * directly with a given value. The constructor only stores the providers, so nothing is resolved
 * until injectMembers runs.
 */
package com.meltarix.portal.oneinbox.navigationDrawer;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.navigationDrawer.repo.DefaultNavigationDrawerRepo;
import com.meltarix.portal.service.PersistentCommandEnqueuer;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NavigationDrawerOneInboxViewModelFactory_MembersInjector implements MembersInjector<NavigationDrawerOneInboxViewModelFactory> {
  // The held providers are not called here; each get happens inside injectMembers.
  private final Provider<Context> contextProvider;

  private final Provider<DefaultNavigationDrawerRepo> navigationDrawerRepoProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<PersistentCommandEnqueuer> commandEnquirerProvider;

  private final Provider<MailModuleTracker> trackerHelperProvider;

  public NavigationDrawerOneInboxViewModelFactory_MembersInjector(
      Provider<Context> contextProvider,
      Provider<DefaultNavigationDrawerRepo> navigationDrawerRepoProvider,
      Provider<Preferences> preferencesProvider,
      Provider<PersistentCommandEnqueuer> commandEnquirerProvider,
      Provider<MailModuleTracker> trackerHelperProvider) {
    this.contextProvider = contextProvider;
    this.navigationDrawerRepoProvider = navigationDrawerRepoProvider;
    this.preferencesProvider = preferencesProvider;
    this.commandEnquirerProvider = commandEnquirerProvider;
    this.trackerHelperProvider = trackerHelperProvider;
  }

  // Static factory equal to calling the constructor with the same providers in the same order.
  public static MembersInjector<NavigationDrawerOneInboxViewModelFactory> create(
      Provider<Context> contextProvider,
      Provider<DefaultNavigationDrawerRepo> navigationDrawerRepoProvider,
      Provider<Preferences> preferencesProvider,
      Provider<PersistentCommandEnqueuer> commandEnquirerProvider,
      Provider<MailModuleTracker> trackerHelperProvider) {
    return new NavigationDrawerOneInboxViewModelFactory_MembersInjector(contextProvider, navigationDrawerRepoProvider, preferencesProvider, commandEnquirerProvider, trackerHelperProvider);
  }

  @Override
  public void injectMembers(NavigationDrawerOneInboxViewModelFactory instance) {
    // There is one get per provider per call, so whether two factories share a value depends on
    // how each provider is scoped.
    injectContext(instance, contextProvider.get());
    injectNavigationDrawerRepo(instance, navigationDrawerRepoProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectCommandEnquirer(instance, commandEnquirerProvider.get());
    injectTrackerHelper(instance, trackerHelperProvider.get());
  }

  // Writes the field directly, which needs the field to be visible from this package; a null
  // argument is stored as it is.
  public static void injectContext(NavigationDrawerOneInboxViewModelFactory instance,
      Context context) {
    instance.context = context;
  }

  public static void injectNavigationDrawerRepo(NavigationDrawerOneInboxViewModelFactory instance,
      DefaultNavigationDrawerRepo navigationDrawerRepo) {
    instance.navigationDrawerRepo = navigationDrawerRepo;
  }

  public static void injectPreferences(NavigationDrawerOneInboxViewModelFactory instance,
      Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectCommandEnquirer(NavigationDrawerOneInboxViewModelFactory instance,
      PersistentCommandEnqueuer commandEnquirer) {
    instance.commandEnquirer = commandEnquirer;
  }

  public static void injectTrackerHelper(NavigationDrawerOneInboxViewModelFactory instance,
      MailModuleTracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }
}
