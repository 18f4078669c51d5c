/*
 * Renders the drawer as one scrolling column from NavigationDrawerViewModelCompose state, and
 * sends taps back to the view model, the shared drawer manager and the host activity. Two one-shot
 * events run as side effects: an empty account list opens account creation and finishes the
 * activity, and a folder selection closes the drawer and informs the current main fragment.
 * Account, folder and action rows all go through DrawerRow, which highlights the selected row and
 * shows a positive unread count.
 */
package com.meltarix.portal.navigationDrawer.compose

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.meltarix.portal.MailApplication
import com.meltarix.portal.android.mail.login.tracking.Source
import com.meltarix.portal.helper.Interactions
import com.meltarix.portal.helper.update.UpdateStalenessHelper
import com.meltarix.portal.navigationDrawer.data.NavigationDrawerFolderRepresentation
import com.meltarix.portal.navigationDrawer.data.NavigationDrawerNonVirtualFolderRepresentation
import com.meltarix.portal.navigationDrawer.data.NavigationDrawerOneInboxFolderRepresentation
import com.meltarix.portal.navigationDrawer.data.NavigationDrawerVirtualFolderRepresentation
import com.meltarix.portal.tracking.MailTrackerSections
import com.meltarix.portal.ui.HostActivity
import com.meltarix.portal.ui.main.FolderSelectedListenerProvider
import de.web.mobile.android.mail.R

/**
 * The Compose navigation drawer: accounts, smart inbox categories or One Inbox folders, the other
 * folders, the lock row, the upselling entry, settings and About, all read from the view model.
 */
@Composable
internal fun NavigationDrawer(params: NavigationDrawerParams, onSettingsClicked: () -> Unit, onAboutClicked: () -> Unit) {
    val viewModel = params.viewModel
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner and removed on dispose, so a new owner gets a fresh observer
    // and the old one stops calling onResumeFunctions.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_RESUME) viewModel.onResumeFunctions() }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    // As the classic account list: the login page opens once and this activity finishes.
    viewModel.openAddAccountPageWhenAccountsListEmpty.OneShotObserve {
        // SideEffect runs the navigation after the composition is applied; a context that is not
        // an Activity, or one already finishing, does nothing.
        SideEffect {
            (context as? Activity)?.takeUnless { it.isFinishing }?.let {
                Interactions.startCreateNewAccount(it, Source.SETTINGS, null)
                it.finish()
            }
        }
    }
    // Each selection is handled once: the drawer closes, then the main fragment is told only if it
    // provides a folder listener.
    viewModel.folderSelectedOneShotState.OneShotObserve { folder ->
        SideEffect {
            params.hostActivityApi.closeDrawer()
            (params.hostActivityApi.currentMainFragment as? FolderSelectedListenerProvider)?.folderSelectedListener
                ?.onFolderSelected(folder.selectedAccountId, folder.folder, folder.folderType)
        }
    }
    Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
        Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.mail_navigation_drawer_title), Modifier.weight(1f), style = MaterialTheme.typography.h6)
            // The dot is drawn only when an update is available, its colour resource chosen by the
            // update's staleness.
            val update = viewModel.inAppUpdateIndicator.value
            if (update.isAvailable) {
                // The dot has no text, so its description is set through semantics for
                // accessibility services.
                val description = stringResource(R.string.update_available)
                Row(
                    Modifier.size(12.dp).semantics { contentDescription = description }.background(
                        Color(context.getColor(UpdateStalenessHelper.getColorForStaleness(update.staleness))), CircleShape
                    )
                ) {}
            }
            Text(stringResource(R.string.settings), Modifier.clickable(onClick = onSettingsClicked).padding(8.dp))
        }
        viewModel.currentAccountRepresentations.forEach { account ->
            DrawerRow(account.displayName, null, account.unreadCount, account.isSelected.value) {
                // As the classic account list: a new account is told to the app and the modules.
                if (!account.isSelected.value) {
                    // The manager is updated first, so getSelectedAccount returns the new account
                    // for the listeners below; it is null if preferences hold no such account.
                    viewModel.navigationDrawerManager.setSelectedAccount(account.accountID)
                    val selected = viewModel.navigationDrawerManager.getSelectedAccount()
                    params.accountUIEvents.onAccountSelected(selected)
                    (context.applicationContext as MailApplication).modulesManager.onAccountSelected(selected)
                    (context as? HostActivity)?.doAccountChange()
                }
            }
        }
        val mode = viewModel.categoriesMode.value
        // The smart inbox header appears only in Classical mode with a visible section; in One
        // Inbox mode none of this block is drawn.
        if (mode is CategoriesMode.Classical && mode.isSmartInboxSectionVisible) {
            // The header toggles expansion by passing the inverse of the current value to the view
            // model.
            Text(
                stringResource(R.string.smart_inbox_title),
                Modifier.fillMaxWidth().clickable { viewModel.changeIsSmartInboxExpandedStatus(!mode.isSmartInboxExpanded.value) }
                    .padding(16.dp),
                style = MaterialTheme.typography.subtitle2
            )
            if (viewModel.smartInboxTeaserIsVisible.value) {
                Text(stringResource(R.string.smart_inbox_teaser), Modifier.padding(16.dp))
            }
            // When collapsed, the category rows are not composed at all.
            if (mode.isSmartInboxExpanded.value) {
                viewModel.virtualFolders.value.forEach { FolderRow(viewModel, it) }
            }
        }
        if (viewModel.foldersTitleButtonsAreVisible.value) {
            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.folders_title), Modifier.weight(1f), style = MaterialTheme.typography.subtitle2)
                // The label shows the refreshing text while a remote refresh runs; a tap still
                // calls remoteRefreshFolders either way.
                Text(
                    stringResource(if (viewModel.remoteRefreshingFolders.value) R.string.refreshing_folders else R.string.refresh_folders),
                    Modifier.clickable { viewModel.remoteRefreshFolders() }.padding(16.dp)
                )
            }
        }
        viewModel.normalFolders.value.forEach { FolderRow(viewModel, it) }
        // The text follows the current state: hide when all folders are shown, more otherwise.
        if (viewModel.showAllFoldersButtonVisible.value) {
            Text(
                stringResource(if (viewModel.showAllFolders.value) R.string.txtHideFolders else R.string.txtMoreFolders),
                Modifier.clickable { viewModel.toggleShowAllFolders() }.padding(16.dp),
                color = MaterialTheme.colors.primary
            )
        }
        if (viewModel.drawerLockLayoutIsVisible.value) {
            // Locks first, tracks the lock for the selected account if there is one, then shows
            // the PIN screen, passing null when the context is not an Activity.
            DrawerRow(stringResource(R.string.lock_app), null, 0, false) {
                params.pinLockManager.setLocked()
                viewModel.navigationDrawerManager.getSelectedAccount()?.let {
                    params.trackerHelper.value.callTracker(it.id, MailTrackerSections.MAILVIEW_LOCK_APP)
                }
                params.pinLockManager.showPinLockIfNeeded(context as? Activity)
            }
        }
        if (viewModel.shouldShowUpSelling.value) {
            DrawerRow(stringResource(R.string.upselling_entry), null, 0, false) {
                viewModel.trackIapEntryPoint(MailTrackerSections.NAVIGATION_DRAWER_UP_SELLING_CLICK, context.getString(R.string.iap_media_code))
            }
        }
        DrawerRow(stringResource(R.string.about), R.drawable.settings_ic_about_the_app, 0, false, onAboutClicked)
    }
}

