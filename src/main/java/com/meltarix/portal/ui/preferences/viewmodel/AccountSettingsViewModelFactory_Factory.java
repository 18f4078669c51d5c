/*
 * Supplies AccountSettingsViewModelFactory objects to Dagger. The constructor holds ten providers;
 * each get() draws one value from each of them and hands all ten to newInstance, which calls the
 * factory's constructor. No instance is cached, so every get() call builds a fresh factory.
 */
package com.meltarix.portal.ui.preferences.viewmodel;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.compose.identities.IdentityRepo;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.cleaning.AccountRemover;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.iap.IapWrapper;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.navigationDrawer.compose.NavigationDrawerManager;
import com.meltarix.portal.ui.post.PostAviseRequestManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountSettingsViewModelFactory_Factory implements Factory<AccountSettingsViewModelFactory> {
  /**
   * Ten providers, each matching one constructor parameter of AccountSettingsViewModelFactory by
   * position.
   */
  private final Provider<PostAviseRequestManager> postAviseRequestManagerProvider;

  /**
   * This provider yields a ConnectivityManagerWrapper, even though the field and the constructor
   * parameter are named connectivityManager.
   */
  private final Provider<ConnectivityManagerWrapper> connectivityManagerProvider;

  private final Provider<AccountRemover> accountRemoverProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * The Tracker type is used here, while MainFragmentViewModelFactory_Factory takes a
   * MailModuleTracker; the two are separate bindings.
   */
  private final Provider<Tracker> trackerProvider;

  private final Provider<PayMailManager> payMailManagerProvider;

  private final Provider<IapWrapper> iapWrapperProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<IdentityRepo> identityRepoProvider;

  private final Provider<NavigationDrawerManager> navigationDrawerManagerProvider;

  public AccountSettingsViewModelFactory_Factory(
      Provider<PostAviseRequestManager> postAviseRequestManagerProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerProvider,
      Provider<AccountRemover> accountRemoverProvider, Provider<Preferences> preferencesProvider,
      Provider<Tracker> trackerProvider, Provider<PayMailManager> payMailManagerProvider,
      Provider<IapWrapper> iapWrapperProvider, Provider<FeatureManager> featureManagerProvider,
      Provider<IdentityRepo> identityRepoProvider,
      Provider<NavigationDrawerManager> navigationDrawerManagerProvider) {
    // Assignment only; a null provider is stored as given and would fail only when get() calls it.
    this.postAviseRequestManagerProvider = postAviseRequestManagerProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.accountRemoverProvider = accountRemoverProvider;
    this.preferencesProvider = preferencesProvider;
    this.trackerProvider = trackerProvider;
    this.payMailManagerProvider = payMailManagerProvider;
    this.iapWrapperProvider = iapWrapperProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.identityRepoProvider = identityRepoProvider;
    this.navigationDrawerManagerProvider = navigationDrawerManagerProvider;
  }

  @Override
  public AccountSettingsViewModelFactory get() {
    // Calls each provider once, in constructor-parameter order. Because a new factory is built on
    // every call, two get() calls give two distinct factories unless the providers themselves
    // return shared values.
    return newInstance(postAviseRequestManagerProvider.get(), connectivityManagerProvider.get(), accountRemoverProvider.get(), preferencesProvider.get(), trackerProvider.get(), payMailManagerProvider.get(), iapWrapperProvider.get(), featureManagerProvider.get(), identityRepoProvider.get(), navigationDrawerManagerProvider.get());
  }

  /**
   * Static convenience that wraps the ten providers in a new instance without resolving any of
   * them.
   */
  public static AccountSettingsViewModelFactory_Factory create(
      Provider<PostAviseRequestManager> postAviseRequestManagerProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerProvider,
      Provider<AccountRemover> accountRemoverProvider, Provider<Preferences> preferencesProvider,
      Provider<Tracker> trackerProvider, Provider<PayMailManager> payMailManagerProvider,
      Provider<IapWrapper> iapWrapperProvider, Provider<FeatureManager> featureManagerProvider,
      Provider<IdentityRepo> identityRepoProvider,
      Provider<NavigationDrawerManager> navigationDrawerManagerProvider) {
    return new AccountSettingsViewModelFactory_Factory(postAviseRequestManagerProvider, connectivityManagerProvider, accountRemoverProvider, preferencesProvider, trackerProvider, payMailManagerProvider, iapWrapperProvider, featureManagerProvider, identityRepoProvider, navigationDrawerManagerProvider);
  }

  /**
   * Builds the factory from ready-made dependencies, with no providers involved; the argument
   * order must match the constructor exactly.
   */
  public static AccountSettingsViewModelFactory newInstance(
      PostAviseRequestManager postAviseRequestManager,
      ConnectivityManagerWrapper connectivityManager, AccountRemover accountRemover,
      Preferences preferences, Tracker tracker, PayMailManager payMailManager,
      IapWrapper iapWrapper, FeatureManager featureManager, IdentityRepo identityRepo,
      NavigationDrawerManager navigationDrawerManager) {
    // All ten arguments are forwarded unchanged, so each of them is passed through as given.
    return new AccountSettingsViewModelFactory(postAviseRequestManager, connectivityManager, accountRemover, preferences, tracker, payMailManager, iapWrapper, featureManager, identityRepo, navigationDrawerManager);
  }
}
