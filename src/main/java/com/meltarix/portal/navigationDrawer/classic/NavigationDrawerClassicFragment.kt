/*
 * Shows the mail navigation drawer's folders in two lists: a collapsible smart inbox section and a
 * list of normal folders. Each list has its own RecyclerView, fed by LiveData from
 * NavigationDrawerClassicViewModel. Folder, title, teaser, refresh and manage clicks go to the
 * view model, the tracker, or a folder listener taken from the host's current main fragment. The
 * view model is built in onCreate, while injection, view lookup and observeViewModel run in
 * onViewCreated. The selected folder lives in the view model and is copied into both adapters'
 * selection trackers, and a shared flag keeps the refresh icon spinning until new folder data
 * arrives.
 */
package com.meltarix.portal.navigationDrawer.classic

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Animatable2
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi
import com.meltarix.portal.android.lib.moduleintegrator.module.NavigationDrawerFragmentApi
import com.meltarix.portal.android.mail.mailutils.lazyUnsync
import com.meltarix.portal.android.mail.tracking.MailModuleTracker
import com.meltarix.portal.android.mail.types.FolderTypes
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.mail.maillist.view.FragmentsSharedViewModel
import com.meltarix.portal.model.Folder
import com.meltarix.portal.navigationDrawer.NavigationDrawerContent
import com.meltarix.portal.navigationDrawer.ui.NavigationDrawerFolderRecyclerViewAdapter
import com.meltarix.portal.navigationDrawer.ui.NavigationDrawerFragment
import com.meltarix.portal.navigationDrawer.ui.OnFolderClicked
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingActivity
import com.meltarix.portal.tracking.MailTrackerSections
import com.meltarix.portal.ui.HostActivity
import com.meltarix.portal.ui.SpinnerStateManager
import com.meltarix.portal.ui.folder.FolderSelectedListener
import com.meltarix.portal.ui.foldermanagement.FolderManagementActivity
import com.meltarix.portal.ui.main.FolderSelectedListenerProvider
import de.web.mobile.android.mail.R
import javax.inject.Inject

