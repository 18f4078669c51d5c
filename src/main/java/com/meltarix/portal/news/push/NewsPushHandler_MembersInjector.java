/*
 * Dagger uses this injector to fill a handler that already exists. The constructor or create
 * stores one provider per dependency, and injectMembers asks each provider once and writes the
 * result straight into the matching field. The static inject methods each do one assignment and
 * can also be called directly with a ready value. They assign the handler's fields from outside
 * its class within the same package, so those fields must stay non-private and writable.
 */
package com.meltarix.portal.news.push;

import android.content.Context;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.news.preferences.NewsPushAccountManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the five injectable fields of a NewsPushHandler from their providers.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NewsPushHandler_MembersInjector implements MembersInjector<NewsPushHandler> {
  // Providers are only stored here; nothing is fetched until injectMembers runs, so each call of
  // it takes values anew from the providers.
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<Context> contextProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<NewsPushAccountManager> newsPushAccountManagerProvider;

  public NewsPushHandler_MembersInjector(Provider<Tracker> trackerHelperProvider,
      Provider<Context> contextProvider, Provider<FeatureManager> featureManagerProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<NewsPushAccountManager> newsPushAccountManagerProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.contextProvider = contextProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.newsPushAccountManagerProvider = newsPushAccountManagerProvider;
  }

  // Returns a new injector on each call; nothing is cached.
  public static MembersInjector<NewsPushHandler> create(Provider<Tracker> trackerHelperProvider,
      Provider<Context> contextProvider, Provider<FeatureManager> featureManagerProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<NewsPushAccountManager> newsPushAccountManagerProvider) {
    return new NewsPushHandler_MembersInjector(trackerHelperProvider, contextProvider, featureManagerProvider, rxCommandExecutorProvider, newsPushAccountManagerProvider);
  }

  // Sets the fields in a fixed order, tracker first and account manager last; if a provider
  // throws, the fields after it stay unset.
  @Override
  public void injectMembers(NewsPushHandler instance) {
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectContext(instance, contextProvider.get());
    injectFeatureManager(instance, featureManagerProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    injectNewsPushAccountManager(instance, newsPushAccountManagerProvider.get());
  }

  // Overwrites any value the field already holds, with no null check.
  public static void injectTrackerHelper(NewsPushHandler instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectContext(NewsPushHandler instance, Context context) {
    instance.context = context;
  }

  public static void injectFeatureManager(NewsPushHandler instance, FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }

  public static void injectRxCommandExecutor(NewsPushHandler instance,
      RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  public static void injectNewsPushAccountManager(NewsPushHandler instance,
      NewsPushAccountManager newsPushAccountManager) {
    instance.newsPushAccountManager = newsPushAccountManager;
  }
}
