/*
 * Shows the navigation drawer's account cards and keeps one account selected. onCreate reads the
 * unread-count flag and an optional preselected account ID from the arguments. onViewCreated
 * builds the adapter and observes the view model's account list, which onResume reloads each time.
 * If an emitted list holds the selected ID, it is resubmitted with its selection flags set.
 * Otherwise the first account is picked and announced, or, if the list is empty, account creation
 * starts and the activity finishes.
 */
package com.meltarix.portal.navigationDrawer.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.meltarix.portal.MailApplication
import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi
import com.meltarix.portal.android.lib.moduleintegrator.module.AccountUiEvents
import com.meltarix.portal.android.mail.login.tracking.Source
import com.meltarix.portal.helper.Interactions
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.navigationDrawer.data.DrawerAccountRepresentation
import com.meltarix.portal.navigationDrawer.viewmodel.DrawerAccountListViewModel
import com.meltarix.portal.navigationDrawer.viewmodel.DrawerAccountListViewModelFactory
import com.meltarix.portal.ui.HostActivity
import de.web.mobile.android.mail.R
import javax.inject.Inject

/**
 * A fragment representing a list of account card.
 */
class DrawerAccountListFragment : Fragment() {

    /**
     * Filled by the application component in onCreate and needed by the ViewModelProvider call
     * right after it.
     */
    @Inject
    lateinit var viewModelFactory: DrawerAccountListViewModelFactory

    private var hostActivityApi: HostActivityApi? = null
    /**
     * Null when the activity does not implement AccountUiEvents; it is then called through ?. so
     * selection events are dropped.
     */
    private var accountUIEvents: AccountUiEvents? = null
    /**
     * Only assigned in onViewCreated, so calling update() before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var accountListAdapter: DrawerAccountsRecyclerViewAdapter
    private lateinit var viewModel: DrawerAccountListViewModel

    /**
     * Read in onCreate, which runs before onViewCreated, so the adapter always receives the
     * argument's value; a missing key gives false.
     */
    private var shouldShowUnreadCount: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ComponentProvider.getApplicationComponent().inject(this)

        viewModel = ViewModelProvider(this, viewModelFactory)
            .get(DrawerAccountListViewModel::class.java)

