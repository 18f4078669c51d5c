/*
 * Builds NavigationDrawerParams for Compose previews from fixed sample data: an anonymous view
 * model holding three accounts, two virtual folders and two normal folders, a host activity object
 * whose methods do nothing, and a tracker whose Lazy throws when read.
 * navigationDrawerParamsForPreview must run inside a composition because it reads
 * LocalContext.current to build the PinLockManager. The view model's methods change none of its
 * state, so each value keeps what is set here.
 */
package com.meltarix.portal.navigationDrawer.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.Fragment
import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi
import com.meltarix.portal.android.mail.tracking.MailModuleTracker
import com.meltarix.portal.android.mail.tracking.TrackerSection
import com.meltarix.portal.helper.update.UpdateAvailabilityState
import com.meltarix.portal.model.Folder
import com.meltarix.portal.navigationDrawer.data.DrawerAccountRepresentation
import com.meltarix.portal.navigationDrawer.data.NavigationDrawerFolderRepresentation
import com.meltarix.portal.navigationDrawer.data.NavigationDrawerOneInboxFolderRepresentation
import com.meltarix.portal.navigationDrawer.data.NavigationDrawerVirtualFolderRepresentation
import com.meltarix.portal.ui.pinlock.PinLockManager
import de.web.mobile.android.mail.R

// previews never track, so the tracker is never created
private val mailModuleTracker = lazy<MailModuleTracker> {
    // The initializer never completes, so every read of this Lazy retries and throws again; any
    // preview code path that reaches the tracker fails with this exception.
    throw UnsupportedOperationException("Tracking is not available in previews")
}

/**
 * Two virtual folders with unread counts 12 and 10 and different selected account ids; the final 0
 * is passed positionally after named arguments, which Kotlin accepts only because it sits in its
 * declared position.
 */
private val previewSmartFolders = listOf(
    NavigationDrawerVirtualFolderRepresentation(
        folder = Folder(
            id = 1,
            isVirtual = true
        ),
        countOfUnreadItems = 12,
        nameWithPlaceHolderResource = R.string.special_mailbox_name_general_fmt,
        icon = R.drawable.ic_mail_navigationdrawer_category_general,
        selectedAccountId = 34,
        0
    ),
    NavigationDrawerVirtualFolderRepresentation(
        folder = Folder(
            id = 2,
            isVirtual = true
        ),
        countOfUnreadItems = 10,
        nameWithPlaceHolderResource = R.string.special_mailbox_name_newsletter_fmt,
        icon = R.drawable.ic_mail_navigationdrawer_category_newsletter,
        selectedAccountId = 394,
        0
    )
)

/**
 * Unlike the virtual folders, these use literal names instead of string resources; unread counts 0
 * and 11 give one folder with unread items and one without.
 */
private val previewNormalFolders = listOf(
    NavigationDrawerOneInboxFolderRepresentation(
        folder = Folder(
            id = 1,
            isVirtual = false
        ),
        countOfUnreadItems = 0,
        name = "Inbox",
        icon = R.drawable.ic_mail_navigationdrawer_category_general,
        selectedAccountId = 34,
        0
    ),
    NavigationDrawerOneInboxFolderRepresentation(
        folder = Folder(
            id = 1,
            isVirtual = false
        ),
        countOfUnreadItems = 11,
        name = "Orders",
        icon = R.drawable.ic_mail_navigationdrawer_category_orders,
        selectedAccountId = 34,
        0
    )
)

@Composable
internal fun navigationDrawerParamsForPreview(viewModel: NavigationDrawerViewModelCompose = getViewModelForPreview()) =
    NavigationDrawerParams(
        viewModel = viewModel,
        hostActivityApi = getHostActivityApiForPreview(),
        accountUIEvents = { },
        trackerHelper = mailModuleTracker,
        pinLockManager = PinLockManager(LocalContext.current),
        saveAndRetrievePremiumFragment = { _, _ -> }
    )

/**
 * Each call returns a new anonymous object with its own MutableState holders, while the folder
 * lists inside them are the shared file-level lists.
 */
