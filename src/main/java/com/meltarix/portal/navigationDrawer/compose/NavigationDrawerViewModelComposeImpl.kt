/*
 * Backs the Compose navigation drawer. It holds Compose state for the accounts, folders, update
 * indicator and upselling, and keeps that state in step with the accounts preferences flow and
 * with the drawer manager's selected-account, categories-mode, selected-folder and spinner flows.
 * Construction registers the update listener and starts these collectors. Each selected-account
 * emission restarts the virtual and normal folder loads, and the first virtual-folder result
 * refreshes the account list. Each folder or account load runs in its own job, and a new call
 * cancels the previous one, so only the latest collector writes state.
 */
package com.meltarix.portal.navigationDrawer.compose

import android.content.SharedPreferences
import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.core.content.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.lib.commands.CommandException
import com.meltarix.portal.android.mail.tracking.MailModuleTracker
import com.meltarix.portal.android.mail.tracking.TrackerSection
import com.meltarix.portal.android.mail.types.FolderTypes
import com.meltarix.portal.core.controller.rest.CommandsProvider
import com.meltarix.portal.core.restmail.SpamSetting
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.flow.filterIterable
import com.meltarix.portal.flow.mapIterable
import com.meltarix.portal.helper.FolderHelper
import com.meltarix.portal.helper.update.InAppUpdateHelper
import com.meltarix.portal.helper.update.UpdateAvailabilityListener
import com.meltarix.portal.helper.update.UpdateAvailabilityState
import com.meltarix.portal.helper.update.UpdateStatus
import com.meltarix.portal.iap.EntryPoint
import com.meltarix.portal.iap.IapWrapper
import com.meltarix.portal.manager.PayMailManager
import com.meltarix.portal.manager.SmartInboxNavDrawerEntriesVisibility
import com.meltarix.portal.manager.SmartInboxNavDrawerEntryState
import com.meltarix.portal.manager.SmartInboxNavDrawerVisibilityHelper
import com.meltarix.portal.model.Folder
import com.meltarix.portal.navigationDrawer.data.DrawerAccountRepresentation
import com.meltarix.portal.navigationDrawer.data.toDrawerAccountRepresentation
import com.meltarix.portal.navigationDrawer.data.DrawerFolder
import com.meltarix.portal.navigationDrawer.data.NavigationDrawerFolderRepresentation
import com.meltarix.portal.navigationDrawer.data.NavigationDrawerVirtualFolderRepresentation
import com.meltarix.portal.navigationDrawer.repo.DrawerAccountListRepo
import com.meltarix.portal.navigationDrawer.repo.NavigationDrawerRepo
import com.meltarix.portal.navigationDrawer.ui.WebDe3WayInboxFolderNameSetter
import com.meltarix.portal.oneinbox.navigationDrawer.NavigationDrawerOneInboxFragment
import com.meltarix.portal.service.PersistentCommandEnqueuer
import com.meltarix.portal.ui.SpinnerStateManager
import com.meltarix.portal.ui.pinlock.PinLockManager
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import timber.log.Timber
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

/**
 * The ViewModel class of the navigation drawer Compose.
 */
