/*
 * Builds NavigationDrawerViewModelComposeFactory objects for Dagger in two stages. The owner and
 * default-arguments providers feed the constructor through newInstance. The other eighteen
 * providers feed static setters on NavigationDrawerViewModelComposeFactory_MembersInjector, which
 * fill the new object's injected members one at a time. get() runs that whole sequence on each
 * call and returns the populated object, so one factory can hand out many independent instances.
 * create and the constructor only store the twenty providers, and no provider is read until get()
 * runs.
 */
package com.meltarix.portal.navigationDrawer.compose;

import android.content.Context;
import android.os.Bundle;

import androidx.savedstate.SavedStateRegistryOwner;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.core.controller.rest.CommandsProvider;
import com.meltarix.portal.database.repositories.FolderRepository;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.update.InAppUpdateHelper;
import com.meltarix.portal.iap.IapWrapper;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.navigationDrawer.repo.DefaultNavigationDrawerRepo;
import com.meltarix.portal.navigationDrawer.repo.DrawerAccountListRepo;
import com.meltarix.portal.navigationDrawer.ui.WebDe3WayInboxFolderNameSetter;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.ui.SpinnerStateManager;
import com.meltarix.portal.ui.pinlock.PinLockManager;
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class NavigationDrawerViewModelComposeFactory_Factory implements Factory<NavigationDrawerViewModelComposeFactory> {
  /**
   * Together with defaultArgsProvider, this is one of only two providers whose values reach the
   * constructor. Every other provider is applied after construction through member injection.
   */
  private final Provider<SavedStateRegistryOwner> ownerProvider;

  private final Provider<Bundle> defaultArgsProvider;

  private final Provider<Context> contextProvider;

  private final Provider<PayMailManager> payMailManagerProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<InAppUpdateHelper> inAppUpdateHelperProvider;

  private final Provider<MailModuleTracker> trackerHelperProvider;

  private final Provider<IapWrapper> iapWrapperProvider;

  private final Provider<CoroutineDispatcher> backgroundDispatcherProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<FolderRepository> folderRepositoryProvider;

  private final Provider<DrawerAccountListRepo> drawerAccountListRepoProvider;

  private final Provider<DefaultNavigationDrawerRepo> navigationDrawerRepoProvider;

  private final Provider<PinLockManager> pinLockManagerProvider;

  private final Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider;

  private final Provider<PersistentCommandEnqueuer> commandEnqueuerProvider;

  /**
   * This field holds a provider of a CommandsProvider and lacks the Provider suffix the other
   * fields use. get() reads it like any other provider.
   */
  private final Provider<CommandsProvider> commandsProvider;

  private final Provider<SpinnerStateManager> spinnerStateManagerProvider;

  /**
   * This provider can be backed by NavigationDrawerManager_Factory, whose get() builds a new
   * manager from its own preferences, feature manager and dispatcher providers.
   */
  private final Provider<NavigationDrawerManager> navigationDrawerManagerProvider;

  private final Provider<WebDe3WayInboxFolderNameSetter> webDe3WayInboxFolderNameSetterProvider;

  /**
   * The constructor only stores the providers. Its parameter order must line up with create, which
   * forwards its arguments by position.
   */
  public NavigationDrawerViewModelComposeFactory_Factory(
      Provider<SavedStateRegistryOwner> ownerProvider, Provider<Bundle> defaultArgsProvider,
      Provider<Context> contextProvider, Provider<PayMailManager> payMailManagerProvider,
      Provider<Preferences> preferencesProvider,
      Provider<InAppUpdateHelper> inAppUpdateHelperProvider,
      Provider<MailModuleTracker> trackerHelperProvider, Provider<IapWrapper> iapWrapperProvider,
      Provider<CoroutineDispatcher> backgroundDispatcherProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<FolderRepository> folderRepositoryProvider,
      Provider<DrawerAccountListRepo> drawerAccountListRepoProvider,
      Provider<DefaultNavigationDrawerRepo> navigationDrawerRepoProvider,
      Provider<PinLockManager> pinLockManagerProvider,
      Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider,
      Provider<PersistentCommandEnqueuer> commandEnqueuerProvider,
      Provider<CommandsProvider> commandsProvider,
      Provider<SpinnerStateManager> spinnerStateManagerProvider,
      Provider<NavigationDrawerManager> navigationDrawerManagerProvider,
      Provider<WebDe3WayInboxFolderNameSetter> webDe3WayInboxFolderNameSetterProvider) {
    this.ownerProvider = ownerProvider;
    this.defaultArgsProvider = defaultArgsProvider;
    this.contextProvider = contextProvider;
    this.payMailManagerProvider = payMailManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.inAppUpdateHelperProvider = inAppUpdateHelperProvider;
    this.trackerHelperProvider = trackerHelperProvider;
    this.iapWrapperProvider = iapWrapperProvider;
    this.backgroundDispatcherProvider = backgroundDispatcherProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.folderRepositoryProvider = folderRepositoryProvider;
    this.drawerAccountListRepoProvider = drawerAccountListRepoProvider;
    this.navigationDrawerRepoProvider = navigationDrawerRepoProvider;
    this.pinLockManagerProvider = pinLockManagerProvider;
    this.smartInboxPermissionStoreProvider = smartInboxPermissionStoreProvider;
    this.commandEnqueuerProvider = commandEnqueuerProvider;
    this.commandsProvider = commandsProvider;
    this.spinnerStateManagerProvider = spinnerStateManagerProvider;
    this.navigationDrawerManagerProvider = navigationDrawerManagerProvider;
    this.webDe3WayInboxFolderNameSetterProvider = webDe3WayInboxFolderNameSetterProvider;
  }

  @Override
  public NavigationDrawerViewModelComposeFactory get() {
    // Construction has to come first because each member injector needs an existing object to
    // write into. Owner and defaultArgs are read here, so a failing provider stops the build
    // before any member is set.
    NavigationDrawerViewModelComposeFactory instance = newInstance(ownerProvider.get(), defaultArgsProvider.get());
    // Each injector call sets one member from a fresh provider read, in the order written. If one
    // provider throws, the members after it stay unset and the partly built instance is not
    // returned.
    NavigationDrawerViewModelComposeFactory_MembersInjector.injectContext(instance, contextProvider.get());
    NavigationDrawerViewModelComposeFactory_MembersInjector.injectPayMailManager(instance, payMailManagerProvider.get());
    NavigationDrawerViewModelComposeFactory_MembersInjector.injectPreferences(instance, preferencesProvider.get());
    NavigationDrawerViewModelComposeFactory_MembersInjector.injectInAppUpdateHelper(instance, inAppUpdateHelperProvider.get());
    NavigationDrawerViewModelComposeFactory_MembersInjector.injectTrackerHelper(instance, trackerHelperProvider.get());
    NavigationDrawerViewModelComposeFactory_MembersInjector.injectIapWrapper(instance, iapWrapperProvider.get());
    NavigationDrawerViewModelComposeFactory_MembersInjector.injectBackgroundDispatcher(instance, backgroundDispatcherProvider.get());
    NavigationDrawerViewModelComposeFactory_MembersInjector.injectFeatureManager(instance, featureManagerProvider.get());
    NavigationDrawerViewModelComposeFactory_MembersInjector.injectFolderRepository(instance, folderRepositoryProvider.get());
    NavigationDrawerViewModelComposeFactory_MembersInjector.injectDrawerAccountListRepo(instance, drawerAccountListRepoProvider.get());
    NavigationDrawerViewModelComposeFactory_MembersInjector.injectNavigationDrawerRepo(instance, navigationDrawerRepoProvider.get());
    NavigationDrawerViewModelComposeFactory_MembersInjector.injectPinLockManager(instance, pinLockManagerProvider.get());
    NavigationDrawerViewModelComposeFactory_MembersInjector.injectSmartInboxPermissionStore(instance, smartInboxPermissionStoreProvider.get());
    NavigationDrawerViewModelComposeFactory_MembersInjector.injectCommandEnqueuer(instance, commandEnqueuerProvider.get());
    NavigationDrawerViewModelComposeFactory_MembersInjector.injectCommandsProvider(instance, commandsProvider.get());
    NavigationDrawerViewModelComposeFactory_MembersInjector.injectSpinnerStateManager(instance, spinnerStateManagerProvider.get());
    // Preferences, feature manager and background dispatcher are also read separately inside the
    // manager's own factory. Whether those values are the same objects injected above depends on
    // how the providers are scoped.
    NavigationDrawerViewModelComposeFactory_MembersInjector.injectNavigationDrawerManager(instance, navigationDrawerManagerProvider.get());
    NavigationDrawerViewModelComposeFactory_MembersInjector.injectWebDe3WayInboxFolderNameSetter(instance, webDe3WayInboxFolderNameSetterProvider.get());
    // All eighteen injected members have been set by this point. Nothing here keeps the instance,
    // so two calls to get() return two distinct objects.
    return instance;
  }

  /**
   * This static entry point wraps the twenty providers without reading any of them and forwards
   * them, in order, to the constructor.
   */
  public static NavigationDrawerViewModelComposeFactory_Factory create(
      Provider<SavedStateRegistryOwner> ownerProvider, Provider<Bundle> defaultArgsProvider,
      Provider<Context> contextProvider, Provider<PayMailManager> payMailManagerProvider,
      Provider<Preferences> preferencesProvider,
      Provider<InAppUpdateHelper> inAppUpdateHelperProvider,
      Provider<MailModuleTracker> trackerHelperProvider, Provider<IapWrapper> iapWrapperProvider,
      Provider<CoroutineDispatcher> backgroundDispatcherProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<FolderRepository> folderRepositoryProvider,
      Provider<DrawerAccountListRepo> drawerAccountListRepoProvider,
      Provider<DefaultNavigationDrawerRepo> navigationDrawerRepoProvider,
      Provider<PinLockManager> pinLockManagerProvider,
      Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider,
      Provider<PersistentCommandEnqueuer> commandEnqueuerProvider,
      Provider<CommandsProvider> commandsProvider,
      Provider<SpinnerStateManager> spinnerStateManagerProvider,
      Provider<NavigationDrawerManager> navigationDrawerManagerProvider,
      Provider<WebDe3WayInboxFolderNameSetter> webDe3WayInboxFolderNameSetterProvider) {
    return new NavigationDrawerViewModelComposeFactory_Factory(ownerProvider, defaultArgsProvider, contextProvider, payMailManagerProvider, preferencesProvider, inAppUpdateHelperProvider, trackerHelperProvider, iapWrapperProvider, backgroundDispatcherProvider, featureManagerProvider, folderRepositoryProvider, drawerAccountListRepoProvider, navigationDrawerRepoProvider, pinLockManagerProvider, smartInboxPermissionStoreProvider, commandEnqueuerProvider, commandsProvider, spinnerStateManagerProvider, navigationDrawerManagerProvider, webDe3WayInboxFolderNameSetterProvider);
  }

  /**
   * Builds the bare object from owner and defaultArgs only. A caller using this directly gets none
   * of the eighteen injected members that get() adds afterwards.
   */
  public static NavigationDrawerViewModelComposeFactory newInstance(SavedStateRegistryOwner owner,
      Bundle defaultArgs) {
    return new NavigationDrawerViewModelComposeFactory(owner, defaultArgs);
  }
}
