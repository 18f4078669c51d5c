/*
 * Feeds a navigation drawer two LiveData lists, one of ordinary folders and one of smart-inbox
 * category folders, each collected from a repository flow on the background dispatcher.
 * Construction restores the selected folder and starts both collections at once. The show-all and
 * collapse toggles change their stored flag and then restart the matching collection. The account
 * id and teaser flag live in SavedStateHandle, show-all in SharedPreferences and the collapsed
 * flag on the Account, and each restart cancels the previous job so only one collector posts per
 * list.
 */
package com.meltarix.portal.navigationDrawer.classic

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.tracking.MailModuleTracker
import com.meltarix.portal.android.mail.types.FolderTypes
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.flow.filterIterable
import com.meltarix.portal.flow.mapIterable
import com.meltarix.portal.helper.FolderHelper
import com.meltarix.portal.manager.SmartInboxNavDrawerEntriesVisibility
import com.meltarix.portal.manager.SmartInboxNavDrawerEntryState
import com.meltarix.portal.manager.SmartInboxNavDrawerVisibilityHelper
import com.meltarix.portal.model.Folder
import com.meltarix.portal.navigationDrawer.data.DrawerFolder
import com.meltarix.portal.navigationDrawer.data.NavigationDrawerNonVirtualFolderRepresentation
import com.meltarix.portal.navigationDrawer.data.NavigationDrawerVirtualFolderRepresentation
import com.meltarix.portal.navigationDrawer.repo.NavigationDrawerRepo
import com.meltarix.portal.navigationDrawer.ui.NavigationDrawerFragment
import com.meltarix.portal.service.PersistentCommandEnqueuer
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.map
import kotlin.coroutines.CoroutineContext

class NavigationDrawerClassicViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val smartInboxPermissionStore: SmartInboxPermissionStore,
    private val backgroundDispatcher: CoroutineContext,
    private val navigationDrawerRepo: NavigationDrawerRepo,
    private val featureManager: FeatureManager,
    private val accountPreferences: Preferences,
    private val sharedPreferences: SharedPreferences,
    private val commandEnqueuer: PersistentCommandEnqueuer,
    private val trackerHelper: MailModuleTracker
) : ViewModel() {

    companion object {
        /**
         * With show-all off, the account's folder list is cut to its first 4 entries, so 10
         * folders give 4 rows.
         */
        const val MAX_COLLAPSED_VISIBLE_ROWS = 4
        private const val TEASER_VISIBILITY_KEY = "NavigationDrawerFragment.TeaserVisibility"
        private const val SHOW_ALL_KEY = "NavigationDrawerFragment.ShowAll"
    }

    /**
     * Kept so that each new request can cancel the still-running collector of the same list before
     * starting another.
     */
    private var lastGetVirtualFoldersJob: Job? = null
    private var lastGetNormalFoldersJob: Job? = null

    val normalFolderListLiveData = MutableLiveData<List<NavigationDrawerNonVirtualFolderRepresentation>>()
    val smartInboxFolderListLiveData = MutableLiveData<List<NavigationDrawerVirtualFolderRepresentation>>()
    /**
     * Reads false until a virtual-folder job has stored a value.
     */
    val isTeaserVisible: Boolean get() = savedStateHandle.get<Boolean>(TEASER_VISIBILITY_KEY) ?: false
    /**
     * The background job calls this, so the write to the saved state is moved to the main
     * dispatcher.
     */
    private suspend fun setTeaserVisible(visible: Boolean) = withContext(Dispatchers.Main) { savedStateHandle.set(TEASER_VISIBILITY_KEY, visible) }

    var selectedFolder: Folder

    /**
     * The saved state must already hold the account id, because the jobs started here read
     * accountId and its getter throws when it is absent.
     */
    init {
        val savedFolder: Folder? = savedStateHandle.get(NavigationDrawerFragment.FOLDER_KEY)
        selectedFolder = savedFolder ?: Folder.InvalidFolder
        refreshAllNavigationDrawerData()
    }

    var showAllFolders: Boolean
        get() = sharedPreferences.getBoolean(SHOW_ALL_KEY, false)
        set(value) = sharedPreferences.edit().putBoolean(SHOW_ALL_KEY, value).apply()

    var accountId: Long
        get() = savedStateHandle.get<Long>(NavigationDrawerFragment.ACCOUNT_ID_KEY) ?: throw IllegalArgumentException("Account should not be null")
        private set(value) = savedStateHandle.set(NavigationDrawerFragment.ACCOUNT_ID_KEY, value)

    // -100 is the account id of the unified inbox
    val isUnifiedAccountId: Boolean get() = accountId == -100L
    val account: Account? get() = accountPreferences.getAccount(accountId)

    /**
     * Gives false when no account matches the current id.
     */
    val isSmartInboxFoldersCollapsed: Boolean get() = account?.isSmartInboxFoldersCollapsed() ?: false

    fun updateFoldersData() {
        viewModelScope.launch(backgroundDispatcher) {
            commandEnqueuer.listFolders(accountId, true)
        }
    }

    fun switchSeeAllFolders() {
        // The flag is flipped before the restart so the new collector's take step reads the new
        // value.
        showAllFolders = !showAllFolders
        getNormalFolders()
    }

    fun switchCollapseVirtualFolders() {
        // With no account the flag cannot be stored, but the list is still reloaded.
        account?.let { it.isSmartInboxFoldersCollapsed = !it.isSmartInboxFoldersCollapsed }
        getVirtualFolders()
    }

    /**
     * Writes the id only when it differs and does not restart the collections itself; later reads
     * of account and accountId use the new id.
     */
    fun updateAfterAccountChange(newAccountId: Long) {
        if (accountId != newAccountId) {
            accountId = newAccountId
        }
    }

    fun shouldShowFolderActions(): Boolean {
        return account != null
    }

    fun getFolderFor(folderType: Int): Folder? {
        // These lookups search only the last posted list, so they return null before the first
        // post or when nothing matches.
        return smartInboxFolderListLiveData.value?.find { it.folderType == folderType }?.folder
    }

    fun getNormalFolderTypeFor(folder: Folder): Int? {
        return normalFolderListLiveData.value?.find { it.folder == folder }?.folderType
    }

    fun getSmartInboxFolderTypeFor(folder: Folder): Int? {
        return smartInboxFolderListLiveData.value?.find { it.folder == folder }?.folderType
    }

    internal fun refreshAllNavigationDrawerData() {
        getNormalFolders()
        getVirtualFolders()
    }

    /**
     * runBlocking holds the calling thread until the helper returns on the background dispatcher.
     */
    fun getSelectedFolderOrDefault(intendedFolder: Folder): Folder = runBlocking(backgroundDispatcher) {
        FolderHelper.getSmartInboxFolderOrDefault(intendedFolder, account)
    }

    private fun getVirtualFolders() {
        lastGetVirtualFoldersJob?.let { if (!it.isCancelled) it.cancel() }
        // The launched block reads account again, so it uses whatever id is saved when it runs.
        lastGetVirtualFoldersJob = viewModelScope.launch(backgroundDispatcher) {
            account?.let {
                val onBoardingWizardShowing =
                    smartInboxPermissionStore.shouldShowSmartInboxOnBoardingWizard(it.uuid)
                val visibility =
                    SmartInboxNavDrawerVisibilityHelper(
                        featureManager,
                        it,
                        onBoardingWizardShowing
                    ).visibility
                // The teaser flag is stored before collection starts, because collect below
                // suspends for as long as the flow lives.
                setTeaserVisible(visibility.isTeaserVisible)

                if (visibility.isSmartInboxSectionVisible) {
                    // Each emitted list is filtered by category and then converted. The job stays
                    // active until it is cancelled or the scope is cleared.
                    navigationDrawerRepo
                        .observeSmartInboxFoldersFlow(it.uuid)
                        .filterIterable { isCategoryVisible(it, visibility) }
                        .mapIterable { it.toNavigationDrawerVirtualFolderRepresentation() }
                        .collect {
                            smartInboxFolderListLiveData.postValue(it)
                        }
                } else {
                    smartInboxFolderListLiveData.postValue(emptyList())
                }
            } ?: run {
                setTeaserVisible(false)
                smartInboxFolderListLiveData.postValue(emptyList())
            }
        }
    }

    /**
     * For example, a SOCIAL_MEDIA folder stays only when socialMediaCategoryState is VISIBLE. Any
     * other state drops it from the list.
     */
    internal fun isCategoryVisible(
        drawerFolder: DrawerFolder,
        visibility: SmartInboxNavDrawerEntriesVisibility
    ) = when (drawerFolder.type) {
        // The newsletter archive is always shown. Any type not listed here is hidden.
        FolderTypes.GENERAL ->
            visibility.generalCategoryState == SmartInboxNavDrawerEntryState.VISIBLE
        FolderTypes.NEWSLETTER_ARCHIVE ->
            true
        FolderTypes.SOCIAL_MEDIA ->
            visibility.socialMediaCategoryState == SmartInboxNavDrawerEntryState.VISIBLE
        FolderTypes.ORDERS ->
            visibility.ordersCategoryState == SmartInboxNavDrawerEntryState.VISIBLE
        FolderTypes.NEWSLETTER ->
            visibility.newsletterCategoryState == SmartInboxNavDrawerEntryState.VISIBLE
        else ->
            false
    }

    private fun getNormalFolders() {
        lastGetNormalFoldersJob?.let { if (!it.isCancelled) it.cancel() }
        lastGetNormalFoldersJob = viewModelScope.launch(backgroundDispatcher) {
            // The unified-inbox branch ignores showAllFolders, so that list is never cut to the
            // collapsed row count.
            if (isUnifiedAccountId) {
                navigationDrawerRepo
                    .observeUnifiedInboxFoldersFlow()
                    .mapIterable { it.toNavigationDrawerNonVirtualFolderRepresentationForUnifiedInbox() }
                    .collect {
                        normalFolderListLiveData.postValue(it)
                    }
            } else {
                account?.let {
                    navigationDrawerRepo
                        .observeNonSmartInboxFoldersFlow(it.uuid)
                        .map {
                            // Acts on the whole emitted list. A list of 3 folders with show-all
                            // off passes unchanged, because take returns at most 4.
                            if (showAllFolders) it else it.take(MAX_COLLAPSED_VISIBLE_ROWS)
                        }
                        .mapIterable { it.toNavigationDrawerNonVirtualFolderRepresentationForNormalFolder() }
                        .collect {
                            normalFolderListLiveData.postValue(it)
                        }
                } ?: run {
                    // With no account the drawer gets an empty list instead of keeping entries
                    // from an earlier collector.
                    normalFolderListLiveData.postValue(emptyList())
                }
            }
        }
    }

    /**
     * Returns the launched Job. The tracker receives the account id read when the coroutine runs.
     */
    fun trackVirtualFolderClick(folder: Folder) = viewModelScope.launch(backgroundDispatcher) {
        trackerHelper.trackVirtualFolderClick(folder, accountId)
    }
}
