/*
 * Builds GradleModuleInitializer objects for a Dagger dependency graph from twenty-one providers,
 * one for each constructor argument. The providers are handed in once, through create or the
 * constructor, and kept in final fields; nothing else is stored or changed. Each call to get pulls
 * one value from every provider, left to right in constructor order, and passes them to
 * newInstance, which only calls the GradleModuleInitializer constructor. newInstance can also be
 * called directly with ready-made objects, bypassing the providers.
 */
package com.meltarix.portal;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.core.MailComposeModulePlugin;
import com.meltarix.portal.core.MailDraftSyncModuleAdapter;
import com.meltarix.portal.core.MailOutboxSyncModuleAdapter;
import com.meltarix.portal.core.MailPgpModulePlugin;
import com.meltarix.portal.core.MailSyncModuleAdapterImpl;
import com.meltarix.portal.core.SecurityVerificationModuleAdapterImpl;
import com.meltarix.portal.feedbackdialog.FeedbackDialogAdapter;
import com.meltarix.portal.gradlemoduleadapter.DomainsModuleAdapter;
import com.meltarix.portal.gradlemoduleadapter.NetIdModuleAdapterImpl;
import com.meltarix.portal.trackandtrace.TrackAndTraceAdapter;
import com.meltarix.portal.tracking.TrackingModulePlugin;
import com.meltarix.portal.trackingcrashes.TrackingCrashesAdapterImpl;
import com.meltarix.portal.trusteddialog.TrustedDialogAdapter;
import com.meltarix.portal.ui.login.MailLoginAdapter;
import com.meltarix.portal.ui.maillist.MailListModuleAdapterImpl;
import com.meltarix.portal.ui.newsletter.LottieColorsProviderImpl;
import com.meltarix.portal.ui.newsletter.NewsletterWebViewAdapterImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import okhttp3.OkHttpClient;

/**
 * Implements Dagger's Factory contract, so the graph can use it as a Provider of
 * GradleModuleInitializer. get keeps no cached result and builds a new object on every call.
 */
public final class GradleModuleInitializer_Factory implements Factory<GradleModuleInitializer> {
  /**
   * Supplies the Context passed first to the constructor. Like every field below, it is read only
   * in get and never reassigned.
   */
  private final Provider<Context> contextProvider;

  private final Provider<TrackingModulePlugin> trackingModulePluginProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<DomainsModuleAdapter> domainsModuleAdapterProvider;

  private final Provider<MailComposeModulePlugin> mailComposeModulePluginProvider;

  private final Provider<MailPgpModulePlugin> mailPgpModulePluginProvider;

  private final Provider<MailDraftSyncModuleAdapter> mailDraftSyncModuleAdapterProvider;

  private final Provider<MailOutboxSyncModuleAdapter> mailOutboxSyncModuleAdapterProvider;

  /**
   * Typed to the concrete MailSyncModuleAdapterImpl rather than an abstraction, so the binding
   * must yield that class or a subclass of it.
   */
  private final Provider<MailSyncModuleAdapterImpl> mailSyncModuleAdapterProvider;

  private final Provider<TrackAndTraceAdapter> trackAndTraceAdapterProvider;

  private final Provider<MailLoginAdapter> mailLoginAdapterProvider;

  private final Provider<TrustedDialogAdapter> trustedDialogAdapterProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<FeedbackDialogAdapter> feedbackDialogAdapterProvider;

  private final Provider<MailListModuleAdapterImpl> mailListModuleAdapterProvider;

  private final Provider<NewsletterWebViewAdapterImpl> newsletterWebviewModuleAdapterProvider;

  /**
   * Yields the LottieColorsProviderImpl object itself, which get passes to newInstance under the
   * parameter name lottieColorsProvider.
   */
  private final Provider<LottieColorsProviderImpl> lottieColorsProvider;

  private final Provider<SecurityVerificationModuleAdapterImpl> securityVerificationModuleAdapterProvider;

  /**
   * Supplies the CoroutineDispatcher passed on as backgroundDispatcher. Which dispatcher arrives
   * depends entirely on the graph's binding for this type.
   */
  private final Provider<CoroutineDispatcher> backgroundDispatcherProvider;

  private final Provider<NetIdModuleAdapterImpl> netIdModuleAdapterProvider;

  /**
   * Last provider in the sequence. Adding a dependency means adding a field, a parameter in the
   * constructor, create and newInstance, and an argument in get, each at the matching position.
   */
  private final Provider<TrackingCrashesAdapterImpl> trackingCrashesAdapterProvider;

