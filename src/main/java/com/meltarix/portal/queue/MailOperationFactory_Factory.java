/*
 * Builds MailOperationFactory instances from nineteen providers without resolving any of them up
 * front. The constructor and create only store the providers; get wraps each one with
 * DoubleCheck.lazy and passes the Lazy values to newInstance, which calls the MailOperationFactory
 * constructor in the same argument order. Each Lazy calls its provider the first time its get is
 * used and then returns that cached value, so a dependency the MailOperationFactory never reads is
 * never created. Each call to get wraps the providers again and builds a new MailOperationFactory.
 */
package com.meltarix.portal.queue;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.adapter.RestUiController;
import com.meltarix.portal.ads.inboxad.InboxAdDeleter;
import com.meltarix.portal.android.database.room.WidgetNotifier;
import com.meltarix.portal.android.mail.mailsync.operation.ListSmartFolderOperation;
import com.meltarix.portal.android.mail.mailsync.repo.VirtualFolderRepository;
import com.meltarix.portal.commands.mail.rest.EmptySpamOrTrashFolderUseCase;
import com.meltarix.portal.commands.mail.rest.SpecialFolderDetector;
import com.meltarix.portal.core.controller.rest.CommandsProvider;
import com.meltarix.portal.core.restmail.sync.MailSyncer;
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderCountHelper;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.database.repositories.FolderRepository;
import com.meltarix.portal.database.repositories.MailRepository;
import com.meltarix.portal.event.stream.AppMessageDispatcher;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.ui.SpinnerStateManager;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MailOperationFactory_Factory implements Factory<MailOperationFactory> {
  // Providers are kept unresolved here; they are called only through the Lazy wrappers made in
  // get.
  private final Provider<FolderRepository> folderRepositoryProvider;

  private final Provider<MailRepository> mailRepositoryProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  // Despite its name, this holds a Provider of MailCommunicatorProvider, not a communicator; get
  // wraps it into a Lazy of that type.
  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  // Likewise a Provider of CommandsProvider; the Lazy made from it yields a CommandsProvider.
  private final Provider<CommandsProvider> commandsProvider;

  private final Provider<InboxAdDeleter> inboxAdDeleterProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<MailSyncer> mailSyncerProvider;

  // Context is also supplied lazily, so it is not fetched until the MailOperationFactory first
  // uses it.
  private final Provider<Context> contextProvider;

  private final Provider<SpecialFolderDetector> specialFolderDetectorProvider;

  private final Provider<AppMessageDispatcher> messageDispatcherProvider;

  private final Provider<VirtualFolderCountHelper> virtualFolderCountHelperProvider;

  private final Provider<RestUiController> restUiControllerProvider;

  private final Provider<SpinnerStateManager> spinnerStateManagerProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  // Provider of ListSmartFolderOperation; newInstance takes a Lazy of the same type under the same
  // parameter name.
  private final Provider<ListSmartFolderOperation> smartFolderOperationProvider;

  private final Provider<EmptySpamOrTrashFolderUseCase> emptySpamOrTrashFolderUseCaseProvider;

  private final Provider<WidgetNotifier> widgetNotifierProvider;

  // Last in every parameter list of this class, matching its position in the MailOperationFactory
  // constructor call.
  private final Provider<VirtualFolderRepository> virtualFolderRepositoryProvider;

  // Only stores the providers; no provider is called during construction, so building this factory
  // triggers no dependency creation.
  public MailOperationFactory_Factory(Provider<FolderRepository> folderRepositoryProvider,
      Provider<MailRepository> mailRepositoryProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<CommandsProvider> commandsProvider,
      Provider<InboxAdDeleter> inboxAdDeleterProvider, Provider<Preferences> preferencesProvider,
      Provider<MailSyncer> mailSyncerProvider, Provider<Context> contextProvider,
      Provider<SpecialFolderDetector> specialFolderDetectorProvider,
      Provider<AppMessageDispatcher> messageDispatcherProvider,
      Provider<VirtualFolderCountHelper> virtualFolderCountHelperProvider,
      Provider<RestUiController> restUiControllerProvider,
      Provider<SpinnerStateManager> spinnerStateManagerProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<ListSmartFolderOperation> smartFolderOperationProvider,
      Provider<EmptySpamOrTrashFolderUseCase> emptySpamOrTrashFolderUseCaseProvider,
      Provider<WidgetNotifier> widgetNotifierProvider,
      Provider<VirtualFolderRepository> virtualFolderRepositoryProvider) {
    this.folderRepositoryProvider = folderRepositoryProvider;
    this.mailRepositoryProvider = mailRepositoryProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
    this.commandsProvider = commandsProvider;
    this.inboxAdDeleterProvider = inboxAdDeleterProvider;
    this.preferencesProvider = preferencesProvider;
    this.mailSyncerProvider = mailSyncerProvider;
    this.contextProvider = contextProvider;
    this.specialFolderDetectorProvider = specialFolderDetectorProvider;
    this.messageDispatcherProvider = messageDispatcherProvider;
    this.virtualFolderCountHelperProvider = virtualFolderCountHelperProvider;
    this.restUiControllerProvider = restUiControllerProvider;
    this.spinnerStateManagerProvider = spinnerStateManagerProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.smartFolderOperationProvider = smartFolderOperationProvider;
    this.emptySpamOrTrashFolderUseCaseProvider = emptySpamOrTrashFolderUseCaseProvider;
    this.widgetNotifierProvider = widgetNotifierProvider;
    this.virtualFolderRepositoryProvider = virtualFolderRepositoryProvider;
  }

  @Override
  public MailOperationFactory get() {
    // For example, if the MailOperationFactory never calls get on its Lazy MailSyncer, no
    // MailSyncer is created; if it calls it twice, the provider runs once and both calls return
    // the same object. DoubleCheck locks, so concurrent first calls still run the provider only
    // once.
    return newInstance(DoubleCheck.lazy(folderRepositoryProvider), DoubleCheck.lazy(mailRepositoryProvider), DoubleCheck.lazy(mailProviderClientProvider), DoubleCheck.lazy(mailCommunicatorProvider), DoubleCheck.lazy(commandsProvider), DoubleCheck.lazy(inboxAdDeleterProvider), DoubleCheck.lazy(preferencesProvider), DoubleCheck.lazy(mailSyncerProvider), DoubleCheck.lazy(contextProvider), DoubleCheck.lazy(specialFolderDetectorProvider), DoubleCheck.lazy(messageDispatcherProvider), DoubleCheck.lazy(virtualFolderCountHelperProvider), DoubleCheck.lazy(restUiControllerProvider), DoubleCheck.lazy(spinnerStateManagerProvider), DoubleCheck.lazy(featureManagerProvider), DoubleCheck.lazy(smartFolderOperationProvider), DoubleCheck.lazy(emptySpamOrTrashFolderUseCaseProvider), DoubleCheck.lazy(widgetNotifierProvider), DoubleCheck.lazy(virtualFolderRepositoryProvider));
  }

  // Static counterpart of the constructor; its parameter order must match the constructor's, which
  // in turn matches newInstance.
  public static MailOperationFactory_Factory create(
      Provider<FolderRepository> folderRepositoryProvider,
      Provider<MailRepository> mailRepositoryProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<CommandsProvider> commandsProvider,
      Provider<InboxAdDeleter> inboxAdDeleterProvider, Provider<Preferences> preferencesProvider,
      Provider<MailSyncer> mailSyncerProvider, Provider<Context> contextProvider,
      Provider<SpecialFolderDetector> specialFolderDetectorProvider,
      Provider<AppMessageDispatcher> messageDispatcherProvider,
      Provider<VirtualFolderCountHelper> virtualFolderCountHelperProvider,
      Provider<RestUiController> restUiControllerProvider,
      Provider<SpinnerStateManager> spinnerStateManagerProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<ListSmartFolderOperation> smartFolderOperationProvider,
      Provider<EmptySpamOrTrashFolderUseCase> emptySpamOrTrashFolderUseCaseProvider,
      Provider<WidgetNotifier> widgetNotifierProvider,
      Provider<VirtualFolderRepository> virtualFolderRepositoryProvider) {
    return new MailOperationFactory_Factory(folderRepositoryProvider, mailRepositoryProvider, mailProviderClientProvider, mailCommunicatorProvider, commandsProvider, inboxAdDeleterProvider, preferencesProvider, mailSyncerProvider, contextProvider, specialFolderDetectorProvider, messageDispatcherProvider, virtualFolderCountHelperProvider, restUiControllerProvider, spinnerStateManagerProvider, featureManagerProvider, smartFolderOperationProvider, emptySpamOrTrashFolderUseCaseProvider, widgetNotifierProvider, virtualFolderRepositoryProvider);
  }

  // Lets callers pass Lazy values directly, skipping the providers and the DoubleCheck wrapping
  // done in get.
  public static MailOperationFactory newInstance(Lazy<FolderRepository> folderRepository,
      Lazy<MailRepository> mailRepository, Lazy<MailProviderClient> mailProviderClient,
      Lazy<MailCommunicatorProvider> mailCommunicatorProvider,
      Lazy<CommandsProvider> commandsProvider, Lazy<InboxAdDeleter> inboxAdDeleter,
      Lazy<Preferences> preferences, Lazy<MailSyncer> mailSyncer, Lazy<Context> context,
      Lazy<SpecialFolderDetector> specialFolderDetector,
      Lazy<AppMessageDispatcher> messageDispatcher,
      Lazy<VirtualFolderCountHelper> virtualFolderCountHelper,
      Lazy<RestUiController> restUiController, Lazy<SpinnerStateManager> spinnerStateManager,
      Lazy<FeatureManager> featureManager,
      Lazy<ListSmartFolderOperation> smartFolderOperationProvider,
      Lazy<EmptySpamOrTrashFolderUseCase> emptySpamOrTrashFolderUseCase,
      Lazy<WidgetNotifier> widgetNotifier,
      Lazy<VirtualFolderRepository> virtualFolderRepository) {
    // Arguments are passed by position, so their order must follow the MailOperationFactory
    // constructor's parameter list.
    return new MailOperationFactory(folderRepository, mailRepository, mailProviderClient, mailCommunicatorProvider, commandsProvider, inboxAdDeleter, preferences, mailSyncer, context, specialFolderDetector, messageDispatcher, virtualFolderCountHelper, restUiController, spinnerStateManager, featureManager, smartFolderOperationProvider, emptySpamOrTrashFolderUseCase, widgetNotifier, virtualFolderRepository);
  }
}