        arguments?.apply {
            shouldShowUnreadCount = getBoolean(SHOW_UNREAD_COUNT_KEY)

            // getLong returns 0 for a missing key, so without this check the view model's own
            // selection would be overwritten with 0.
            if (containsKey(SELECTED_ACCOUNT_ID)) {
                viewModel.selectedAccountId = getLong(SELECTED_ACCOUNT_ID)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostActivityApi = activity as? HostActivityApi
        accountUIEvents = activity as? AccountUiEvents
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_nav_drawer_account_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = with(view) {
        super.onViewCreated(view, savedInstanceState)

        val accountListRecyclerView = findViewById<RecyclerView>(R.id.accounts_list).apply {
            // Turns off item animations, so rows redraw at once when their selection copies are
            // resubmitted.
            itemAnimator = null
        }

        accountListAdapter = DrawerAccountsRecyclerViewAdapter(
            accountListRecyclerView,
            shouldShowUnreadCount,
            ::onAccountClicked
        )
        accountListRecyclerView.adapter = accountListAdapter
        accountListRecyclerView.isNestedScrollingEnabled = false

        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed even though the
        // fragment lives on.
        viewModel.accountListLiveData.observe(viewLifecycleOwner) { listOfAccountRepresentation ->
            val currentActiveAccount =
                listOfAccountRepresentation.singleOrNull { it.accountID == viewModel.selectedAccountId }

            // singleOrNull is also null when two entries share the selected ID, which is then
            // handled like a missing one. Example: if the selected ID is 7 and the list holds IDs
            // 3 and 5, account 3 becomes selected.
            when (currentActiveAccount == null) {
                true -> selectNextPossibleAccount(listOfAccountRepresentation)
                false -> accountListAdapter.submitList(updateDrawerAccountRepresentationList(listOfAccountRepresentation))
            }

            // Runs in both branches, even after an empty list, and pushes the stored ID into the
            // adapter's single-selection tracker.
            setSelectedAccount()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up accounts that were added or removed while the
        // fragment was in the background.
        viewModel.loadAccountList()
    }

    private fun setSelectedAccount() {
        val tracker = accountListAdapter.selectionTracker
        tracker.setSelection(viewModel.selectedAccountId)
    }

    private fun onAccountClicked(accountId: Long) {
        // The steps below cast the activity, so clicks that arrive after the fragment has detached
        // are ignored.
        if (activity == null) {
            return
        }

        // Clicking the account that is already selected does nothing.
        if (viewModel.selectedAccountId != accountId) {
            viewModel.selectedAccountId = accountId

            accountListAdapter.submitList(updateDrawerAccountRepresentationList())
            // After the list is rebuilt, the host listener, the module manager and the
            // HostActivity account change are notified in turn.
            accountUIEvents?.onAccountSelected(viewModel.selectedAccount)

            (activity?.application as MailApplication).modulesManager.onAccountSelected(viewModel.selectedAccount)
            (activity as HostActivity).doAccountChange()
        }
    }

    /**
     * With no argument, this rebuilds from the list the adapter already shows. The selected ID
     * gets a copy with a fresh true state, and a stale selection gets a copy with false. Example:
     * with 5 selected and [3 selected, 5], the result is [3 false, 5 true]. All other items keep
     * their instance.
     */
    private fun updateDrawerAccountRepresentationList(
        drawerAccountRepresentationList: List<DrawerAccountRepresentation>? = null
    ): List<DrawerAccountRepresentation> {
        return (drawerAccountRepresentationList ?: accountListAdapter.currentList).map {
            when {
                it.accountID == viewModel.selectedAccountId -> {
                    it.copy(isSelected = mutableStateOf(true))
                }
                it.isSelected.value -> {
                    it.copy(isSelected = mutableStateOf(false))
                }
                else -> it
            }
        }
    }

    /**
     * Updates the representation of the new active account and then updates the UI
     */
    fun update(accountId: Long) {
        // Unlike a click, this skips the equality check and notifies no listener, module manager
        // or activity.
        viewModel.selectedAccountId = accountId
        accountListAdapter.submitList(updateDrawerAccountRepresentationList())
    }

    /**
     * Prioritize the next possible account and update the remaining account-cards
     */
    private fun selectNextPossibleAccount(listOfAccountRepresentation: List<DrawerAccountRepresentation>) {
        if (listOfAccountRepresentation.isEmpty()) {
            startLoginActivity()

            return
        }

        // The list order decides which account takes over.
        viewModel.selectedAccountId = listOfAccountRepresentation.first().accountID

        accountListAdapter.submitList(updateDrawerAccountRepresentationList(listOfAccountRepresentation))

        // Unlike a click, this does not call HostActivity.doAccountChange.
        changeToSelectedAccountId()
    }

    private fun changeToSelectedAccountId() {
        accountUIEvents?.onAccountSelected(viewModel.selectedAccount)

        val moduleManager = (activity?.application as MailApplication).modulesManager
        moduleManager.onAccountSelected(viewModel.selectedAccount)
    }

    private fun startLoginActivity() {
        // The isFinishing check keeps a second list emission from starting account creation again.
        activity?.let { safeActivity ->
            if (!safeActivity.isFinishing) {
                Interactions.startCreateNewAccount(activity, Source.SETTINGS, null)
                safeActivity.finish()
            }
        }
    }

    companion object {
        /* Keys for bundle arguments */
        private const val SHOW_UNREAD_COUNT_KEY = "ShowUnreadCount"

        private const val SELECTED_ACCOUNT_ID = "SELECTED_ACCOUNT_ID"

        const val TAG = "AccountListFragment"

        @JvmStatic
        fun newInstance(
            showUnreadCount: Boolean,
            selectedAccountId: Long? = null
        ): DrawerAccountListFragment {
            val fragment = DrawerAccountListFragment()
            val args = Bundle()
            args.putBoolean(SHOW_UNREAD_COUNT_KEY, showUnreadCount)
            // A null ID leaves the key absent, which matches the containsKey check in onCreate.
            selectedAccountId?.let {
                args.putLong(SELECTED_ACCOUNT_ID, it)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
