/*
 * Shows the mails of one account folder in a pull-to-refresh list, with a smart inbox header above
 * the list for smart inbox category folders. The view model's selection drives the screen: the
 * drawer's listener, header clicks and the default choice in onViewCreated change it. Two
 * collectors on the view lifecycle react to the selection; one reloads the list whenever the
 * selection or the mail database changes, and the other swaps the header. A successful change of
 * folder is also handed to the drawer and synced. Row menus act through mailListModuleAdapterImpl,
 * which reports back through menuActionHandler.
 */
package com.meltarix.portal.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.database.room.entities.MailEntity
import com.meltarix.portal.android.mail.types.FolderTypes
import com.meltarix.portal.android.mail.tracking.MailModuleTracker
import com.meltarix.portal.database.repositories.FolderRepository
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.helper.FolderHelper
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.mail.maillist.data.MailListContentItem
import com.meltarix.portal.mail.maillist.ui.MailListMenuActionHandler
import com.meltarix.portal.model.Folder
import com.meltarix.portal.modules.MailIntentResolver
import com.meltarix.portal.navigationDrawer.compose.NavigationDrawerManager
import com.meltarix.portal.navigationDrawer.ui.NavigationDrawerFragment
import com.meltarix.portal.smartinbox.newsletter.teaser.NewsletterTeaserSmartViewFragment
import com.meltarix.portal.smartinbox.ui.SmartInboxCategoryHeaderFragment
import com.meltarix.portal.smartinbox.ui.SmartInboxHeaderCallback
import com.meltarix.portal.smartinbox.ui.SmartInboxHeaderFragment
import com.meltarix.portal.ui.folder.FolderSelectedListener
import com.meltarix.portal.ui.maildetails.SmartInboxViewTrackingCallback
import com.meltarix.portal.ui.maillist.MailListModuleAdapterImpl
import com.meltarix.portal.ui.maillist.view.MailSelectorInterface
import de.web.mobile.android.mail.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject

/**
 * The app's main content: the mails of the folder selected in the drawer, newest first, below the
 * smart inbox header of a smart inbox category.
 */
class MainFragment : Fragment(), FolderSelectedListenerProvider, SmartInboxHeaderCallback {
    @Inject
    lateinit var tracker: MailModuleTracker

    @Inject
    lateinit var mailIntentResolver: MailIntentResolver

    @Inject
    lateinit var mainFragmentViewModelFactory: MainFragmentViewModelFactory

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var mailListModuleAdapterImpl: MailListModuleAdapterImpl

    @Inject
    lateinit var featureManager: FeatureManager

    @Inject
    lateinit var folderRepository: FolderRepository

    @Inject
    lateinit var navigationDrawerManager: NavigationDrawerManager

    private lateinit var viewModel: MainFragmentViewModel

    /**
     * Built with the fragment rather than with its view, so one adapter serves every view the
     * fragment creates.
     */
    private val mailListAdapter = MailListRecyclerViewAdapter(::openMail, ::showMailMenu)

    /**
     * Passed to onActionItemClicked. It offers an undo after a delete and a folder picker for a
     * move.
     */
    private val menuActionHandler = object : MailListMenuActionHandler {
        override fun onMailsDeleted(folderType: Int, folder: Folder, mailIds: List<Long>, starredMails: List<Long>) {
            // With no view there is no snackbar, so no undo is offered. The undo restores the same
            // ids and starred ids.
            Snackbar.make(view ?: return, R.string.maillist_deleted, Snackbar.LENGTH_LONG).setAction(R.string.maillist_undo) {
                lifecycleScope.launch { mailListModuleAdapterImpl.undoDeletion(folderType, folder.id, mailIds, starredMails) }
            }.show()
        }

        override fun onMoveRequested(mailIds: Set<Long>) {
            val selection = viewModel.selection.value ?: return
            // Targets are the account's folders, leaving out virtual folders and the shown folder.
            // For example, with Inbox shown and Sent and Trash left, Trash gets menu item id 1.
            val folders = folderRepository.getFolders(selection.accountId).filter { !it.folder.isVirtual && it.folder != selection.folder }
            PopupMenu(requireContext(), requireView()).apply {
                folders.forEachIndexed { index, folder -> menu.add(0, index, index, folder.name) }
                // The item id is the index into folders, so the click maps back to the matching
                // folder.
                setOnMenuItemClickListener { mailListModuleAdapterImpl.moveMessages(mailIds, folders[it.itemId].folder.id); true }
            }.show()
        }
    }

