/*
 * Dagger MembersInjector that fills the twelve @Inject fields of RestAccountSetUpController. A
 * Provider for each dependency is held from construction onward. injectMembers calls get() on each
 * Provider once and hands the value to a matching static setter that writes the field directly.
 * This works because those fields are package-private and this class shares their package.
 */
package com.meltarix.portal.commands.login;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.compose.identities.IdentityRepo;
import com.meltarix.portal.android.securityverification.subscriber.SecurityPushSubscriber;
import com.meltarix.portal.commands.mail.rest.MailFolderTreeRefresher;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.navigationDrawer.compose.NavigationDrawerManager;
import com.meltarix.portal.push.PlayStoreAvailabilityHelper;
import com.meltarix.portal.service.UserActionServiceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * One Provider field per injected dependency, kept for the life of the injector and read on every
 * injectMembers call.
 */
public final class RestAccountSetUpController_MembersInjector implements MembersInjector<RestAccountSetUpController> {
  private final Provider<Context> contextProvider;

  private final Provider<AccountProviderClient> accountProviderClientProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<OAuth2LoginController> loginControllerProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<CorrectLoginIdentityVerifier> correctLoginIdentityVerifierProvider;

  private final Provider<PlayStoreAvailabilityHelper> playStoreAvailabilityHelperProvider;

  private final Provider<UserActionServiceHelper> userActionServiceHelperProvider;

  private final Provider<IdentityRepo> identityRepoProvider;

  private final Provider<MailFolderTreeRefresher> mailFolderTreeRefresherProvider;

  private final Provider<NavigationDrawerManager> navigationDrawerManagerProvider;

  private final Provider<SecurityPushSubscriber> securityPushSubscriberProvider;

  /**
   * Only stores the Providers; no dependency is resolved until injectMembers runs.
   */
  public RestAccountSetUpController_MembersInjector(Provider<Context> contextProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<OAuth2LoginController> loginControllerProvider,
      Provider<Preferences> preferencesProvider,
      Provider<CorrectLoginIdentityVerifier> correctLoginIdentityVerifierProvider,
      Provider<PlayStoreAvailabilityHelper> playStoreAvailabilityHelperProvider,
      Provider<UserActionServiceHelper> userActionServiceHelperProvider,
      Provider<IdentityRepo> identityRepoProvider,
      Provider<MailFolderTreeRefresher> mailFolderTreeRefresherProvider,
      Provider<NavigationDrawerManager> navigationDrawerManagerProvider,
      Provider<SecurityPushSubscriber> securityPushSubscriberProvider) {
    this.contextProvider = contextProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.loginControllerProvider = loginControllerProvider;
    this.preferencesProvider = preferencesProvider;
    this.correctLoginIdentityVerifierProvider = correctLoginIdentityVerifierProvider;
    this.playStoreAvailabilityHelperProvider = playStoreAvailabilityHelperProvider;
    this.userActionServiceHelperProvider = userActionServiceHelperProvider;
    this.identityRepoProvider = identityRepoProvider;
    this.mailFolderTreeRefresherProvider = mailFolderTreeRefresherProvider;
    this.navigationDrawerManagerProvider = navigationDrawerManagerProvider;
    this.securityPushSubscriberProvider = securityPushSubscriberProvider;
  }

  /**
   * Static factory equivalent to the constructor, taking the Providers in the same order.
   */
  public static MembersInjector<RestAccountSetUpController> create(
      Provider<Context> contextProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<OAuth2LoginController> loginControllerProvider,
      Provider<Preferences> preferencesProvider,
      Provider<CorrectLoginIdentityVerifier> correctLoginIdentityVerifierProvider,
      Provider<PlayStoreAvailabilityHelper> playStoreAvailabilityHelperProvider,
      Provider<UserActionServiceHelper> userActionServiceHelperProvider,
      Provider<IdentityRepo> identityRepoProvider,
      Provider<MailFolderTreeRefresher> mailFolderTreeRefresherProvider,
      Provider<NavigationDrawerManager> navigationDrawerManagerProvider,
      Provider<SecurityPushSubscriber> securityPushSubscriberProvider) {
    return new RestAccountSetUpController_MembersInjector(contextProvider, accountProviderClientProvider, okHttpClientProvider, loginControllerProvider, preferencesProvider, correctLoginIdentityVerifierProvider, playStoreAvailabilityHelperProvider, userActionServiceHelperProvider, identityRepoProvider, mailFolderTreeRefresherProvider, navigationDrawerManagerProvider, securityPushSubscriberProvider);
  }