@Composable
private fun FolderRow(viewModel: NavigationDrawerViewModelCompose, folder: NavigationDrawerFolderRepresentation) {
    // Virtual rows show a string resource, the other two kinds pass type and name to
    // getWebDe3WayCheckedFolderName; the when has no else, so these three kinds cover every
    // representation.
    val name = when (folder) {
        is NavigationDrawerVirtualFolderRepresentation -> stringResource(folder.nameWithPlaceHolderResource)
        is NavigationDrawerOneInboxFolderRepresentation -> viewModel.getWebDe3WayCheckedFolderName(folder.folderType, folder.name)
        is NavigationDrawerNonVirtualFolderRepresentation -> viewModel.getWebDe3WayCheckedFolderName(folder.folderType, folder.name)
    }
    // A row is selected when its folder equals the view model's selected folder; Folder is a data
    // class, so id and isVirtual are both compared.
    DrawerRow(name, folder.icon, folder.countOfUnreadItems, viewModel.selectedFolder.value == folder.folder) {
        // The selection goes first, then the click is tracked with the row's folder and account.
        viewModel.onFolderSelected(folder)
        viewModel.trackVirtualFolderClick(folder.folder, folder.selectedAccountId)
    }
}

@Composable
private fun DrawerRow(text: String, icon: Int?, count: Int, selected: Boolean, onClick: () -> Unit) {
    // selectable handles the click and marks the row as selected for accessibility; the theme's
    // secondary colour shows the selection.
    Row(
        Modifier.fillMaxWidth()
            .background(if (selected) MaterialTheme.colors.secondary else Color.Transparent)
            .selectable(selected, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        icon?.let { Image(painterResource(it), null, Modifier.size(24.dp).padding(end = 8.dp)) }
        Text(text, Modifier.weight(1f))
        // Zero or negative counts show no number.
        if (count > 0) Text(count.toString())
    }
}