  /**
   * Stores the providers without calling any of them, so building the factory does not construct
   * any dependency. The first pull happens in get.
   */
  public GradleModuleInitializer_Factory(Provider<Context> contextProvider,
      Provider<TrackingModulePlugin> trackingModulePluginProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<DomainsModuleAdapter> domainsModuleAdapterProvider,
      Provider<MailComposeModulePlugin> mailComposeModulePluginProvider,
      Provider<MailPgpModulePlugin> mailPgpModulePluginProvider,
      Provider<MailDraftSyncModuleAdapter> mailDraftSyncModuleAdapterProvider,
      Provider<MailOutboxSyncModuleAdapter> mailOutboxSyncModuleAdapterProvider,
      Provider<MailSyncModuleAdapterImpl> mailSyncModuleAdapterProvider,
      Provider<TrackAndTraceAdapter> trackAndTraceAdapterProvider,
      Provider<MailLoginAdapter> mailLoginAdapterProvider,
      Provider<TrustedDialogAdapter> trustedDialogAdapterProvider,
      Provider<Preferences> preferencesProvider,
      Provider<FeedbackDialogAdapter> feedbackDialogAdapterProvider,
      Provider<MailListModuleAdapterImpl> mailListModuleAdapterProvider,
      Provider<NewsletterWebViewAdapterImpl> newsletterWebviewModuleAdapterProvider,
      Provider<LottieColorsProviderImpl> lottieColorsProvider,
      Provider<SecurityVerificationModuleAdapterImpl> securityVerificationModuleAdapterProvider,
      Provider<CoroutineDispatcher> backgroundDispatcherProvider,
      Provider<NetIdModuleAdapterImpl> netIdModuleAdapterProvider,
      Provider<TrackingCrashesAdapterImpl> trackingCrashesAdapterProvider) {
    // These assignments mirror the parameter list one to one. A field left unassigned would stay
    // null and make get throw a NullPointerException when it reaches that provider.
    this.contextProvider = contextProvider;
    this.trackingModulePluginProvider = trackingModulePluginProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.domainsModuleAdapterProvider = domainsModuleAdapterProvider;
    this.mailComposeModulePluginProvider = mailComposeModulePluginProvider;
    this.mailPgpModulePluginProvider = mailPgpModulePluginProvider;
    this.mailDraftSyncModuleAdapterProvider = mailDraftSyncModuleAdapterProvider;
    this.mailOutboxSyncModuleAdapterProvider = mailOutboxSyncModuleAdapterProvider;
    this.mailSyncModuleAdapterProvider = mailSyncModuleAdapterProvider;
    this.trackAndTraceAdapterProvider = trackAndTraceAdapterProvider;
    this.mailLoginAdapterProvider = mailLoginAdapterProvider;
    this.trustedDialogAdapterProvider = trustedDialogAdapterProvider;
    this.preferencesProvider = preferencesProvider;
    this.feedbackDialogAdapterProvider = feedbackDialogAdapterProvider;
    this.mailListModuleAdapterProvider = mailListModuleAdapterProvider;
    this.newsletterWebviewModuleAdapterProvider = newsletterWebviewModuleAdapterProvider;
    this.lottieColorsProvider = lottieColorsProvider;
    this.securityVerificationModuleAdapterProvider = securityVerificationModuleAdapterProvider;
    this.backgroundDispatcherProvider = backgroundDispatcherProvider;
    this.netIdModuleAdapterProvider = netIdModuleAdapterProvider;
    this.trackingCrashesAdapterProvider = trackingCrashesAdapterProvider;
  }

  @Override
  public GradleModuleInitializer get() {
    // Java evaluates these arguments left to right, so the providers are queried in constructor
    // order, from Context to TrackingCrashesAdapterImpl. If one throws, the providers after it are
    // never called and no initializer is built. Every value, including null, is passed on
    // unchecked.
    return newInstance(contextProvider.get(), trackingModulePluginProvider.get(), okHttpClientProvider.get(), domainsModuleAdapterProvider.get(), mailComposeModulePluginProvider.get(), mailPgpModulePluginProvider.get(), mailDraftSyncModuleAdapterProvider.get(), mailOutboxSyncModuleAdapterProvider.get(), mailSyncModuleAdapterProvider.get(), trackAndTraceAdapterProvider.get(), mailLoginAdapterProvider.get(), trustedDialogAdapterProvider.get(), preferencesProvider.get(), feedbackDialogAdapterProvider.get(), mailListModuleAdapterProvider.get(), newsletterWebviewModuleAdapterProvider.get(), lottieColorsProvider.get(), securityVerificationModuleAdapterProvider.get(), backgroundDispatcherProvider.get(), netIdModuleAdapterProvider.get(), trackingCrashesAdapterProvider.get());
  }