  /**
   * Fetches a value from each Provider on each call, so whether two controllers share an instance
   * depends on how each Provider is scoped.
   */
  @Override
  public void injectMembers(RestAccountSetUpController instance) {
    // Assigns fields in declaration order; a Provider whose get() throws leaves the later fields
    // unset.
    injectContext(instance, contextProvider.get());
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
    injectOkHttpClient(instance, okHttpClientProvider.get());
    injectLoginController(instance, loginControllerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectCorrectLoginIdentityVerifier(instance, correctLoginIdentityVerifierProvider.get());
    injectPlayStoreAvailabilityHelper(instance, playStoreAvailabilityHelperProvider.get());
    injectUserActionServiceHelper(instance, userActionServiceHelperProvider.get());
    injectIdentityRepo(instance, identityRepoProvider.get());
    injectMailFolderTreeRefresher(instance, mailFolderTreeRefresherProvider.get());
    injectNavigationDrawerManager(instance, navigationDrawerManagerProvider.get());
    injectSecurityPushSubscriber(instance, securityPushSubscriberProvider.get());
  }

  /**
   * Each static setter writes one field directly, with no null check, so a single dependency can
   * be set without using the Providers.
   */
  public static void injectContext(RestAccountSetUpController instance, Context context) {
    instance.context = context;
  }

  public static void injectAccountProviderClient(RestAccountSetUpController instance,
      AccountProviderClient accountProviderClient) {
    instance.accountProviderClient = accountProviderClient;
  }

  public static void injectOkHttpClient(RestAccountSetUpController instance,
      OkHttpClient okHttpClient) {
    instance.okHttpClient = okHttpClient;
  }

  /**
   * Sets the OAuth2 controller that setUpAccount uses for authorization-code logins and that
   * getLoginController returns for non-legacy accounts.
   */
  public static void injectLoginController(RestAccountSetUpController instance,
      OAuth2LoginController loginController) {
    instance.loginController = loginController;
  }

  /**
   * Sets the Preferences instance that setUpAccount, persistAccount and cleanUpAccount all use to
   * save, register and delete accounts.
   */
  public static void injectPreferences(RestAccountSetUpController instance,
      Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectCorrectLoginIdentityVerifier(RestAccountSetUpController instance,
      CorrectLoginIdentityVerifier correctLoginIdentityVerifier) {
    instance.correctLoginIdentityVerifier = correctLoginIdentityVerifier;
  }

  /**
   * Sets the helper whose Play services check decides both push use and the check interval in
   * createRestAccount.
   */
  public static void injectPlayStoreAvailabilityHelper(RestAccountSetUpController instance,
      PlayStoreAvailabilityHelper playStoreAvailabilityHelper) {
    instance.playStoreAvailabilityHelper = playStoreAvailabilityHelper;
  }

  public static void injectUserActionServiceHelper(RestAccountSetUpController instance,
      UserActionServiceHelper userActionServiceHelper) {
    instance.userActionServiceHelper = userActionServiceHelper;
  }

  /**
   * Sets the repository that persistAccount writes the fallback identity into.
   */
  public static void injectIdentityRepo(RestAccountSetUpController instance,
      IdentityRepo identityRepo) {
    instance.identityRepo = identityRepo;
  }

  public static void injectMailFolderTreeRefresher(RestAccountSetUpController instance,
      MailFolderTreeRefresher mailFolderTreeRefresher) {
    instance.mailFolderTreeRefresher = mailFolderTreeRefresher;
  }

  public static void injectNavigationDrawerManager(RestAccountSetUpController instance,
      NavigationDrawerManager navigationDrawerManager) {
    instance.navigationDrawerManager = navigationDrawerManager;
  }

  /**
   * Sets the subscriber that registers security pushes as the last of the after-login steps.
   */
  public static void injectSecurityPushSubscriber(RestAccountSetUpController instance,
      SecurityPushSubscriber securityPushSubscriber) {
    instance.securityPushSubscriber = securityPushSubscriber;
  }
}