class NavigationDrawerViewModelComposeImpl(
    private val backgroundDispatcher: CoroutineContext,
    private val preferences: Preferences,
    private val drawerAccountListRepo: DrawerAccountListRepo,
    private val inAppUpdateHelper: InAppUpdateHelper,
    internal val featureManager: FeatureManager,
    private val navigationDrawerRepo: NavigationDrawerRepo,
    private val sharedPreferences: SharedPreferences,
    private val payMailManager: PayMailManager,
    private val iapWrapper: IapWrapper,
    private val pinLockManager: PinLockManager,
    private val smartInboxPermissionStore: SmartInboxPermissionStore,
    private val tracker: MailModuleTracker,
    private val commandEnquirer: PersistentCommandEnqueuer,
    private val commandsProvider: CommandsProvider,
    private val spinnerStateManager: SpinnerStateManager,
    override val navigationDrawerManager: NavigationDrawerManagerInterface,
    private val webDe3WayInboxFolderNameSetter: WebDe3WayInboxFolderNameSetter
) : ViewModel(), NavigationDrawerViewModelCompose, UpdateAvailabilityListener {

    /**
     * Read from preferences once at construction, with -333 passed to the lookup. It picks the
     * unified-inbox branch in getNormalFolders, marks the selected entry when accounts are mapped,
     * and is the account passed to listFolders and to the folder-name setter.
     */
    @VisibleForTesting
    internal var selectedAccountId: Long = preferences.getLastUsedAccountId(-333L)

    /**
     * Asks the manager on every call, so two calls inside one coroutine can return different
     * accounts if the selection changes in between.
     */
    @VisibleForTesting
    internal fun getSelectedAccount() = navigationDrawerManager.getSelectedAccount()

    /**
     * Runs in the background and is not awaited, so the click handler returns before tracking
     * finishes.
     */
    override fun trackVirtualFolderClick(folder: Folder, selectedAccountId: Long) {
        viewModelScope.launch(backgroundDispatcher) {
            tracker.trackVirtualFolderClick(folder, selectedAccountId)
        }
    }

    /**
     * Running loads of the folders and the accounts; a new load cancels the previous one.
     */
    private var getNormalFoldersJob: Job? = null
    private var getVirtualFoldersJob: Job? = null
    private var refreshAccountsJob: Job? = null

    /**
     * MutableState objects.
     */
    override val showAllFolders = mutableStateOf(sharedPreferences.getBoolean(SHOW_ALL_KEY, false))
    /**
     * Starts visible. No code in this class changes it.
     */
    override val showAllFoldersButtonVisible = mutableStateOf(true)
    override val shouldShowUpSelling = mutableStateOf(false)
    /**
     * runBlocking blocks the constructing thread until the default folder for the selected account
     * id has been computed on the background dispatcher, so the state never starts empty.
     */
    override val selectedFolder = mutableStateOf(
        runBlocking(backgroundDispatcher) {
            FolderHelper.getDefaultFolder(selectedAccountId)
        }
    )
    /**
     * Captured at construction and read again in onResumeFunctions, so a pin-lock change made
     * elsewhere shows after the next resume.
     */
    override val drawerLockLayoutIsVisible = mutableStateOf(pinLockManager.isLockingEnabled())
    /**
     * Stays false until checkSmartInboxTeaserVisibleAndSet finds a selected account.
     */
    override val smartInboxTeaserIsVisible = mutableStateOf(false)
    override val foldersTitleButtonsAreVisible = mutableStateOf(false)
    /**
     * Set to true by remoteRefreshFolders and cleared by the normal-folders path.
     */
    override val remoteRefreshingFolders = mutableStateOf(false)

    /** OneShotState Objects. */
    override val openAddAccountPageWhenAccountsListEmpty = OneShotState<Unit>()
    override val folderSelectedOneShotState = OneShotState<NavigationDrawerFolderRepresentation>()

    /** Lists. */
    override val currentAccountRepresentations = mutableStateListOf<DrawerAccountRepresentation>()
    /**
     * Starts as "no update". It changes only through the three update-listener callbacks at the
     * end of the class.
     */
    override val inAppUpdateIndicator = mutableStateOf(UpdateAvailabilityState(false, null))

    // Folders related lists:
    override val categoriesMode: MutableState<CategoriesMode> = mutableStateOf(CategoriesMode.Classical())
    /**
     * Checks the One Inbox feature against whatever account the manager currently holds, which may
     * be null.
     */
    @VisibleForTesting
    internal fun isOneInboxEnabledForAccount(): Boolean = featureManager.isFeatureActivatedForAccount(
        getSelectedAccount(),
        FeatureEnum.ONE_INBOX
    )

    /**
     * Replaced as a whole list rather than mutated, so the UI observes a new value on each load.
     */
    override val virtualFolders = mutableStateOf<List<NavigationDrawerVirtualFolderRepresentation>>(listOf())

    override val normalFolders = mutableStateOf<List<NavigationDrawerFolderRepresentation>>(listOf())

    /**
     * Used to listen to data changes in the accounts, the Selected Account, the Categories mode and the Selected Folder.
     */
    init {
        // The listener is registered before any flow starts, so an update check can report back as
        // soon as the UI triggers one.
        inAppUpdateHelper.setAvailabilityListener(this)
        initSelectedAccountFlow()
        initCategoriesModeFlow()
        initSelectedFolderFlow()
        initSpinnerStateFlow()
    }

    /**
     * The first collector runs on the ViewModel scope's default dispatcher. The second runs on the
     * background dispatcher.
     */
    private fun initSelectedAccountFlow() {
        viewModelScope.launch {
            preferences.accountsFlow.collect { accounts ->
                SelectedAccountListCollector(this@NavigationDrawerViewModelComposeImpl).emit(accounts)
                // An empty account list fires the one-shot that opens the add-account page and
                // clears the drawer. Otherwise the stored id is selected, but only when the
                // manager has no selected account yet.
                if (accounts.isEmpty()) {
                    openAddAccountPageWhenAccountsListEmpty.setValue(Unit)
                    navigationDrawerManager.clearNavDrawer()
                } else {
                    if (getSelectedAccount() == null) {
                        navigationDrawerManager.updateSelectedAccount(selectedAccountId)
                    }
                }
            }
        }
        viewModelScope.launch(backgroundDispatcher) {
            // Every change of the selected account updates the account state and restarts both folder
            // loads. The account list is refreshed again once the first virtual folder list arrives.
            navigationDrawerManager.getSelectedAccountFlow().collect { account ->
                SelectedAccountCollector(this@NavigationDrawerViewModelComposeImpl).emit(account)
                // The callback runs at most once per getVirtualFolders call, so each account
                // change refreshes the account list once after its first virtual-folder result.
                getVirtualFolders { _ ->
                    refreshAccountList()
                }
                // Called with no callback argument.
                getNormalFolders()
            }
        }
    }

    private fun initCategoriesModeFlow() {
        viewModelScope.launch(backgroundDispatcher) {
            // Every categories-mode emission goes to CategoriesModeCollector on the background
            // dispatcher.
            navigationDrawerManager.getCategoriesModeFlow().collect(CategoriesModeCollector(this@NavigationDrawerViewModelComposeImpl))
        }
    }

    @VisibleForTesting
    internal fun onGetFoldersCompleted(folderToSelect: Folder?) {
        // A null folder does nothing. An invalid folder makes the categories mode be determined
        // again for the selected account. Any other folder is selected whenever the
        // selected-folder flow reports an invalid folder, or one with no type while One Inbox is on.
        folderToSelect?.let { folder ->
            if (folder.isInvalidFolder) {
                navigationDrawerManager.getSelectedAccount()?.let {
                    navigationDrawerManager.determineCategoriesMode(it.id, true)
                }
            } else {
                viewModelScope.launch(backgroundDispatcher) {
                    // collectLatest cancels an unfinished FolderSelectionUpdater run when a newer
                    // selected-folder value arrives.
                    navigationDrawerManager.getSelectedFolderFlow().collectLatest(FolderSelectionUpdater(this@NavigationDrawerViewModelComposeImpl, folder)::invoke)
                }
            }
        }
    }

    private fun initSelectedFolderFlow() {
        viewModelScope.launch(backgroundDispatcher) {
            // With collectLatest, only the newest selected folder is fully processed. A slower
            // update for an older folder is cancelled.
            navigationDrawerManager.getSelectedFolderFlow().collectLatest(SelectedFolderUpdater(this@NavigationDrawerViewModelComposeImpl)::invoke)
        }
    }

    private fun initSpinnerStateFlow() {
        viewModelScope.launch(backgroundDispatcher) {
            // debounce(800) passes a spinner value only after it has stayed unchanged for 800 ms.
            // For example, true followed by false 500 ms later lets only false through, and
            // nothing happens. Only a true value runs the collector and reloads the normal
            // folders.
            spinnerStateManager.state.asFlow().debounce(800).collect {
                if (it) {
                    SpinnerStateCollector(this@NavigationDrawerViewModelComposeImpl).emit(it)
                    getNormalFolders()
                }
            }
        }
    }

    override fun onCleared() {
        // Detaches the update helper when the ViewModel is destroyed.
        inAppUpdateHelper.unregister()
    }

    // *****************************************************************************************************************
    // ACCOUNTS.
    // *****************************************************************************************************************

    internal fun refreshAccountList() {
        // Cancelling first means only the newest refresh can write the list.
        refreshAccountsJob?.cancel()
        // The isActive checks stop a refresh that was cancelled after fetching from overwriting
        // newer results.
        refreshAccountsJob = viewModelScope.launch(backgroundDispatcher) {
            val currentAccountRepresentationsList =
                drawerAccountListRepo.getDisplayAccounts().map {
                    it.toDrawerAccountRepresentation(selectedAccountId)
                }
            // An empty result clears the shown list, fires the add-account one-shot and clears the
            // drawer, like an empty accounts flow does.
            if (isActive && currentAccountRepresentationsList.isEmpty()) {
                setCurrentAccountRepresentations(listOf())
                openAddAccountPageWhenAccountsListEmpty.setValue(Unit)
                navigationDrawerManager.clearNavDrawer()
            } else if (isActive) {
                setCurrentAccountRepresentations(currentAccountRepresentationsList)
                // If the selected id is missing from the fresh list, the first account is selected
                // instead. For example, with ids [5, 7] and a selected id of 9, account 5 becomes
                // selected.
                if (currentAccountRepresentationsList.firstOrNull { it.accountID == selectedAccountId } == null &&
                    isActive &&
                    currentAccountRepresentationsList.isNotEmpty()
                ) {
                    val newSelectedAccountId = currentAccountRepresentationsList.first().accountID
                    navigationDrawerManager.setSelectedAccount(newSelectedAccountId)
                }
            }
        }
    }

    /**
     * Synchronized on this instance, so refresh jobs running concurrently cannot interleave the
     * clear and addAll.
     */
    @Synchronized
    private fun setCurrentAccountRepresentations(accounts: List<DrawerAccountRepresentation>) {
        // When the new list compares equal to the current one, it is left alone, which avoids a
        // clear followed by a refill that the UI would see as two changes.
        if (currentAccountRepresentations != accounts) {
            currentAccountRepresentations.clear()
            currentAccountRepresentations.addAll(accounts)
        }
    }

    // *****************************************************************************************************************
    // INAPPUPDATES.
    // *****************************************************************************************************************

    override fun checkIfFlexibleUpdateIsAvailable() {
        // This ViewModel was registered as the helper's availability listener in init, and the
        // listener methods below set the indicator.
        viewModelScope.launch(backgroundDispatcher) {
            // A failing update check is only logged.
            try {
                inAppUpdateHelper.checkFlexibleUpdateAvailability()
            } catch (e: Exception) {
                Timber.i(e)
            }
        }
    }

    // *****************************************************************************************************************
    // FOLDERS.
    // *****************************************************************************************************************

    override fun getVirtualFolders(getFoldersCompleted: (List<NavigationDrawerFolderRepresentation>) -> Unit) {
        // This flag and the collector's listener are local to each call, so the callback fires at most
        // once per call even though the flow keeps emitting. The previous job is cancelled to stop its
        // collector.
        var hasGetVirtualFoldersCompleted = false
        // Cancelling the previous job stops its collector, which never finishes on its own while
        // the repository flow keeps emitting.
        getVirtualFoldersJob?.cancel()
        getVirtualFoldersJob = viewModelScope.launch(backgroundDispatcher) {
            // With no selected account, the list is emptied and the callback is called with that
            // empty list.
            getSelectedAccount()?.let { account ->
                val shouldShowOnboarding = smartInboxPermissionStore.shouldShowSmartInboxOnBoardingWizard(account.uuid)
                val smartInboxVisibility = SmartInboxNavDrawerVisibilityHelper(
                    featureManager,
                    getSelectedAccount(),
                    shouldShowOnboarding
                ).getVisibility()
                // Started as its own coroutine, so the teaser state updates without waiting for
                // the folders.
                checkSmartInboxTeaserVisibleAndSet()
                // The Smart Inbox folders are loaded only when the visibility helper shows the
                // section. They pass through distinctUntilChanged, the visibility filter and the
                // mapper before the collector writes virtualFolders.
                if (smartInboxVisibility.isSmartInboxSectionVisible) {
                    navigationDrawerRepo.observeSmartInboxFoldersFlow(account.uuid)
                        .distinctUntilChanged()
                        .filterIterable(VirtualFolderVisibilityFilter(this@NavigationDrawerViewModelComposeImpl, smartInboxVisibility))
                        .mapIterable(VirtualFolderMapper)
                        .collect(VirtualFoldersCollector(this@NavigationDrawerViewModelComposeImpl, getFoldersCompleted.asCollectorListener()))
                } else {
                    // A hidden section still completes the call, with an empty list, so the
                    // caller's follow-up, such as the account refresh, still runs.
                    virtualFolders.value = listOf()
                    if (!hasGetVirtualFoldersCompleted) {
                        getFoldersCompleted(virtualFolders.value)
                        hasGetVirtualFoldersCompleted = true
                    }
                }
            } ?: run {
                virtualFolders.value = listOf()
                if (!hasGetVirtualFoldersCompleted) {
                    getFoldersCompleted(virtualFolders.value)
                    hasGetVirtualFoldersCompleted = true
                }
            }
        }
    }

    @VisibleForTesting
    internal fun checkSmartInboxTeaserVisibleAndSet() {
        // When no account is selected, the teaser state keeps its previous value instead of being
        // reset.
        viewModelScope.launch(backgroundDispatcher) {
            if (getSelectedAccount() != null) {
                smartInboxTeaserIsVisible.value = getSmartInboxTeaserVisible()
            }
        }
    }

    @VisibleForTesting
    internal fun isCategoryVisible(
        drawerFolder: DrawerFolder,
        smartInboxNavDrawerEntriesVisibility: SmartInboxNavDrawerEntriesVisibility,
    ): Boolean {
        // The newsletter types, unread and archive included, all follow the newsletter state. Any
        // type not listed here is hidden.
        return when (drawerFolder.type) {
            // For example, an ORDERS folder is shown only when ordersCategoryState is VISIBLE. Any
            // other state hides it.
            FolderTypes.NEWSLETTER -> smartInboxNavDrawerEntriesVisibility.newsletterCategoryState == SmartInboxNavDrawerEntryState.VISIBLE
            FolderTypes.ORDERS -> smartInboxNavDrawerEntriesVisibility.ordersCategoryState == SmartInboxNavDrawerEntryState.VISIBLE
            FolderTypes.GENERAL -> smartInboxNavDrawerEntriesVisibility.generalCategoryState == SmartInboxNavDrawerEntryState.VISIBLE
            FolderTypes.SOCIAL_MEDIA -> smartInboxNavDrawerEntriesVisibility.socialMediaCategoryState == SmartInboxNavDrawerEntryState.VISIBLE
            FolderTypes.NEWSLETTER_UNREAD -> smartInboxNavDrawerEntriesVisibility.newsletterCategoryState == SmartInboxNavDrawerEntryState.VISIBLE
            FolderTypes.NEWSLETTER_ARCHIVE -> smartInboxNavDrawerEntriesVisibility.newsletterCategoryState == SmartInboxNavDrawerEntryState.VISIBLE
            else -> false
        }
    }

    override fun getNormalFolders(getFoldersCompleted: (List<NavigationDrawerFolderRepresentation>) -> Unit) {
        // The collector's listener is local to each call, so the callback fires at most once per
        // call. Every emission clears remoteRefreshingFolders, which ends a refresh started by
        // the spinner or by remoteRefreshFolders.
        getNormalFoldersJob?.cancel()
        // The folder source is chosen when the job starts. A later categories-mode change takes
        // effect only through another call.
        getNormalFoldersJob = viewModelScope.launch(backgroundDispatcher) {
            // -100 is the account id of the unified inbox
            val folders: Flow<List<DrawerFolder>>? = if (selectedAccountId == -100L) {
                navigationDrawerRepo.observeUnifiedInboxFoldersFlow()
            } else {
                // With no selected account, folders stays null and the else branch below publishes
                // an empty list.
                getSelectedAccount()?.let {
                    when (categoriesMode.value) {
                        is CategoriesMode.Classical -> {
                            navigationDrawerRepo.observeNonSmartInboxFoldersFlow(it.uuid)
                        }
                        is CategoriesMode.OneInbox -> {
                            navigationDrawerRepo.observeOneInboxFoldersFlow(it.uuid)
                        }
                    }
                }
            }

            // collect does not return while the flow emits, so this job stays alive until the next
            // call cancels it.
            if (folders != null) {
                folders.distinctUntilChanged().collect(NormalFoldersCollector(this@NavigationDrawerViewModelComposeImpl, getFoldersCompleted.asCollectorListener()))
            } else {
                // Clearing the refresh flag here stops the spinner from hanging when there is
                // nothing to load.
                normalFolders.value = listOf()
                getFoldersCompleted(normalFolders.value)
                remoteRefreshingFolders.value = false
            }
        }
    }

    override fun toggleShowAllFolders() {
        // The new value comes from the stored flag, not from the state. For example, a stored
        // false becomes true, is written with apply and mirrored into showAllFolders, and the
        // folders are reloaded.
        val showAll = !sharedPreferences.getBoolean(SHOW_ALL_KEY, false)
        sharedPreferences.edit().putBoolean(SHOW_ALL_KEY, showAll).apply()
        showAllFolders.value = showAll
        getNormalFolders()
    }

    /**
     * The UI calls this on resume. It re-checks the accounts, available updates, upselling, pin
     * lock and teaser, and records the first One Inbox display.
     */
    override fun onResumeFunctions() {
        refreshAccountList()
        checkIfFlexibleUpdateIsAvailable()
        updateShouldShowUpSelling()
        drawerLockLayoutIsVisible.value = pinLockManager.isLockingEnabled()

        updateOneInboxFirstTimePreferenceIfNeeded()
        checkSmartInboxTeaserVisibleAndSet()
    }

    private fun updateOneInboxFirstTimePreferenceIfNeeded() {
        // Only in One Inbox mode, and only when the stored time is 0 (nothing recorded yet). A
        // time that is already recorded is never overwritten.
        if (categoriesMode.value is CategoriesMode.OneInbox) {
            val firstShownTime = sharedPreferences.getLong(NavigationDrawerOneInboxFragment.ONE_INBOX_FIRST_SHOWN_TIME, 0)
            if (firstShownTime == 0L) {
                sharedPreferences.edit {
                    putLong(NavigationDrawerOneInboxFragment.ONE_INBOX_FIRST_SHOWN_TIME, System.currentTimeMillis())
                    apply()
                }
            }
        }
    }

    override fun onFolderSelected(folderRepresentation: NavigationDrawerFolderRepresentation) {
        // Selection goes through the manager. The drawer state then follows from the
        // selected-folder flow collected in init.
        setSelectedFolder(folderRepresentation.folder)
    }

    @VisibleForTesting
    suspend fun getSmartInboxTeaserVisible(): Boolean {
        // Returns false when no account is selected. Otherwise it returns the helper's teaser flag
        // for that account's onboarding state.
        return withContext(backgroundDispatcher) {
            getSelectedAccount()?.let {
                val shouldShowOnboarding = smartInboxPermissionStore.shouldShowSmartInboxOnBoardingWizard(it.uuid)

                SmartInboxNavDrawerVisibilityHelper(
                    featureManager,
                    it,
                    shouldShowOnboarding
                ).getVisibility().isTeaserVisible
            } ?: false
        }
    }

    /**
     * The expanded status reaches the mode only in Classical mode. The account's collapsed flag is
     * always set to the inverse of isExpanded.
     */
    override fun changeIsSmartInboxExpandedStatus(isExpanded: Boolean) {
        (categoriesMode.value as? CategoriesMode.Classical)?.changeIsSmartInboxExpandedStatus(isExpanded)
        getSelectedAccount()?.let { account ->
            account.isSmartInboxFoldersCollapsed = !isExpanded
        }
    }

    override fun trackIapEntryPoint(trackerSection: TrackerSection, mediaCode: String) {
        viewModelScope.launch(backgroundDispatcher) {
            getSelectedAccount()?.let {
                // The label is the entry-point labels plus the media code. For example, labels
                // "a=b" and code "x" give "a=b&mc=x".
                val trackingLabels = iapWrapper.getTrackingLabelsForEntryPoint(
                    isGmxAccount = it.isGMXCom,
                    entryPoint = EntryPoint.MAIL_NAV_DRAWER
                )
                tracker.callTracker(
                    it.id,
                    trackerSection,
                    "$trackingLabels&mc=$mediaCode"
                )
            }
        }
    }

    /**
     * The flag is set on the calling thread before the background work starts, and the
     * normal-folders path clears it. WEB.DE accounts refresh their spam setting first, in the same
     * coroutine, before the folder list command is queued.
     */
    override fun remoteRefreshFolders() {
        remoteRefreshingFolders.value = true
        viewModelScope.launch(backgroundDispatcher) {
            getSelectedAccount()?.takeIf { it.isWEBDE }?.let { refreshSpamSettingState() }
            commandEnquirer.listFolders(selectedAccountId, true)
        }
    }

    /**
     * Requires a selected account. The !! throws when there is none, and remoteRefreshFolders
     * calls this only after finding one.
     */
    internal fun refreshSpamSettingState() {
        // A failing fetch is only logged, like a failing update check.
        try {
            commandsProvider.getSpamSettingCommand(
                getSelectedAccount()!!,
                true
            ).doCommand()
        } catch (e: CommandException) {
            Timber.i(e)
        }
        // Runs whether or not the command failed, so the manager re-reads the account either way.
        navigationDrawerManager.refreshSelectedAccount()
    }

    /**
     * Shows the indicator with the staleness the helper reported.
     */
    override fun onFlexibleUpdateAvailable(staleness: UpdateAvailabilityListener.Staleness) {
        inAppUpdateIndicator.value = UpdateAvailabilityState(true, staleness)
    }

    /**
     * An incomplete update still shows the indicator, at LOW staleness. The status passed in is
     * not used.
     */
    override fun onFlexibleUpdateInComplete(updateStatus: UpdateStatus) {
        inAppUpdateIndicator.value = UpdateAvailabilityState(true, UpdateAvailabilityListener.Staleness.LOW)
    }

    /**
     * Hides the indicator and drops any staleness.
     */
    override fun onFlexibleUpdateNotAvailable() {
        inAppUpdateIndicator.value = UpdateAvailabilityState(false, null)
    }

    /**
     * True only for a WEB.DE account whose spam mode is THREE_WAY. Without a selected account it
     * returns false.
     */
    override fun isWebDe3Way(): Boolean = getSelectedAccount()?.takeIf {
        it.isWEBDE && it.spamSettingMode == SpamSetting.SpamMode.THREE_WAY
    } != null

    /**
     * Returns false when no account is selected.
     */
    override fun isWebDe(): Boolean = getSelectedAccount()?.isWEBDE ?: false

    /**
     * Always uses the stored selectedAccountId, not the manager's current account.
     */
    override fun getWebDe3WayCheckedFolderName(folderType: Int, folderName: String): String =
        webDe3WayInboxFolderNameSetter.getCheckedFolderName(accountId = selectedAccountId, folderType, folderName)

    /**
     * Public entry point used by onFolderSelected. It sets the folder only through the manager.
     */
    fun setSelectedFolder(folder: Folder) {
        navigationDrawerManager.setSelectedFolder(folder)
    }

    @VisibleForTesting
    internal fun updateShouldShowUpSelling() = viewModelScope.launch(Dispatchers.IO) {
        shouldShowUpSelling.value = when (val account = getSelectedAccount()) {
            null -> false

            // -100 is the account id of the unified inbox
            else -> account.id != -100L &&
                featureManager.isFeatureActivatedForAccount(account, FeatureEnum.IAP_UPSELLING) &&
                payMailManager.isUpsellingPossible(account) &&
                iapWrapper.isEntryPointAvailable(
                    EntryPoint.getEntryPointForAccount(account.isGMXCom, EntryPoint.MAIL_NAV_DRAWER)
                )
        }
    }

    /**
     * The completion callback as the folder collectors hold it: they call it once, then drop it.
     */
    private fun ((List<NavigationDrawerFolderRepresentation>) -> Unit).asCollectorListener() =
        Ref.ObjectRef<((List<NavigationDrawerFolderRepresentation>) -> Unit)?>().also { it.element = this }

    /**
     * Holds the preference key read at construction for showAllFolders and flipped by
     * toggleShowAllFolders.
     */
    companion object {
        private const val SHOW_ALL_KEY = "NavigationDrawerFragment.ShowAll"
    }
}