  /**
   * Static entry point that can be used instead of the constructor. It forwards the same
   * twenty-one providers in the same order and adds no checks or caching.
   */
  public static GradleModuleInitializer_Factory create(Provider<Context> contextProvider,
      Provider<TrackingModulePlugin> trackingModulePluginProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<DomainsModuleAdapter> domainsModuleAdapterProvider,
      Provider<MailComposeModulePlugin> mailComposeModulePluginProvider,
      Provider<MailPgpModulePlugin> mailPgpModulePluginProvider,
      Provider<MailDraftSyncModuleAdapter> mailDraftSyncModuleAdapterProvider,
      Provider<MailOutboxSyncModuleAdapter> mailOutboxSyncModuleAdapterProvider,
      Provider<MailSyncModuleAdapterImpl> mailSyncModuleAdapterProvider,
      Provider<TrackAndTraceAdapter> trackAndTraceAdapterProvider,
      Provider<MailLoginAdapter> mailLoginAdapterProvider,
      Provider<TrustedDialogAdapter> trustedDialogAdapterProvider,
      Provider<Preferences> preferencesProvider,
      Provider<FeedbackDialogAdapter> feedbackDialogAdapterProvider,
      Provider<MailListModuleAdapterImpl> mailListModuleAdapterProvider,
      Provider<NewsletterWebViewAdapterImpl> newsletterWebviewModuleAdapterProvider,
      Provider<LottieColorsProviderImpl> lottieColorsProvider,
      Provider<SecurityVerificationModuleAdapterImpl> securityVerificationModuleAdapterProvider,
      Provider<CoroutineDispatcher> backgroundDispatcherProvider,
      Provider<NetIdModuleAdapterImpl> netIdModuleAdapterProvider,
      Provider<TrackingCrashesAdapterImpl> trackingCrashesAdapterProvider) {
    return new GradleModuleInitializer_Factory(contextProvider, trackingModulePluginProvider, okHttpClientProvider, domainsModuleAdapterProvider, mailComposeModulePluginProvider, mailPgpModulePluginProvider, mailDraftSyncModuleAdapterProvider, mailOutboxSyncModuleAdapterProvider, mailSyncModuleAdapterProvider, trackAndTraceAdapterProvider, mailLoginAdapterProvider, trustedDialogAdapterProvider, preferencesProvider, feedbackDialogAdapterProvider, mailListModuleAdapterProvider, newsletterWebviewModuleAdapterProvider, lottieColorsProvider, securityVerificationModuleAdapterProvider, backgroundDispatcherProvider, netIdModuleAdapterProvider, trackingCrashesAdapterProvider);
  }

  /**
   * Builds an initializer from objects that are already resolved. get funnels through here, and
   * code that already holds the dependencies can call it without any providers.
   */
  public static GradleModuleInitializer newInstance(Context context,
      TrackingModulePlugin trackingModulePlugin, OkHttpClient okHttpClient,
      DomainsModuleAdapter domainsModuleAdapter, MailComposeModulePlugin mailComposeModulePlugin,
      MailPgpModulePlugin mailPgpModulePlugin,
      MailDraftSyncModuleAdapter mailDraftSyncModuleAdapter,
      MailOutboxSyncModuleAdapter mailOutboxSyncModuleAdapter,
      MailSyncModuleAdapterImpl mailSyncModuleAdapter, TrackAndTraceAdapter trackAndTraceAdapter,
      MailLoginAdapter mailLoginAdapter, TrustedDialogAdapter trustedDialogAdapter,
      Preferences preferences, FeedbackDialogAdapter feedbackDialogAdapter,
      MailListModuleAdapterImpl mailListModuleAdapter,
      NewsletterWebViewAdapterImpl newsletterWebviewModuleAdapter,
      LottieColorsProviderImpl lottieColorsProvider,
      SecurityVerificationModuleAdapterImpl securityVerificationModuleAdapter,
      CoroutineDispatcher backgroundDispatcher, NetIdModuleAdapterImpl netIdModuleAdapter,
      TrackingCrashesAdapterImpl trackingCrashesAdapter) {
    // The argument order must match GradleModuleInitializer's constructor exactly. Reordering
    // means updating get, create, newInstance and this factory's constructor together, because all
    // of them follow the same sequence.
    return new GradleModuleInitializer(context, trackingModulePlugin, okHttpClient, domainsModuleAdapter, mailComposeModulePlugin, mailPgpModulePlugin, mailDraftSyncModuleAdapter, mailOutboxSyncModuleAdapter, mailSyncModuleAdapter, trackAndTraceAdapter, mailLoginAdapter, trustedDialogAdapter, preferences, feedbackDialogAdapter, mailListModuleAdapter, newsletterWebviewModuleAdapter, lottieColorsProvider, securityVerificationModuleAdapter, backgroundDispatcher, netIdModuleAdapter, trackingCrashesAdapter);
  }
}
