/*
 * Keeps the drawer's selected account, categories mode and selected folder in StateFlows, so every
 * collector sees the latest value. Selecting an account stores it as last used, reloads it from
 * preferences, recomputes its mode and, unless its folder is kept, loads the default folder on the
 * background dispatcher.
 */
package com.meltarix.portal.navigationDrawer.compose

import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.helper.FolderHelper
import com.meltarix.portal.model.Folder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Holds the drawer's state that all of the app shares, one instance for the app.
 */
class NavigationDrawerManager(
    private val preferences: Preferences,
    private val featureManager: FeatureManager,
    private val backgroundDispatcher: CoroutineDispatcher
) : NavigationDrawerManagerInterface {
    /**
     * The start value is the last used account's record; getAccount may yield null, which the
     * Account? flow type allows.
     */
    private val selectedAccount = MutableStateFlow(preferences.getAccount(preferences.getLastUsedAccountId(-333L)))
    /**
     * Classical with default arguments until determineCategoriesMode runs.
     */
    private val categoriesMode = MutableStateFlow<CategoriesMode>(CategoriesMode.Classical())
    private val selectedFolder = MutableStateFlow(Folder.InvalidFolder)

    override fun getSelectedAccount() = selectedAccount.value

    override fun getSelectedAccountFlow(): Flow<Account?> = selectedAccount

    override fun getCategoriesModeFlow(): Flow<CategoriesMode> = categoriesMode

    override fun getSelectedFolderFlow(): Flow<Folder> = selectedFolder

    /**
     * categoriesMode is left as it was.
     */
    override fun clearNavDrawer() {
        selectedAccount.value = null
        selectedFolder.value = Folder.InvalidFolder
    }

    override fun updateSelectedAccount(accountId: Long) {
        selectedAccount.value = preferences.getAccount(accountId)
        determineCategoriesMode(accountId, false)
    }

    /**
     * A new account gets its default folder selected; the account already selected keeps its folder.
     */
    override fun setSelectedAccount(accountId: Long) {
        // Computed before updateSelectedAccount replaces the account. Example: account 5 selected
        // with folder 12, setSelectedAccount(5) keeps folder 12; setSelectedAccount(7) loads
        // account 7's default folder.
        val keepFolder = selectedAccount.value?.id == accountId && !selectedFolder.value.isInvalidFolder
        preferences.setLastUsedAccountId(accountId)
        updateSelectedAccount(accountId)
        // Runs in a new scope on the background dispatcher, so the folder changes after this call
        // has returned.
        if (!keepFolder) CoroutineScope(backgroundDispatcher).launch { selectedFolder.value = FolderHelper.getDefaultFolder(accountId) }
    }

    /**
     * One Inbox or classic categories, as the account has it; with selectDefaultFolder the account's
     * default folder is selected once the folders are loaded.
     */
    override fun determineCategoriesMode(accountId: Long, selectDefaultFolder: Boolean) {
        // Looked up at once on the caller's thread, and only when asked for; otherwise the mode
        // carries null.
        val folderAfterRefresh = if (selectDefaultFolder) FolderHelper.getDefaultFolder(accountId) else null
        categoriesMode.value = if (featureManager.isFeatureActivatedForAccount(accountId, FeatureEnum.ONE_INBOX)) {
            CategoriesMode.OneInbox(folderAfterRefresh)
        } else {
            CategoriesMode.Classical(
                initialIsSmartInboxExpanded = preferences.getAccount(accountId)?.isSmartInboxFoldersCollapsed != true,
                selectedFolderAfterRefresh = folderAfterRefresh
            )
        }
    }

    override fun setSelectedFolder(folder: Folder) {
        selectedFolder.value = folder
    }

    /**
     * A null folder leaves the selection unchanged.
     */
    fun setForceSetFolder(folder: Folder?) {
        folder?.let { setSelectedFolder(it) }
    }

    override fun refreshSelectedAccount() {
        // Reloads the same account from preferences to pick up changed settings; with no account
        // selected it stays null.
        selectedAccount.value = selectedAccount.value?.let { preferences.getAccount(it.id) }
    }
}
