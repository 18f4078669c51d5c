package com.meltarix.portal.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.database.room.entities.MailEntity
import com.meltarix.portal.android.mail.tracking.MailModuleTracker
import com.meltarix.portal.database.repositories.FolderRepository
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.mail.maillist.data.MailListContentItem
import com.meltarix.portal.mail.maillist.ui.MailListMenuActionHandler
import com.meltarix.portal.model.Folder
import com.meltarix.portal.modules.MailIntentResolver
import com.meltarix.portal.navigationDrawer.compose.NavigationDrawerManager
import com.meltarix.portal.navigationDrawer.ui.NavigationDrawerFragment
import com.meltarix.portal.ui.folder.FolderSelectedListener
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
 * The app's main content: the mails of the folder selected in the drawer, newest first.
 */
class MainFragment : Fragment(), FolderSelectedListenerProvider {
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

    private val mailListAdapter = MailListRecyclerViewAdapter(::openMail, ::showMailMenu)

    private val menuActionHandler = object : MailListMenuActionHandler {
        override fun onMailsDeleted(folderType: Int, folder: Folder, mailIds: List<Long>, starredMails: List<Long>) {
            Snackbar.make(view ?: return, R.string.maillist_deleted, Snackbar.LENGTH_LONG).setAction(R.string.maillist_undo) {
                lifecycleScope.launch { mailListModuleAdapterImpl.undoDeletion(folderType, folder.id, mailIds, starredMails) }
            }.show()
        }

        override fun onMoveRequested(mailIds: Set<Long>) {
            val selection = viewModel.selection.value ?: return
            val folders = folderRepository.getFolders(selection.accountId).filter { !it.folder.isVirtual && it.folder != selection.folder }
            PopupMenu(requireContext(), requireView()).apply {
                folders.forEachIndexed { index, folder -> menu.add(0, index, index, folder.name) }
                setOnMenuItemClickListener { mailListModuleAdapterImpl.moveMessages(mailIds, folders[it.itemId].folder.id); true }
            }.show()
        }
    }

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
        ComponentProvider.getApplicationComponent().inject(this)
        viewModel = ViewModelProvider(this, mainFragmentViewModelFactory)[MainFragmentViewModel::class.java]
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) = inflater.inflate(R.menu.main_search, menu)

    /** The search action opens the search of the shown account. */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val selection = viewModel.selection.value
        if (item.itemId != R.id.action_search || selection == null) return super.onOptionsItemSelected(item)
        mailListModuleAdapterImpl.startSearchActivity(requireActivity(), selection.accountId)
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SwipeRefreshLayout(inflater.context).apply {
            addView(RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = mailListAdapter
            })
            setOnRefreshListener { refresh(this) }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val mailDatabase = mailListModuleAdapterImpl.provideMailDatabase().get()
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.selection.filterNotNull().combine(mailDatabase.changes) { selection, _ -> selection.folder }.collectLatest { folder ->
                mailListAdapter.submitList(withContext(Dispatchers.IO) { mailDatabase.getMailsOfFolder(folder) })
            }
        }
        if (viewModel.selectDefaultFolder()) refresh()
    }

    private fun openMail(mail: MailEntity) {
        val selection = viewModel.selection.value ?: return
        mailListModuleAdapterImpl.onMailListItemClick(
            MailListContentItem(mail.accountId, mail.folderId, mail.id), selection.folderType, activity, requireView(), emptySet()
        )
    }

    /** The mail's actions (star, delete, move) in the mail list's menu. */
    private fun showMailMenu(mail: MailEntity, row: View) {
        val selection = viewModel.selection.value ?: return
        val selector = MailSelectorInterface { setOf(mail.id) }
        PopupMenu(requireContext(), row).apply {
            mailListModuleAdapterImpl.prepareMenu(selector, selection.accountId, selection.folderType, menu)
            setOnMenuItemClickListener {
                mailListModuleAdapterImpl.onActionItemClicked(menuActionHandler, selector, selection.accountId, selection.folder, selection.folderType, it)
            }
        }.show()
    }

    /** Syncs the shown folder; a pulled refresh layout stops refreshing once the sync ran. */
    private fun refresh(swipeRefreshLayout: SwipeRefreshLayout? = null) {
        val selection = viewModel.selection.value ?: return
        lifecycleScope.launch {
            mailListModuleAdapterImpl.refreshFolder(selection.accountId, selection.folder)
            swipeRefreshLayout?.isRefreshing = false
        }
    }

    /** The drawer host keeps the shown folder, so it stays selected when the drawer is resumed or recreated. */
    private fun handFolderToDrawer(accountId: Long, folder: Folder, accountChanged: Boolean) {
        val drawer = parentFragmentManager.findFragmentByTag(NavigationDrawerFragment.TAG) as? NavigationDrawerFragment ?: return
        if (accountChanged) drawer.updateAccountAndFolder(accountId, folder) else drawer.updateFolder(folder)
    }

    companion object {
        const val TAG = "MainFragment"
    }
}
