/*
 * Fills eight fields of a NavigationDrawerViewModelFactory, following Dagger's MembersInjector
 * contract. create or the constructor stores one javax.inject Provider per field without calling
 * it. injectMembers later calls get() on every provider in a fixed order and hands each value to a
 * static setter that assigns it to the factory's field. Because the providers are kept, each
 * injectMembers call fetches values again, and sharing between factories rests on the provider
 * bindings. The factory therefore holds its payment, preferences, update, tracking, purchase,
 * dispatcher, feature and folder helpers only after injectMembers has run.
 */
package com.meltarix.portal.navigationDrawer.viewmodel;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.FolderHelperWrapper;
import com.meltarix.portal.helper.update.InAppUpdateHelper;
import com.meltarix.portal.iap.IapWrapper;
import com.meltarix.portal.manager.PayMailManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Held only as providers; a provider whose get() is expensive is not called until injection.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NavigationDrawerViewModelFactory_MembersInjector implements MembersInjector<NavigationDrawerViewModelFactory> {
  private final Provider<PayMailManager> payMailManagerProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<InAppUpdateHelper> inAppUpdateHelperProvider;

  // Named trackerHelper to match the factory's field, though its type is MailModuleTracker.
  private final Provider<MailModuleTracker> trackerHelperProvider;

  private final Provider<IapWrapper> iapWrapperProvider;

  // Supplies whatever CoroutineDispatcher is bound for this injection point; the dispatcher is not
  // chosen or created in this class.
  private final Provider<CoroutineDispatcher> backgroundDispatcherProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<FolderHelperWrapper> folderHelperWrapperProvider;

  // The stored providers are never null-checked; a null one surfaces as a NullPointerException at
  // the matching get() in injectMembers.
  public NavigationDrawerViewModelFactory_MembersInjector(
      Provider<PayMailManager> payMailManagerProvider, Provider<Preferences> preferencesProvider,
      Provider<InAppUpdateHelper> inAppUpdateHelperProvider,
      Provider<MailModuleTracker> trackerHelperProvider, Provider<IapWrapper> iapWrapperProvider,
      Provider<CoroutineDispatcher> backgroundDispatcherProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<FolderHelperWrapper> folderHelperWrapperProvider) {
    this.payMailManagerProvider = payMailManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.inAppUpdateHelperProvider = inAppUpdateHelperProvider;
    this.trackerHelperProvider = trackerHelperProvider;
    this.iapWrapperProvider = iapWrapperProvider;
    this.backgroundDispatcherProvider = backgroundDispatcherProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.folderHelperWrapperProvider = folderHelperWrapperProvider;
  }

  // Forwards to the constructor unchanged; parameter order must match the constructor's, which the
  // distinct types enforce at compile time.
  public static MembersInjector<NavigationDrawerViewModelFactory> create(
      Provider<PayMailManager> payMailManagerProvider, Provider<Preferences> preferencesProvider,
      Provider<InAppUpdateHelper> inAppUpdateHelperProvider,
      Provider<MailModuleTracker> trackerHelperProvider, Provider<IapWrapper> iapWrapperProvider,
      Provider<CoroutineDispatcher> backgroundDispatcherProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<FolderHelperWrapper> folderHelperWrapperProvider) {
    return new NavigationDrawerViewModelFactory_MembersInjector(payMailManagerProvider, preferencesProvider, inAppUpdateHelperProvider, trackerHelperProvider, iapWrapperProvider, backgroundDispatcherProvider, featureManagerProvider, folderHelperWrapperProvider);
  }

  // Order runs from payMailManager to folderHelperWrapper; a get() that throws leaves the earlier
  // fields assigned and the later ones untouched.
  @Override
  public void injectMembers(NavigationDrawerViewModelFactory instance) {
    injectPayMailManager(instance, payMailManagerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectInAppUpdateHelper(instance, inAppUpdateHelperProvider.get());
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectIapWrapper(instance, iapWrapperProvider.get());
    injectBackgroundDispatcher(instance, backgroundDispatcherProvider.get());
    injectFeatureManager(instance, featureManagerProvider.get());
    injectFolderHelperWrapper(instance, folderHelperWrapperProvider.get());
  }

  // Each setter is a direct assignment to a non-private field, so it overwrites any prior value
  // and accepts null.
  public static void injectPayMailManager(NavigationDrawerViewModelFactory instance,
      PayMailManager payMailManager) {
    instance.payMailManager = payMailManager;
  }

  public static void injectPreferences(NavigationDrawerViewModelFactory instance,
      Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectInAppUpdateHelper(NavigationDrawerViewModelFactory instance,
      InAppUpdateHelper inAppUpdateHelper) {
    instance.inAppUpdateHelper = inAppUpdateHelper;
  }

  public static void injectTrackerHelper(NavigationDrawerViewModelFactory instance,
      MailModuleTracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectIapWrapper(NavigationDrawerViewModelFactory instance,
      IapWrapper iapWrapper) {
    instance.iapWrapper = iapWrapper;
  }

  // Only stores the dispatcher; the factory decides where it is used.
  public static void injectBackgroundDispatcher(NavigationDrawerViewModelFactory instance,
      CoroutineDispatcher backgroundDispatcher) {
    instance.backgroundDispatcher = backgroundDispatcher;
  }

  public static void injectFeatureManager(NavigationDrawerViewModelFactory instance,
      FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }

  // Last setter called by injectMembers, so folderHelperWrapper is filled only after all seven
  // others.
  public static void injectFolderHelperWrapper(NavigationDrawerViewModelFactory instance,
      FolderHelperWrapper folderHelperWrapper) {
    instance.folderHelperWrapper = folderHelperWrapper;
  }
}
