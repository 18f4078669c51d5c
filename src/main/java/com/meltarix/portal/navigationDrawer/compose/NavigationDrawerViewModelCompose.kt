/*
 * Declares what a Compose navigation drawer reads and calls: observable State values for accounts,
 * folders, update, upsell, lock and smart inbox indicators, one-shot events for opening the
 * add-account page and for folder selection, and methods that load or refresh folders, record user
 * actions and send tracking. The two folder-loading methods take a completion callback that
 * defaults to an empty lambda, so callers that need no result can leave it out.
 */
package com.meltarix.portal.navigationDrawer.compose

import androidx.compose.runtime.State

import com.meltarix.portal.android.mail.tracking.TrackerSection
import com.meltarix.portal.helper.update.UpdateAvailabilityState
import com.meltarix.portal.model.Folder
import com.meltarix.portal.navigationDrawer.data.DrawerAccountRepresentation
import com.meltarix.portal.navigationDrawer.data.NavigationDrawerFolderRepresentation
import com.meltarix.portal.navigationDrawer.data.NavigationDrawerVirtualFolderRepresentation

interface NavigationDrawerViewModelCompose {

    val currentAccountRepresentations: List<DrawerAccountRepresentation>

    val inAppUpdateIndicator: State<UpdateAvailabilityState>

    val foldersTitleButtonsAreVisible: State<Boolean>

    val openAddAccountPageWhenAccountsListEmpty: OneShotState<Unit>

    val showAllFolders: State<Boolean>

    val showAllFoldersButtonVisible: State<Boolean>

    val selectedFolder: State<Folder>

    val smartInboxTeaserIsVisible: State<Boolean>

    val normalFolders: State<List<NavigationDrawerFolderRepresentation>>

    val virtualFolders: State<List<NavigationDrawerVirtualFolderRepresentation>>

    val remoteRefreshingFolders: State<Boolean>

    val categoriesMode: State<CategoriesMode>

    val drawerLockLayoutIsVisible: State<Boolean>

    fun isWebDe3Way(): Boolean

    fun isWebDe(): Boolean

    val folderSelectedOneShotState: OneShotState<NavigationDrawerFolderRepresentation>

    val navigationDrawerManager: NavigationDrawerManagerInterface

    val shouldShowUpSelling: State<Boolean>

    fun onResumeFunctions()

    fun trackVirtualFolderClick(folder: Folder, selectedAccountId: Long)

    fun trackIapEntryPoint(trackerSection: TrackerSection, mediaCode: String)

    fun changeIsSmartInboxExpandedStatus(isExpanded: Boolean)

    fun onFolderSelected(folderRepresentation: NavigationDrawerFolderRepresentation)

    /**
     * The callback receives the loaded folder list; because it defaults to an empty lambda, a bare
     * getNormalFolders() call is valid.
     */
    fun getNormalFolders(getFoldersCompleted: (List<NavigationDrawerFolderRepresentation>) -> Unit = {})

    /**
     * This callback is typed with NavigationDrawerFolderRepresentation, the same type
     * getNormalFolders uses, and not the NavigationDrawerVirtualFolderRepresentation held by
     * virtualFolders.
     */
    fun getVirtualFolders(getFoldersCompleted: (List<NavigationDrawerFolderRepresentation>) -> Unit = {})

    fun remoteRefreshFolders()

    fun checkIfFlexibleUpdateIsAvailable()

    fun toggleShowAllFolders()

    fun getWebDe3WayCheckedFolderName(folderType: Int, folderName: String): String
}