internal fun getViewModelForPreview() = object : NavigationDrawerViewModelCompose {
    // Only this account starts with isSelected true.
    val selectedAccountRep = DrawerAccountRepresentation(
        accountID = 1,
        displayName = "mr.selected@mail.example",
        unreadCount = 4,
        isSelected = mutableStateOf(true)
    )

    val accountRep = DrawerAccountRepresentation(
        accountID = 2,
        displayName = "mr.somebody@mail.example",
        unreadCount = 45,
        isSelected = mutableStateOf(false)
    )

    val accountRepLongName = DrawerAccountRepresentation(
        accountID = 2,
        displayName = "mr.longname.longname.longname.longname.longname@mail.example",
        unreadCount = 31,
        isSelected = mutableStateOf(false)
    )

    // A plain List rather than state, so the set of accounts stays fixed for the object's
    // lifetime.
    override val currentAccountRepresentations = listOf(selectedAccountRep, accountRep, accountRepLongName)

    // checkIfFlexibleUpdateIsAvailable does nothing, so this value never changes.
    override val inAppUpdateIndicator = mutableStateOf(UpdateAvailabilityState(false, null))

    // The state type is inferred as MutableState<CategoriesMode.Classical>, so assigning any other
    // CategoriesMode subclass to this holder would not compile.
    override val categoriesMode = mutableStateOf(CategoriesMode.Classical())

    // getVirtualFolders and getNormalFolders never invoke their callbacks, so these two holders
    // are the only folder data a preview shows.
    override val virtualFolders = mutableStateOf(previewSmartFolders)

    override val normalFolders = mutableStateOf(previewNormalFolders)

    // toggleShowAllFolders does nothing, so this stays false while the button below is reported
    // visible.
    override val showAllFolders = mutableStateOf(false)

    override val showAllFoldersButtonVisible = mutableStateOf(true)

    override val shouldShowUpSelling = mutableStateOf(false)

    // Folder id 0 differs from every sample folder id (1 and 2).
    override val selectedFolder = mutableStateOf(Folder(0, false))

    override val drawerLockLayoutIsVisible = mutableStateOf(true)

    override val smartInboxTeaserIsVisible = mutableStateOf(false)

    override val foldersTitleButtonsAreVisible = mutableStateOf(true)

    // Starts true, and remoteRefreshFolders does nothing, so it is never cleared.
    override val remoteRefreshingFolders = mutableStateOf(true)

    // Nothing in this object ever triggers these one-shot states.
    override val openAddAccountPageWhenAccountsListEmpty = OneShotState<Unit>()
    override val folderSelectedOneShotState = OneShotState<NavigationDrawerFolderRepresentation>()

    override fun checkIfFlexibleUpdateIsAvailable() {
        // preview, do nothing
    }

    override fun getNormalFolders(getFoldersCompleted: (folders: List<NavigationDrawerFolderRepresentation>) -> Unit) {
        // preview, do nothing
    }

    override fun getVirtualFolders(getFoldersCompleted: (folders: List<NavigationDrawerFolderRepresentation>) -> Unit) {
        // preview, do nothing
    }

    override fun toggleShowAllFolders() {
        // preview, do nothing
    }

    override fun onFolderSelected(folderRepresentation: NavigationDrawerFolderRepresentation) {
        // preview, do nothing
    }

    override fun onResumeFunctions() {
        // preview, do nothing
    }

    // Created once when the anonymous object is initialized.
    override val navigationDrawerManager = NavigationDrawerManagerForPreview()

    override fun remoteRefreshFolders() {
        // preview, do nothing
    }

    override fun trackIapEntryPoint(trackerSection: TrackerSection, mediaCode: String) {
        // preview, do nothing
    }

    override fun trackVirtualFolderClick(folder: Folder, selectedAccountId: Long) {
        // preview, do nothing
    }

    // Together with isWebDe3Way returning false, previews take the path where both checks are
    // false.
    override fun isWebDe(): Boolean {
        return false
    }

    override fun isWebDe3Way(): Boolean {
        return false
    }

    override fun changeIsSmartInboxExpandedStatus(isExpanded: Boolean) {
        // preview, do nothing
    }

    // Returns the name unchanged and ignores folderType.
    override fun getWebDe3WayCheckedFolderName(folderType: Int, folderName: String): String {
        return folderName
    }
}

/**
 * Every method is a no-op except isDrawerOpened, which reports false, and getCurrentMainFragment,
 * which returns null; the suppression covers these empty bodies.
 */
@Suppress("EmptyFunctionBlock")
private fun getHostActivityApiForPreview() = object : HostActivityApi {
    override fun showBottomNavigation() = Unit
    override fun hideBottomNavigation() = Unit
    override fun openDrawer() = Unit
    override fun closeDrawer() = Unit
    override fun isDrawerOpened() = false
    override fun enableDrawer(drawerEnabled: Boolean) = Unit
    override fun showHamburger(show: Boolean) = Unit
    override fun setToolbarElevation(elevation: Float) = Unit
    override fun updateToolbarTitle(title: String?) = Unit
    override fun updateToolbarTitle(title: String?, subTitle: String?) = Unit
    override fun getCurrentMainFragment(): Fragment? = null
}
