/*
 * Fills the fields of a NavigationDrawerViewModelComposeFactory through Dagger: each of eighteen
 * providers supplies one dependency, and injectMembers writes them into the instance one after
 * another. The static create method builds an injector, and the static inject methods set a single
 * field directly. Values are assigned straight to the factory's fields, so those fields must be
 * visible to this class. Provider.get is called on every injection, so an unscoped binding yields
 * a new object for each factory injected.
 */
package com.meltarix.portal.navigationDrawer.compose;

import android.content.Context;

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

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Suppresses unchecked and raw type warnings and the warning on using Kotlin internal declarations
 * from Java.
 */
@SuppressWarnings({"unchecked", "rawtypes", "KotlinInternalInJava"})
public final class NavigationDrawerViewModelComposeFactory_MembersInjector implements MembersInjector<NavigationDrawerViewModelComposeFactory> {
  // One provider per injected field; each is asked for its value only when injectMembers runs, not
  // at construction.
  private final Provider<Context> contextProvider;

  private final Provider<PayMailManager> payMailManagerProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<InAppUpdateHelper> inAppUpdateHelperProvider;

  // Named trackerHelper but supplies a MailModuleTracker, matching the field it fills.
  private final Provider<MailModuleTracker> trackerHelperProvider;

  private final Provider<IapWrapper> iapWrapperProvider;

  // Which dispatcher this yields is decided by the Dagger binding for CoroutineDispatcher.
  private final Provider<CoroutineDispatcher> backgroundDispatcherProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<FolderRepository> folderRepositoryProvider;

  private final Provider<DrawerAccountListRepo> drawerAccountListRepoProvider;

  private final Provider<DefaultNavigationDrawerRepo> navigationDrawerRepoProvider;

  private final Provider<PinLockManager> pinLockManagerProvider;

  private final Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider;

  private final Provider<PersistentCommandEnqueuer> commandEnqueuerProvider;

  // Named commandsProvider like the field it fills; its get returns a CommandsProvider object, not
  // another Provider.
  private final Provider<CommandsProvider> commandsProvider;

  private final Provider<SpinnerStateManager> spinnerStateManagerProvider;

  // Whether get returns one shared manager depends on how NavigationDrawerManager is scoped in the
  // Dagger graph.
  private final Provider<NavigationDrawerManager> navigationDrawerManagerProvider;

  private final Provider<WebDe3WayInboxFolderNameSetter> webDe3WayInboxFolderNameSetterProvider;