    /**
     * The previous account is read before select runs, because select replaces the selection. The
     * drawer is updated and the folder synced only when select returns true.
     */
    private val folderSelectedListener = FolderSelectedListener { accountId, folder, folderType ->
        val previousAccountId = viewModel.selection.value?.accountId
        if (viewModel.select(accountId, folder, folderType)) {
            handFolderToDrawer(accountId, folder, accountChanged = previousAccountId != accountId)
            refresh()
        }
    }

    override fun getFolderSelectedListener(): FolderSelectedListener = folderSelectedListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first, because the view model factory below is an injected field.
        ComponentProvider.getApplicationComponent().inject(this)
        viewModel = ViewModelProvider(this, mainFragmentViewModelFactory)[MainFragmentViewModel::class.java]
        // The smart inbox header counts as visible while it is resumed.
        childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            // Only children that implement the tracking callback are notified. Because recursive
            // is false, grandchildren are never notified.
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                (f as? SmartInboxViewTrackingCallback)?.onPageVisible()
            }

            override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
                (f as? SmartInboxViewTrackingCallback)?.onPageInvisible()
            }
        }, false)
        // Without this call, onCreateOptionsMenu is not invoked and the search action never
        // appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) = inflater.inflate(R.menu.main_search, menu)

    /** The search action opens the search of the shown account. */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val selection = viewModel.selection.value
        // Other items, and search before any folder is selected, fall through to the default
        // handling.
        if (item.itemId != R.id.action_search || selection == null) return super.onOptionsItemSelected(item)
        mailListModuleAdapterImpl.startSearchActivity(requireActivity(), selection.accountId)
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SwipeRefreshLayout(inflater.context).apply {
            val mailList = RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = mailListAdapter
            }
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(FrameLayout(context).apply { id = R.id.smartInboxHeaderContainer })
                addView(mailList, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            })
            // The refresh layout's direct child is the LinearLayout rather than the list, so it
            // must ask the list whether it can still scroll up. A pull refreshes only when the
            // list is at its top.
            setOnChildScrollUpCallback { _, _ -> mailList.canScrollVertically(-1) }
            // The layout is passed along so its spinner stops once the sync has finished.
            setOnRefreshListener { refresh(this) }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val mailDatabase = mailListModuleAdapterImpl.provideMailDatabase().get()
        viewLifecycleOwner.lifecycleScope.launch {
            // combine emits only after both flows have emitted, and then again on each change of
            // either. collectLatest cancels a load still running on IO when a newer emission
            // arrives, so a slower query for an older folder cannot overwrite a newer list.
            viewModel.selection.filterNotNull().combine(mailDatabase.changes) { selection, _ -> selection.folder }.collectLatest { folder ->
                mailListAdapter.submitList(withContext(Dispatchers.IO) { mailDatabase.getMailsOfFolder(folder) })
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest means only the most recent selection's header is built.
            viewModel.selection.filterNotNull().collectLatest { showSmartInboxHeader(it) }
        }
        // The sync runs only when selectDefaultFolder returns true.
        if (viewModel.selectDefaultFolder()) refresh()
    }

    private fun openMail(mail: MailEntity) {
        // The click is ignored until a folder is selected. The item carries the mail's own account
        // and folder ids, while the folder type comes from the selection.
        val selection = viewModel.selection.value ?: return
        mailListModuleAdapterImpl.onMailListItemClick(
            MailListContentItem(mail.accountId, mail.folderId, mail.id), selection.folderType, activity, requireView(), emptySet()
        )
    }

    /** The mail's actions (star, delete, move) in the mail list's menu. */
    private fun showMailMenu(mail: MailEntity, row: View) {
        val selection = viewModel.selection.value ?: return
        // The selector reports just this row's mail, so the menu's actions apply to that one mail.
        val selector = MailSelectorInterface { setOf(mail.id) }
        PopupMenu(requireContext(), row).apply {
            // The menu is filled for the selected account and folder type. Each click's result is
            // whatever onActionItemClicked returns.
            mailListModuleAdapterImpl.prepareMenu(selector, selection.accountId, selection.folderType, menu)
            setOnMenuItemClickListener {
                mailListModuleAdapterImpl.onActionItemClicked(menuActionHandler, selector, selection.accountId, selection.folder, selection.folderType, it)
            }
        }.show()
    }

    /** A smart inbox category folder shows its header above its mails: the newsletter teaser, or the category's label. */
    private fun showSmartInboxHeader(selection: MainFragmentViewModel.Selection) {
        val shown = childFragmentManager.findFragmentById(R.id.smartInboxHeaderContainer)
        // A header that is already shown for the same folder is kept, so a repeated emission or a
        // header restored after recreation is not rebuilt.
        if (shown?.arguments?.getParcelable<Folder>(SmartInboxHeaderFragment.FOLDER_KEY) == selection.folder) return
        val transaction = childFragmentManager.beginTransaction()
        if (FolderTypes.isSmartInboxFolderType(selection.folderType)) {
            // The newsletter type gets the teaser, and every other smart inbox type gets the
            // category header. Both receive the selected folder under both folder keys, plus the
            // account id.
            val header = if (selection.folderType == FolderTypes.NEWSLETTER) NewsletterTeaserSmartViewFragment() else SmartInboxCategoryHeaderFragment()
            header.arguments = Bundle().apply {
                putParcelable(SmartInboxHeaderFragment.FOLDER_KEY, selection.folder)
                putParcelable(SmartInboxHeaderFragment.CALLING_FOLDER_KEY, selection.folder)
                putLong(SmartInboxHeaderFragment.ACCOUNT_ID_KEY, selection.accountId)
            }
            transaction.replace(R.id.smartInboxHeaderContainer, header)
        } else if (shown != null) {
            transaction.remove(shown)
        }
        // The header follows the selection, so it may change while the state is saved; a restored header is checked against it again.
        transaction.commitAllowingStateLoss()
    }

    override fun onLabelClicked(folder: Folder) = openCategory(folder)

    override fun onNewsletterTeaserClicked(categoryName: String) {
        val accountId = viewModel.selection.value?.accountId ?: return
        // The account's first folder of the newsletter type is opened. If no such folder exists,
        // nothing happens.
        folderRepository.getFolders(accountId).firstOrNull { it.type == FolderTypes.NEWSLETTER }?.let { openCategory(it.folder) }
    }

    /** Opens the category's folder; when it is shown already, syncs it again. */
    private fun openCategory(folder: Folder) {
        val selection = viewModel.selection.value ?: return
        // A different folder goes through the drawer's listener, so the drawer and the sync follow
        // just as for a pick in the drawer. The folder type is derived from the folder.
        if (selection.folder == folder) refresh() else folderSelectedListener.onFolderSelected(selection.accountId, folder, FolderHelper.getFolderType(folder))
    }

    /** Syncs the shown folder; a pulled refresh layout stops refreshing once the sync ran. */
    private fun refresh(swipeRefreshLayout: SwipeRefreshLayout? = null) {
        // The selection is read now, so the sync targets the folder shown at the time of the call
        // even if the selection changes meanwhile.
        val selection = viewModel.selection.value ?: return
        // The sync runs in the fragment's lifecycle scope, not the view's, so it is not cancelled
        // when only the view is destroyed.
        lifecycleScope.launch {
            mailListModuleAdapterImpl.refreshFolder(selection.accountId, selection.folder)
            // This runs after the suspending refreshFolder call has returned.
            swipeRefreshLayout?.isRefreshing = false
        }
    }

    /** The drawer host keeps the shown folder, so it stays selected when the drawer is resumed or recreated. */
    private fun handFolderToDrawer(accountId: Long, folder: Folder, accountChanged: Boolean) {
        // The drawer is looked up by tag in the parent's fragment manager. If it is not found
        // there, nothing is updated.
        val drawer = parentFragmentManager.findFragmentByTag(NavigationDrawerFragment.TAG) as? NavigationDrawerFragment ?: return
        // A change of account hands over both the account and the folder; otherwise only the
        // folder is passed.
        if (accountChanged) drawer.updateAccountAndFolder(accountId, folder) else drawer.updateFolder(folder)
    }

    companion object {
        const val TAG = "MainFragment"
    }
}