class NavigationDrawerClassicFragment : Fragment(), OnFolderClicked,
    NavigationDrawerContent, NavigationDrawerFragmentApi {

    /**
     * Scoped to this fragment and built by a factory from this fragment and the
     * saved-state-or-arguments bundle chosen in onCreate.
     */
    private lateinit var viewModel: NavigationDrawerClassicViewModel
    /**
     * Scoped to the host activity, so every fragment that gets it from that activity shares the
     * same instance.
     */
    private lateinit var fragmentsSharedViewModel: FragmentsSharedViewModel

    @Inject
    lateinit var trackerHelper: MailModuleTracker

    @Inject
    lateinit var spinnerStateManager: SpinnerStateManager

    private lateinit var smartInboxTitleTextView: TextView
    private lateinit var manageFoldersButton: ImageButton
    private lateinit var smartInboxRecyclerView: RecyclerView
    private lateinit var folderRecyclerView: RecyclerView
    private lateinit var foldersVisibilityButton: Button
    private lateinit var refreshFoldersImageButton: ImageButton
    private lateinit var smartInboxTeaserTextView: TextView
    private lateinit var smartInboxDivider: View

    /**
     * Set in onAttach only when the activity implements HostActivityApi; while it is null, drawer
     * closing, hamburger display and listener lookup are all skipped.
     */
    private var hostActivityApi: HostActivityApi? = null
    /**
     * Read by the animation-end callbacks in animateDrawable; clearing it does not halt the icon
     * at once but lets the current cycle finish without a restart.
     */
    private var isRefreshFoldersButtonAnimating = false

    /**
     * Lazy and built from the lateinit smartInboxRecyclerView, so reading it before onViewCreated
     * assigns that view throws; item clicks are sent to onFolderClicked.
     */
    private val smartInboxFoldersRecyclerViewAdapter by lazyUnsync {
        NavigationDrawerFolderRecyclerViewAdapter(smartInboxRecyclerView) { onFolderClicked(it) }
    }

    private val normalFoldersRecyclerViewAdapter by lazyUnsync {
        NavigationDrawerFolderRecyclerViewAdapter(folderRecyclerView) { onFolderClicked(it) }
    }

    /**
     * Registered when the fragment is constructed; any result, whatever its code, tells the shared
     * view model that folder management was left.
     */
    private val folderManagementActivityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            fragmentsSharedViewModel.onReturnFromFolderManagement()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state wins over arguments, so the account id and folder written in
        // onSaveInstanceState replace the ones the fragment was created with.
        val bundle = savedInstanceState ?: arguments

        viewModel = ViewModelProvider(
            this, NavigationDrawerClassicViewModelFactory(this, bundle)
        ).get(NavigationDrawerClassicViewModel::class.java)

        // Hard cast: a host that is not a HostActivity throws here, unlike the safe cast in
        // onAttach.
        fragmentsSharedViewModel = ViewModelProvider(activity as HostActivity)
            .get(FragmentsSharedViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostActivityApi = activity as? HostActivityApi
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_mail_drawer_folders, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Injection must come before observeViewModel, which observes spinnerStateManager, and
        // before any click can reach trackerHelper.
        ComponentProvider.getApplicationComponent().inject(this)

        smartInboxTitleTextView = view.findViewById(R.id.smartInboxTitleTextView)
        smartInboxTitleTextView.setOnClickListener { onSmartInboxTitleClicked() }

        manageFoldersButton = view.findViewById(R.id.manageFoldersImageButton)
        manageFoldersButton.setOnClickListener { onManageFoldersClicked() }

        foldersVisibilityButton = view.findViewById(R.id.foldersVisibilityButton)
        // The "more folders" toggle is hidden for the unified account id; updateFolder applies the
        // same rule again after a folder change.
        foldersVisibilityButton.visibility =
            if (viewModel.isUnifiedAccountId) View.GONE else View.VISIBLE
        foldersVisibilityButton.setOnClickListener { viewModel.switchSeeAllFolders() }

        smartInboxRecyclerView = view.findViewById(R.id.smartInboxNavigationDrawerRecyclerView)
        smartInboxRecyclerView.isNestedScrollingEnabled = false
        // Without an item animator, the full rebinds that notifyDataSetChanged triggers in
        // observeViewModel run without change animations.
        smartInboxRecyclerView.itemAnimator = null
        smartInboxRecyclerView.adapter = smartInboxFoldersRecyclerViewAdapter

        folderRecyclerView = view.findViewById(R.id.folderNavigationDrawerRecyclerView)
        folderRecyclerView.isNestedScrollingEnabled = false
        folderRecyclerView.itemAnimator = null
        folderRecyclerView.adapter = normalFoldersRecyclerViewAdapter

        refreshFoldersImageButton = view.findViewById(R.id.refreshFoldersImageButton)
        // Starts the spinner first, then clears the account's spamSettingNextCheck (skipped if the
        // account is null), then requests new folder data; the next normal-folder emission or a
        // false spinner state stops the spinner.
        refreshFoldersImageButton.setOnClickListener {
            startAnimatingRefreshFolderButton()
            viewModel.account?.spamSettingNextCheck = 0L
            viewModel.updateFoldersData()

            trackerHelper.callTracker(
                viewModel.accountId, MailTrackerSections.FOLDER_REFRESH
            )
        }

        smartInboxTeaserTextView = view.findViewById(R.id.smartInboxTeaserTextView)
        smartInboxTeaserTextView.setOnClickListener {
            onSmartInboxTeaserClicked()
        }

        smartInboxDivider = view.findViewById(R.id.smartInboxDivider)

        observeViewModel()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun observeViewModel() {
        // Each emission sets the toggle label from showAllFolders, stops the refresh spinner,
        // replaces the list, rebinds every row and reapplies the selected folder.
        viewModel.normalFolderListLiveData.observe(viewLifecycleOwner) { normalFolders ->
            foldersVisibilityButton.setText(
                if (viewModel.showAllFolders) R.string.txtHideFolders else R.string.txtMoreFolders
            )
            stopAnimatingRefreshFolderButton()

            normalFoldersRecyclerViewAdapter.submitList(normalFolders)
            normalFoldersRecyclerViewAdapter.notifyDataSetChanged()
            updateSelectionInAdapter(viewModel.selectedFolder)
        }
        // Example: when collapsed, the title is shown, the teaser is hidden, the list is emptied
        // and gone, and the divider shows. When expanded with no folders and a visible teaser,
        // both title and teaser show. When expanded with no folders and no teaser, title and
        // divider are hidden.
        viewModel.smartInboxFolderListLiveData.observe(viewLifecycleOwner) { virtualFolders ->
            val isSmartInboxFoldersCollapsed = viewModel.isSmartInboxFoldersCollapsed
            // The animated arrow resource is picked from the collapsed state, so the icon matches
            // the state shown.
            setProperArrowDrawable(
                if (isSmartInboxFoldersCollapsed) R.drawable.checkable_expandcollapse_expanded_to_collapsed else R.drawable.checkable_expandcollapse_collapsed_to_expanded
            )
            if (isSmartInboxFoldersCollapsed) {
                smartInboxTitleTextView.visibility = View.VISIBLE
                smartInboxTeaserTextView.visibility = View.GONE
                smartInboxFoldersRecyclerViewAdapter.submitList(emptyList())
            } else {
                smartInboxTitleTextView.visibility =
                    if (virtualFolders.isNotEmpty() || viewModel.isTeaserVisible) View.VISIBLE else View.GONE
                smartInboxTeaserTextView.visibility =
                    if (virtualFolders.isEmpty() && viewModel.isTeaserVisible) View.VISIBLE else View.GONE
                smartInboxFoldersRecyclerViewAdapter.submitList(virtualFolders)
            }
            smartInboxFoldersRecyclerViewAdapter.notifyDataSetChanged()
            updateSelectionInAdapter(viewModel.selectedFolder)
            smartInboxRecyclerView.visibility =
                if (isSmartInboxFoldersCollapsed) View.GONE else View.VISIBLE
            // Follows the title visibility set earlier in this block, so it must stay after those
            // assignments.
            smartInboxDivider.visibility =
                if (smartInboxTitleTextView.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        }

        // Only a false state stops the refresh spinner; every other value leaves it as it is.
        spinnerStateManager.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                false -> stopAnimatingRefreshFolderButton()
                else -> Unit
            }
        }
    }

    override fun getFragmentTag(): String {
        return TAG
    }

    private fun setProperArrowDrawable(drawable: Int) {
        // The arrow takes the end (right) slot of the title; zeros leave the other three slots
        // empty.
        smartInboxTitleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0)
    }

    private fun onManageFoldersClicked() {
        val intent = Intent(activity, FolderManagementActivity::class.java).apply {
            // The account id is passed under this literal key; the result comes back to
            // folderManagementActivityResultLauncher.
            putExtra("FolderManagementActivity.accountId", viewModel.accountId)
        }
        folderManagementActivityResultLauncher.launch(intent)
    }

    private fun onSmartInboxTeaserClicked() {
        val accountUuid = viewModel.account?.uuid
        // Does nothing when the fragment is detached or the account or its uuid is null, so
        // neither the launch nor the tracking happens.
        if (activity != null && accountUuid != null) {
            val intent = OnboardingActivity.getIntent(requireContext(), accountUuid).apply {
                putExtra("info.layer.pcl.campaign", NAV_DRAWER_ONBOARDING_CAMPAIGN)
            }
            startActivity(intent)
            trackerHelper.callTracker(
                viewModel.accountId,
                MailTrackerSections.SMART_INBOX_ONBOARDING_DRAWER_ENTRY_CLICK,
                "campaign=$NAV_DRAWER_ONBOARDING_CAMPAIGN"
            )
        }
    }

    private fun onSmartInboxTitleClicked() {
        viewModel.switchCollapseVirtualFolders()

        // Read after switchCollapseVirtualFolders, so the section reflects the new state; a
        // visible teaser reports si_disabled, otherwise si_enabled.
        val trackingInfo = buildString {
            append("source=")
            append(if (viewModel.isTeaserVisible) "si_disabled" else "si_enabled")
        }
        val trackingSection = when (viewModel.isSmartInboxFoldersCollapsed) {
            true -> MailTrackerSections.NAVIGATION_DRAWER_SMART_INBOX_COLLAPSE
            false -> MailTrackerSections.NAVIGATION_DRAWER_SMART_INBOX_EXPAND
        }
        trackerHelper.callTracker(
            viewModel.accountId,
            trackingSection,
            trackingInfo
        )
    }


    private fun startAnimatingRefreshFolderButton() {
        // The guard keeps repeated clicks from adding a second callback while a loop is running;
        // with no drawable the flag is still set but nothing moves.
        if (!isRefreshFoldersButtonAnimating) {
            isRefreshFoldersButtonAnimating = true
            refreshFoldersImageButton.drawable?.let { animateDrawable(it) }
        }
    }

    /**
     * Handles both compat and framework animated vector drawables; any other drawable type is left
     * still while the flag stays set.
     */
    private fun animateDrawable(vectorDrawable: Drawable) {
        // Restart the animation on every end until animating is stopped
        if (vectorDrawable is AnimatedVectorDrawableCompat) {
            vectorDrawable.start()
            vectorDrawable.registerAnimationCallback(object :
                Animatable2Compat.AnimationCallback() {
                // Each call registers a new callback, and it removes itself at the first cycle end
                // after the flag is cleared, so a later start adds a fresh one instead of
                // stacking.
                override fun onAnimationEnd(drawable: Drawable) {
                    super.onAnimationEnd(drawable)
                    if (isRefreshFoldersButtonAnimating) {
                        vectorDrawable.start()
                    } else {
                        vectorDrawable.unregisterAnimationCallback(this)
                    }
                }
            })
        } else if (vectorDrawable is AnimatedVectorDrawable) {
            vectorDrawable.start()
            vectorDrawable.registerAnimationCallback(object :
                Animatable2.AnimationCallback() {
                override fun onAnimationEnd(drawable: Drawable) {
                    super.onAnimationEnd(drawable)
                    if (isRefreshFoldersButtonAnimating) {
                        vectorDrawable.start()
                    } else {
                        vectorDrawable.unregisterAnimationCallback(this)
                    }
                }
            })
        }
    }

    /**
     * The manage and refresh buttons are always shown or hidden together; this runs on every
     * resume and after each updateFolder.
     */
    private fun updateFolderActionButtons() {
        if (viewModel.shouldShowFolderActions()) {
            manageFoldersButton.visibility = View.VISIBLE
            refreshFoldersImageButton.visibility = View.VISIBLE
        } else {
            manageFoldersButton.visibility = View.GONE
            refreshFoldersImageButton.visibility = View.GONE
        }
    }

    /**
     * Only clears the flag; the icon stops once the animation that is already running ends.
     */
    private fun stopAnimatingRefreshFolderButton() {
        isRefreshFoldersButtonAnimating = false
    }

    /**
     * Set selected navigation drawer folder.
     * Mark {@param newSelectedFolder} as selected.
     */
    private fun setSelectedFolder(newSelectedFolder: Folder) {
        // Stores the folder, refreshes drawer data, then copies the selection into both adapters,
        // in that order.
        viewModel.selectedFolder = newSelectedFolder
        viewModel.refreshAllNavigationDrawerData()
        updateSelectionInAdapter(newSelectedFolder)
    }

    private fun updateSelectionInAdapter(newSelectedFolder: Folder) {
        // Invalid folders never reach the trackers, so the previous highlight stays.
        if (!newSelectedFolder.isInvalidFolder) {
            smartInboxFoldersRecyclerViewAdapter.selectionTracker.setSelection(newSelectedFolder)
            normalFoldersRecyclerViewAdapter.selectionTracker.setSelection(newSelectedFolder)
        }
    }

    override fun updateAccount(accountId: Long) {
        viewModel.updateAfterAccountChange(accountId)
    }

    /**
     * Set selected Folder.
     */
    override fun updateFolder(folder: Folder) {
        // The work waits until the fragment is at least started. Example: the requested folder
        // resolves to a different default. If OneInbox is inactive, the listener first gets the
        // requested folder with type 7, then the resolved folder is handled as a click without
        // closing the drawer.
        lifecycleScope.launchWhenStarted {
            val selectedFolder = viewModel.getSelectedFolderOrDefault(folder)
            if (folder != selectedFolder) {
                // A null account or a null flag does not count as inactive here, because only an
                // explicit false matches.
                val isOneInboxInactive = viewModel.account?.isOneInboxActive == false
                if (isOneInboxInactive) {
                    getFolderSelectedListener()?.onFolderSelected(
                        viewModel.accountId, folder, 7
                    )
                }
                onFolderClicked(selectedFolder, closeDrawer = false)
            }
            viewModel.selectedFolder = selectedFolder
            viewModel.refreshAllNavigationDrawerData()
            foldersVisibilityButton.visibility =
                if (viewModel.isUnifiedAccountId) View.GONE else View.VISIBLE
            updateFolderActionButtons()
            updateSelectionInAdapter(selectedFolder)
        }
    }

    /**
     * Called when user change selected folder in drawer.
     * Note that this method will be called even the user selected folder is the same with the current one.
     */
    override fun onFolderClicked(folder: Folder, closeDrawer: Boolean) {
        if (hostActivityApi?.isDrawerOpened == true && closeDrawer) {
            hostActivityApi?.closeDrawer()
        }

        // A folder counts as already selected only when both trackers report it, so a folder
        // selected in just one list is still processed.
        val isSelected =
            smartInboxFoldersRecyclerViewAdapter.selectionTracker.isSelected(folder) && normalFoldersRecyclerViewAdapter.selectionTracker.isSelected(
                folder
            )

        if (!isSelected) {
            val smartInboxFolderType = viewModel.getSmartInboxFolderTypeFor(folder)
            // The hamburger and the comingFrom marker are set only for smart inbox folder types;
            // comingFrom needs the host to be a HostActivity.
            if (smartInboxFolderType != null && FolderTypes.isSmartInboxFolderType(
                    smartInboxFolderType
                )
            ) {
                hostActivityApi?.showHamburger(true)
                (hostActivityApi as? HostActivity)?.comingFrom = "HostActivity.COMING_FROM_NAV_DRAWER"
            }
            setSelectedFolder(folder)

            // A smart inbox type is passed on as it is; otherwise the normal folder type is used,
            // with 7 when none is found, and nothing happens without a listener.
            if (smartInboxFolderType != null) {
                getFolderSelectedListener()?.onFolderSelected(viewModel.accountId, folder, smartInboxFolderType)
            } else {
                getFolderSelectedListener()?.let { listener ->
                    val normalFolderType = viewModel.getNormalFolderTypeFor(folder)
                    listener.onFolderSelected(
                        viewModel.accountId, folder, normalFolderType ?: 7
                    )
                }
            }

            // Only clicks that close the drawer are tracked, so the call from updateFolder, which
            // passes false, is not counted.
            if (closeDrawer) {
                viewModel.trackVirtualFolderClick(folder)
            }
        }
    }

    /**
     * Called when we want to save the fragment state
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // These keys are read back in onCreate through the bundle handed to the view model
        // factory.
        outState.putLong(NavigationDrawerFragment.ACCOUNT_ID_KEY, viewModel.accountId)
        outState.putParcelable(NavigationDrawerFragment.FOLDER_KEY, viewModel.selectedFolder)
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        // Button visibility is rechecked on each resume, since the view model's answer may have
        // changed while the fragment was paused.
        updateFolderActionButtons()
    }

    private fun getFolderSelectedListener(): FolderSelectedListener? {
        // Returns null when there is no host API, no current main fragment, or that fragment is
        // not a FolderSelectedListenerProvider.
        return (hostActivityApi?.currentMainFragment as? FolderSelectedListenerProvider)?.getFolderSelectedListener()
    }

    companion object {

        const val TAG = "NavigationDrawerClassicFragment"
        const val NAV_DRAWER_ONBOARDING_CAMPAIGN = "onboarding_navdrawer"

        /**
         * The bundle becomes the arguments, which onCreate uses only when no saved state exists.
         */
        @JvmStatic
        fun newInstance(bundle: Bundle): NavigationDrawerClassicFragment {
            return NavigationDrawerClassicFragment().apply { arguments = bundle }
        }
    }
}