  // Stores the providers only; no dependency is created until injectMembers runs.
  public NavigationDrawerViewModelComposeFactory_MembersInjector(Provider<Context> contextProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<Preferences> preferencesProvider,
      Provider<InAppUpdateHelper> inAppUpdateHelperProvider,
      Provider<MailModuleTracker> trackerHelperProvider,
      Provider<IapWrapper> iapWrapperProvider,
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

  // Builds an injector from the eighteen providers, given in the constructor's order; it keeps no
  // state beyond them.
  public static MembersInjector<NavigationDrawerViewModelComposeFactory> create(Provider<Context> contextProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<Preferences> preferencesProvider,
      Provider<InAppUpdateHelper> inAppUpdateHelperProvider,
      Provider<MailModuleTracker> trackerHelperProvider,
      Provider<IapWrapper> iapWrapperProvider,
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
    // Passes the providers on unchanged, so the injector holds the very Provider objects given
    // here.
    return new NavigationDrawerViewModelComposeFactory_MembersInjector(contextProvider, payMailManagerProvider, preferencesProvider, inAppUpdateHelperProvider, trackerHelperProvider, iapWrapperProvider, backgroundDispatcherProvider, featureManagerProvider, folderRepositoryProvider, drawerAccountListRepoProvider, navigationDrawerRepoProvider, pinLockManagerProvider, smartInboxPermissionStoreProvider, commandEnqueuerProvider, commandsProvider, spinnerStateManagerProvider, navigationDrawerManagerProvider, webDe3WayInboxFolderNameSetterProvider);
  }

  // Sets each field in declaration order, asking its provider anew each time. The instance is not
  // checked for null, so a null instance throws on the first field write.
  @Override
  public void injectMembers(NavigationDrawerViewModelComposeFactory instance) {
    injectContext(instance, contextProvider.get());
    injectPayMailManager(instance, payMailManagerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectInAppUpdateHelper(instance, inAppUpdateHelperProvider.get());
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectIapWrapper(instance, iapWrapperProvider.get());
    // The dispatcher is injected like any other value; no thread switch happens here.
    injectBackgroundDispatcher(instance, backgroundDispatcherProvider.get());
    injectFeatureManager(instance, featureManagerProvider.get());
    injectFolderRepository(instance, folderRepositoryProvider.get());
    injectDrawerAccountListRepo(instance, drawerAccountListRepoProvider.get());
    injectNavigationDrawerRepo(instance, navigationDrawerRepoProvider.get());
    injectPinLockManager(instance, pinLockManagerProvider.get());
    injectSmartInboxPermissionStore(instance, smartInboxPermissionStoreProvider.get());
    injectCommandEnqueuer(instance, commandEnqueuerProvider.get());
    injectCommandsProvider(instance, commandsProvider.get());
    injectSpinnerStateManager(instance, spinnerStateManagerProvider.get());
    injectNavigationDrawerManager(instance, navigationDrawerManagerProvider.get());
    injectWebDe3WayInboxFolderNameSetter(instance, webDe3WayInboxFolderNameSetterProvider.get());
  }

  // Writes the field directly; each inject method below does the same for its one field, without
  // touching the others.
  public static void injectContext(NavigationDrawerViewModelComposeFactory instance, Context context) {
    instance.context = context;
  }

  public static void injectPayMailManager(NavigationDrawerViewModelComposeFactory instance, PayMailManager payMailManager) {
    instance.payMailManager = payMailManager;
  }

  // Public and static, so one field can be set without building an injector or calling the other
  // providers.
  public static void injectPreferences(NavigationDrawerViewModelComposeFactory instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectInAppUpdateHelper(NavigationDrawerViewModelComposeFactory instance, InAppUpdateHelper inAppUpdateHelper) {
    instance.inAppUpdateHelper = inAppUpdateHelper;
  }

  public static void injectTrackerHelper(NavigationDrawerViewModelComposeFactory instance, MailModuleTracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectIapWrapper(NavigationDrawerViewModelComposeFactory instance, IapWrapper iapWrapper) {
    instance.iapWrapper = iapWrapper;
  }

  // Replaces any dispatcher already set; nothing here checks for null, so a null value is stored
  // as given.
  public static void injectBackgroundDispatcher(NavigationDrawerViewModelComposeFactory instance, CoroutineDispatcher backgroundDispatcher) {
    instance.backgroundDispatcher = backgroundDispatcher;
  }

  public static void injectFeatureManager(NavigationDrawerViewModelComposeFactory instance, FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }

  public static void injectFolderRepository(NavigationDrawerViewModelComposeFactory instance, FolderRepository folderRepository) {
    instance.folderRepository = folderRepository;
  }

  public static void injectDrawerAccountListRepo(NavigationDrawerViewModelComposeFactory instance, DrawerAccountListRepo drawerAccountListRepo) {
    instance.drawerAccountListRepo = drawerAccountListRepo;
  }

  public static void injectNavigationDrawerRepo(NavigationDrawerViewModelComposeFactory instance, DefaultNavigationDrawerRepo navigationDrawerRepo) {
    instance.navigationDrawerRepo = navigationDrawerRepo;
  }

  public static void injectPinLockManager(NavigationDrawerViewModelComposeFactory instance, PinLockManager pinLockManager) {
    instance.pinLockManager = pinLockManager;
  }

  public static void injectSmartInboxPermissionStore(NavigationDrawerViewModelComposeFactory instance, SmartInboxPermissionStore smartInboxPermissionStore) {
    instance.smartInboxPermissionStore = smartInboxPermissionStore;
  }

  // The enqueuer is stored as given; its use is up to the factory.
  public static void injectCommandEnqueuer(NavigationDrawerViewModelComposeFactory instance, PersistentCommandEnqueuer commandEnqueuer) {
    instance.commandEnqueuer = commandEnqueuer;
  }

  public static void injectCommandsProvider(NavigationDrawerViewModelComposeFactory instance, CommandsProvider commandsProvider) {
    instance.commandsProvider = commandsProvider;
  }

  public static void injectSpinnerStateManager(NavigationDrawerViewModelComposeFactory instance, SpinnerStateManager spinnerStateManager) {
    instance.spinnerStateManager = spinnerStateManager;
  }

  // Gives the factory the manager whose flows hold the selected account, categories mode and
  // selected folder.
  public static void injectNavigationDrawerManager(NavigationDrawerViewModelComposeFactory instance, NavigationDrawerManager navigationDrawerManager) {
    instance.navigationDrawerManager = navigationDrawerManager;
  }

  // The last field injectMembers sets; once it is written the factory holds all eighteen
  // dependencies.
  public static void injectWebDe3WayInboxFolderNameSetter(NavigationDrawerViewModelComposeFactory instance, WebDe3WayInboxFolderNameSetter webDe3WayInboxFolderNameSetter) {
    instance.webDe3WayInboxFolderNameSetter = webDe3WayInboxFolderNameSetter;
  }
}
