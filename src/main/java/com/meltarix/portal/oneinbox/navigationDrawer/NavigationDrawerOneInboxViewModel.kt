/*
 * Feeds the drawer's One Inbox folder list. The current account id lives in saved state and in a
 * flow. The repository's folder flow for that account is cut to eight rows unless show-all is on,
 * and each folder becomes a drawer representation delivered as LiveData on the background
 * dispatcher. The show-all choice persists in shared preferences across instances.
 */
package com.meltarix.portal.oneinbox.navigationDrawer

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.tracking.MailModuleTracker
import com.meltarix.portal.model.Folder
import com.meltarix.portal.navigationDrawer.NavigationDrawerFolderTypeConverter
import com.meltarix.portal.navigationDrawer.data.NavigationDrawerFolderRepresentation
import com.meltarix.portal.navigationDrawer.repo.NavigationDrawerRepo
import com.meltarix.portal.service.PersistentCommandEnqueuer
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The One Inbox folder list of the drawer: the account's One Inbox folders, the first 8 or all.
 */
class NavigationDrawerOneInboxViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val backgroundDispatcher: CoroutineDispatcher,
    private val navigationDrawerRepo: NavigationDrawerRepo,
    private val preferences: Preferences,
    private val sharedPreferences: SharedPreferences,
    private val commandEnquirer: PersistentCommandEnqueuer,
    private val trackerHelper: MailModuleTracker
) : ViewModel() {
    /**
     * Seeded from saved state or the last used account; only updateAfterAccountChange changes it
     * afterwards.
     */
    private val accountIdState = MutableStateFlow(getAccountId())
    private val showAll = MutableStateFlow(sharedPreferences.getBoolean(SHOW_ALL_KEY, false))

    /**
     * flatMapLatest drops the old account's folder observation whenever the id changes, and an
     * unknown account gives an empty list. With 12 folders and show-all off, take(8) passes the
     * first 8; toggling show-all re-emits from the current folders without subscribing to the
     * repository again.
     */
    val folderListLiveData: LiveData<List<NavigationDrawerFolderRepresentation>> = accountIdState
        .flatMapLatest { accountId ->
            val account = preferences.getAccount(accountId) ?: return@flatMapLatest flowOf(emptyList())
            navigationDrawerRepo.observeOneInboxFoldersFlow(account.uuid).flatMapLatest { folders ->
                showAll.map { all -> (if (all) folders else folders.take(MAX_COLLAPSED_VISIBLE_ROWS)) }
            }.map { folders -> folders.map { NavigationDrawerFolderTypeConverter.getOneInboxFolderRepresentation(it) } }
        }
        .asLiveData(backgroundDispatcher)

    val isShowingAllFolders: Boolean
        get() = showAll.value

    var selectedFolder: Folder?
        get() = savedStateHandle.get<Folder>(FOLDER_KEY)
        set(value) = savedStateHandle.set(FOLDER_KEY, value)

    val isUnifiedAccountId: Boolean
        get() = getAccountId() == -100L

    val account: Account?
        get() = preferences.getAccount(getAccountId())

    /**
     * Saved state wins; otherwise the last used account id is returned, with -333 passed as that
     * lookup's default.
     */
    fun getAccountId(): Long = savedStateHandle.get<Long>(ACCOUNT_ID_KEY) ?: preferences.getLastUsedAccountId(-333L)

    /**
     * Flips the flow first so the list re-emits, then stores the new value for the next instance;
     * apply writes asynchronously.
     */
    fun switchSeeAllFolders() {
        showAll.value = !showAll.value
        sharedPreferences.edit().putBoolean(SHOW_ALL_KEY, showAll.value).apply()
    }

    fun updateFoldersData() {
        viewModelScope.launch(backgroundDispatcher) { commandEnquirer.listFolders(getAccountId(), true) }
    }

    /**
     * Writes saved state before the flow, so getAccountId already returns the new id when the list
     * switches.
     */
    fun updateAfterAccountChange(accountId: Long) {
        savedStateHandle[ACCOUNT_ID_KEY] = accountId
        accountIdState.value = accountId
    }

    fun shouldShowFolderActions() = account != null

    /**
     * Looks only at the list's current value: null before the first emission and for folders
     * hidden beyond the eight collapsed rows.
     */
    fun getFolderTypeFor(folder: Folder): Int? = folderListLiveData.value?.find { it.folder == folder }?.folderType

    fun trackVirtualFolderClick(folder: Folder) = viewModelScope.launch(backgroundDispatcher) {
        trackerHelper.trackVirtualFolderClick(folder, getAccountId())
    }

    private companion object {
        const val MAX_COLLAPSED_VISIBLE_ROWS = 8
        const val SHOW_ALL_KEY = "NavigationDrawerOneInboxFragment.ShowAll"
        const val ACCOUNT_ID_KEY = "NavigationDrawerFragment.AccountId"
        const val FOLDER_KEY = "NavigationDrawerFragment.Folder"
    }
}
