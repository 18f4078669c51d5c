/*
 * Fills the injectable fields of a MainFragment that already exists, rather than constructing one.
 * The fragment is created elsewhere, then passed to injectMembers, which asks each of eight
 * providers for one value and writes it straight into the matching field. The static inject
 * methods each set a single field and can also be called alone, for example to replace one
 * dependency. Because the fields are assigned directly, they must be visible from this package.
 * Until injectMembers runs, each field keeps whatever value the fragment gave it, which is null
 * unless the fragment sets one.
 */
package com.meltarix.portal.ui.main;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.database.repositories.FolderRepository;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.modules.MailIntentResolver;
import com.meltarix.portal.navigationDrawer.compose.NavigationDrawerManager;
import com.meltarix.portal.ui.maillist.MailListModuleAdapterImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainFragment_MembersInjector implements MembersInjector<MainFragment> {
  /**
   * One provider per injected field; all eight are final and fixed at construction.
   */
  private final Provider<MailModuleTracker> trackerProvider;

  private final Provider<MailIntentResolver> mailIntentResolverProvider;

  /**
   * The fragment receives the view model factory itself, not a view model, so view model creation
   * happens later in the fragment.
   */
  private final Provider<MainFragmentViewModelFactory> mainFragmentViewModelFactoryProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<MailListModuleAdapterImpl> mailListModuleAdapterImplProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<FolderRepository> folderRepositoryProvider;

  private final Provider<NavigationDrawerManager> navigationDrawerManagerProvider;

  /**
   * Only stores the providers; no dependency is requested until injectMembers is called.
   */
  public MainFragment_MembersInjector(Provider<MailModuleTracker> trackerProvider,
      Provider<MailIntentResolver> mailIntentResolverProvider,
      Provider<MainFragmentViewModelFactory> mainFragmentViewModelFactoryProvider,
      Provider<Preferences> preferencesProvider,
      Provider<MailListModuleAdapterImpl> mailListModuleAdapterImplProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<FolderRepository> folderRepositoryProvider,
      Provider<NavigationDrawerManager> navigationDrawerManagerProvider) {
    this.trackerProvider = trackerProvider;
    this.mailIntentResolverProvider = mailIntentResolverProvider;
    this.mainFragmentViewModelFactoryProvider = mainFragmentViewModelFactoryProvider;
    this.preferencesProvider = preferencesProvider;
    this.mailListModuleAdapterImplProvider = mailListModuleAdapterImplProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.folderRepositoryProvider = folderRepositoryProvider;
    this.navigationDrawerManagerProvider = navigationDrawerManagerProvider;
  }

  /**
   * Returned as the MembersInjector interface, so callers depend only on injectMembers and not on
   * this concrete class.
   */
  public static MembersInjector<MainFragment> create(Provider<MailModuleTracker> trackerProvider,
      Provider<MailIntentResolver> mailIntentResolverProvider,
      Provider<MainFragmentViewModelFactory> mainFragmentViewModelFactoryProvider,
      Provider<Preferences> preferencesProvider,
      Provider<MailListModuleAdapterImpl> mailListModuleAdapterImplProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<FolderRepository> folderRepositoryProvider,
      Provider<NavigationDrawerManager> navigationDrawerManagerProvider) {
    return new MainFragment_MembersInjector(trackerProvider, mailIntentResolverProvider, mainFragmentViewModelFactoryProvider, preferencesProvider, mailListModuleAdapterImplProvider, featureManagerProvider, folderRepositoryProvider, navigationDrawerManagerProvider);
  }

  /**
   * Assigns all eight fields in a fixed order and calls each provider once per call. Calling
   * injectMembers again on the same fragment asks every provider again and overwrites all eight
   * fields with the new results.
   */
  @Override
  public void injectMembers(MainFragment instance) {
    injectTracker(instance, trackerProvider.get());
    injectMailIntentResolver(instance, mailIntentResolverProvider.get());
    injectMainFragmentViewModelFactory(instance, mainFragmentViewModelFactoryProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectMailListModuleAdapterImpl(instance, mailListModuleAdapterImplProvider.get());
    injectFeatureManager(instance, featureManagerProvider.get());
    injectFolderRepository(instance, folderRepositoryProvider.get());
    injectNavigationDrawerManager(instance, navigationDrawerManagerProvider.get());
  }

  /**
   * Plain field assignment with no null check, so passing null leaves the field null; the same
   * holds for every inject method below.
   */
  public static void injectTracker(MainFragment instance, MailModuleTracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectMailIntentResolver(MainFragment instance,
      MailIntentResolver mailIntentResolver) {
    instance.mailIntentResolver = mailIntentResolver;
  }

  public static void injectMainFragmentViewModelFactory(MainFragment instance,
      MainFragmentViewModelFactory mainFragmentViewModelFactory) {
    // Any view model factory already stored in the fragment is replaced by this one.
    instance.mainFragmentViewModelFactory = mainFragmentViewModelFactory;
  }

  public static void injectPreferences(MainFragment instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectMailListModuleAdapterImpl(MainFragment instance,
      MailListModuleAdapterImpl mailListModuleAdapterImpl) {
    // The concrete MailListModuleAdapterImpl type is injected here, not an interface, so the field
    // must be declared with a compatible type.
    instance.mailListModuleAdapterImpl = mailListModuleAdapterImpl;
  }

  public static void injectFeatureManager(MainFragment instance, FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }

  public static void injectFolderRepository(MainFragment instance,
      FolderRepository folderRepository) {
    instance.folderRepository = folderRepository;
  }

  /**
   * Last step of injectMembers. By the time this runs, all seven earlier fields are already set.
   */
  public static void injectNavigationDrawerManager(MainFragment instance,
      NavigationDrawerManager navigationDrawerManager) {
    instance.navigationDrawerManager = navigationDrawerManager;
  }
}
