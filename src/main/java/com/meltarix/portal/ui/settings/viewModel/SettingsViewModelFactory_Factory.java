/*
 * Dagger factory that builds a SettingsViewModelFactory from eight providers. get() resolves every
 * provider once per call, in constructor order, and passes the values to newInstance, so each
 * get() returns a new SettingsViewModelFactory. Whether the dependencies inside are shared between
 * calls depends on how each provider is scoped. create is a static shortcut for the constructor.
 */
package com.meltarix.portal.ui.settings.viewModel;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.cleaning.AccountRemover;
import com.meltarix.portal.commands.mail.rest.MailQuotaRepo;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.update.InAppUpdateHelper;
import com.meltarix.portal.navigationDrawer.compose.NavigationDrawerManager;
import com.meltarix.portal.ui.compose.FeedbackBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModelFactory_Factory implements Factory<SettingsViewModelFactory> {
  /**
   * Providers are stored unresolved, so no dependency is built until get() is called.
   */
  private final Provider<Preferences> preferencesProvider;

  private final Provider<FeedbackBuilder> feedbackBuilderProvider;

  private final Provider<MailQuotaRepo> mailQuotaRepoProvider;

  private final Provider<InAppUpdateHelper> inAppUpdateHelperProvider;

  private final Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<AccountRemover> accountRemoverProvider;

  private final Provider<NavigationDrawerManager> navigationDrawerManagerProvider;

  /**
   * Stores the eight providers exactly as given and does no work until get().
   */
  public SettingsViewModelFactory_Factory(Provider<Preferences> preferencesProvider,
      Provider<FeedbackBuilder> feedbackBuilderProvider,
      Provider<MailQuotaRepo> mailQuotaRepoProvider,
      Provider<InAppUpdateHelper> inAppUpdateHelperProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider,
      Provider<Tracker> trackerProvider, Provider<AccountRemover> accountRemoverProvider,
      Provider<NavigationDrawerManager> navigationDrawerManagerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.feedbackBuilderProvider = feedbackBuilderProvider;
    this.mailQuotaRepoProvider = mailQuotaRepoProvider;
    this.inAppUpdateHelperProvider = inAppUpdateHelperProvider;
    this.connectivityManagerWrapperProvider = connectivityManagerWrapperProvider;
    this.trackerProvider = trackerProvider;
    this.accountRemoverProvider = accountRemoverProvider;
    this.navigationDrawerManagerProvider = navigationDrawerManagerProvider;
  }

  @Override
  public SettingsViewModelFactory get() {
    // The argument order matches SettingsViewModelFactory's constructor, and because all eight
    // parameter types differ, swapping two arguments fails to compile instead of silently wiring
    // the wrong object.
    return newInstance(preferencesProvider.get(), feedbackBuilderProvider.get(), mailQuotaRepoProvider.get(), inAppUpdateHelperProvider.get(), connectivityManagerWrapperProvider.get(), trackerProvider.get(), accountRemoverProvider.get(), navigationDrawerManagerProvider.get());
  }

  /**
   * Gives the same result as calling the constructor directly, so callers can build the factory
   * without naming the constructor.
   */
  public static SettingsViewModelFactory_Factory create(Provider<Preferences> preferencesProvider,
      Provider<FeedbackBuilder> feedbackBuilderProvider,
      Provider<MailQuotaRepo> mailQuotaRepoProvider,
      Provider<InAppUpdateHelper> inAppUpdateHelperProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider,
      Provider<Tracker> trackerProvider, Provider<AccountRemover> accountRemoverProvider,
      Provider<NavigationDrawerManager> navigationDrawerManagerProvider) {
    return new SettingsViewModelFactory_Factory(preferencesProvider, feedbackBuilderProvider, mailQuotaRepoProvider, inAppUpdateHelperProvider, connectivityManagerWrapperProvider, trackerProvider, accountRemoverProvider, navigationDrawerManagerProvider);
  }

  /**
   * Builds the view model factory from values already in hand, skipping every provider, so no
   * lookup or scoping applies to these arguments.
   */
  public static SettingsViewModelFactory newInstance(Preferences preferences,
      FeedbackBuilder feedbackBuilder, MailQuotaRepo mailQuotaRepo,
      InAppUpdateHelper inAppUpdateHelper,
      ConnectivityManagerWrapper connectivityManagerWrapper, Tracker tracker,
      AccountRemover accountRemover, NavigationDrawerManager navigationDrawerManager) {
    return new SettingsViewModelFactory(preferences, feedbackBuilder, mailQuotaRepo, inAppUpdateHelper, connectivityManagerWrapper, tracker, accountRemover, navigationDrawerManager);
  }
}
