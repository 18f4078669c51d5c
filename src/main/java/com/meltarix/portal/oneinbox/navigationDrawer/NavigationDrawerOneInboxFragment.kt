/*
 * Shows the folder list for the one-inbox navigation drawer and turns folder taps into selection
 * changes for the host activity. onCreate builds the view model from saved state, or from the
 * creation arguments when there is none. onViewCreated then injects dependencies, wires the
 * buttons and starts observing. Each folder-list emission resets the visibility-button label,
 * stops the refresh animation, resubmits the list and reapplies the stored selection. The host
 * pushes account and folder changes in through updateAccount and updateFolder. The
 * isRefreshFoldersButtonAnimating flag is shared between the refresh click, the observers and the
 * drawable animation callbacks.
 */
package com.meltarix.portal.oneinbox.navigationDrawer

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
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi
import com.meltarix.portal.android.lib.moduleintegrator.module.NavigationDrawerFragmentApi
import com.meltarix.portal.android.mail.mailutils.lazyUnsync
import com.meltarix.portal.android.mail.tracking.MailModuleTracker
import com.meltarix.portal.android.mail.types.FolderTypes
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.mail.databinding.FragmentOneInboxDrawerFoldersBinding
import com.meltarix.portal.mail.maillist.view.FragmentsSharedViewModel
import com.meltarix.portal.model.Folder
import com.meltarix.portal.navigationDrawer.NavigationDrawerContent
import com.meltarix.portal.navigationDrawer.ui.NavigationDrawerFolderRecyclerViewAdapter
import com.meltarix.portal.navigationDrawer.ui.OnFolderClicked
import com.meltarix.portal.tracking.MailTrackerSections
import com.meltarix.portal.ui.HostActivity
import com.meltarix.portal.ui.SpinnerStateManager
import com.meltarix.portal.ui.folder.FolderSelectedListener
import com.meltarix.portal.ui.foldermanagement.FolderManagementActivity
import com.meltarix.portal.ui.main.FolderSelectedListenerProvider
import de.web.mobile.android.mail.R
import javax.inject.Inject

class NavigationDrawerOneInboxFragment : Fragment(), OnFolderClicked, NavigationDrawerContent,
    NavigationDrawerFragmentApi {

    companion object {
        /**
         * Returned by getFragmentTag.
         */
        const val TAG = "NavigationDrawerOneInboxFragment"
        /**
         * Preference key for the epoch-millisecond time the fragment first created its view; a
         * stored 0 counts as not yet recorded.
         */
        const val ONE_INBOX_FIRST_SHOWN_TIME = "ONE_INBOX_FIRST_SHOWN_TIME"

        /**
         * The bundle becomes the arguments, which onCreate falls back to when there is no saved
         * instance state.
         */
        fun newInstance(bundle: Bundle): NavigationDrawerOneInboxFragment {
            return NavigationDrawerOneInboxFragment().apply {
                arguments = bundle
            }
        }
    }


    @Inject
    lateinit var trackerHelper: MailModuleTracker

    @Inject
    lateinit var spinnerStateManager: SpinnerStateManager

    private lateinit var binding: FragmentOneInboxDrawerFoldersBinding
    private lateinit var viewModel: NavigationDrawerOneInboxViewModel
    private lateinit var fragmentsSharedViewModel: FragmentsSharedViewModel

    /**
     * Built on first access because it needs binding, so nothing may touch it before onCreateView
     * has run.
     */
    private val foldersRecyclerViewAdapter: NavigationDrawerFolderRecyclerViewAdapter by lazyUnsync {
        NavigationDrawerFolderRecyclerViewAdapter(binding.folderNavigationDrawerRecyclerView) { folder ->
            onFolderClicked(folder)
        }
    }

    /**
     * While true, every finished animation cycle restarts itself; setting it false lets the
     * current cycle finish and then unregisters the callback.
     */
    private var isRefreshFoldersButtonAnimating = false

    /**
     * Registered as a property initializer so it exists before the fragment is created; the result
     * code and data are ignored, so any return from folder management notifies the shared view
     * model.
     */
    private val folderManagementActivityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        fragmentsSharedViewModel.onReturnFromFolderManagement()
    }

    /**
     * Looked up on every access from the host's current main fragment; it is null when the host is
     * not a HostActivityApi or that fragment is not a FolderSelectedListenerProvider.
     */
    private val folderSelectedListener: FolderSelectedListener?
        get() = (hostActivityApi?.currentMainFragment as? FolderSelectedListenerProvider)?.folderSelectedListener

    /**
     * Set in onAttach by a safe cast, so it stays null for hosts that do not implement
     * HostActivityApi.
     */
    private var hostActivityApi: HostActivityApi? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Injection happens here rather than in onAttach, so trackerHelper and spinnerStateManager
        // are usable only from this point; observeViewModel below depends on this order.
        ComponentProvider.getApplicationComponent().inject(this)
        // Remember when One Inbox was shown for the first time
        PreferenceManager.getDefaultSharedPreferences(requireContext()).apply {
            // Written only while the stored value is still 0, so the first recorded time is never
            // overwritten.
            if (getLong(ONE_INBOX_FIRST_SHOWN_TIME, 0L) == 0L) {
                edit {
                    putLong(ONE_INBOX_FIRST_SHOWN_TIME, System.currentTimeMillis())
                    apply()
                }
            }
        }

        binding.manageFoldersImageButton.setOnClickListener { onManageFoldersClicked() }
        binding.foldersVisibilityButton.apply {
            // The visibility toggle is hidden for the unified account and shown otherwise;
            // updateFolder reapplies the same rule.
            visibility = if (viewModel.isUnifiedAccountId) View.GONE else View.VISIBLE
            setOnClickListener {
                viewModel.switchSeeAllFolders()
            }
        }

        binding.folderNavigationDrawerRecyclerView.apply {
            isNestedScrollingEnabled = false
            adapter = foldersRecyclerViewAdapter
        }

        // The spinning icon stops when the folder list emits again or when the spinner state turns
        // false.
        binding.refreshFoldersImageButton.setOnClickListener {
            startAnimatingRefreshFolderButton()
            viewModel.account?.spamSettingNextCheck = 0L
            viewModel.updateFoldersData()
            trackerHelper.callTracker(viewModel.getAccountId(), MailTrackerSections.FOLDER_REFRESH)
        }

        observeViewModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved instance state wins over arguments, so after recreation the account and folder
        // written in onSaveInstanceState are restored.
        val savedState = savedInstanceState ?: arguments
        val factory = NavigationDrawerOneInboxViewModelFactory(this, savedState)

        viewModel = ViewModelProvider(this, factory).get(NavigationDrawerOneInboxViewModel::class.java)
        // Scoped to the activity so other fragments share it; the hard cast throws if the host is
        // not a HostActivity.
        fragmentsSharedViewModel = ViewModelProvider(activity as HostActivity).get(FragmentsSharedViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        hostActivityApi = (activity as? HostActivityApi)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentOneInboxDrawerFoldersBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun observeViewModel() {
        // The label depends on isShowingAllFolders, so toggling via switchSeeAllFolders only shows
        // up once the new list arrives.
        viewModel.folderListLiveData.observe(viewLifecycleOwner) { folders ->

            if (viewModel.isShowingAllFolders) {
                binding.foldersVisibilityButton.setText(R.string.txtHideFolders)
            } else {
                binding.foldersVisibilityButton.setText(R.string.txtMoreFolders)
            }

            stopAnimatingRefreshFolderButton()
            foldersRecyclerViewAdapter.submitList(folders)
            foldersRecyclerViewAdapter.notifyDataSetChanged()
            // Selection is reapplied after the rebind so the highlighted folder survives list
            // changes.
            updateSelectionInAdapter(viewModel.selectedFolder)
        }

        spinnerStateManager.state.observe(viewLifecycleOwner) {
            // Comparing with false ignores null, so only an explicit false stops the animation.
            if (it == false) {
                stopAnimatingRefreshFolderButton()
            }
        }
    }

    private fun onManageFoldersClicked() {
        val intent = Intent(activity, FolderManagementActivity::class.java)
        intent.putExtra("FolderManagementActivity.accountId", viewModel.getAccountId())
        folderManagementActivityResultLauncher.launch(intent)
    }

    private fun startAnimatingRefreshFolderButton() {
        // Without this guard a second tap would register another callback on the same drawable.
        if (!isRefreshFoldersButtonAnimating) {
            isRefreshFoldersButtonAnimating = true
            binding.refreshFoldersImageButton.drawable?.let { drawable: Drawable ->
                animateDrawable(drawable)
            }
        }
    }

    /**
     * Handles both the compat and the platform animated drawable; for any other drawable the flag
     * is still set but nothing moves.
     */
    private fun animateDrawable(vectorDrawable: Drawable) {
        if (vectorDrawable is AnimatedVectorDrawableCompat) {
            vectorDrawable.start()
            vectorDrawable.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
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
            vectorDrawable.registerAnimationCallback(object : Animatable2.AnimationCallback() {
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
     * Clears only the flag; a running cycle plays to its end before its callback sees false and
     * detaches.
     */
    private fun stopAnimatingRefreshFolderButton() {
        isRefreshFoldersButtonAnimating = false
    }

    /**
     * Storing the folder in the view model lets onSaveInstanceState persist it and lets later list
     * emissions reselect it.
     */
    private fun setSelectedFolder(newSelectedFolder: Folder?) {
        viewModel.selectedFolder = newSelectedFolder
        updateSelectionInAdapter(newSelectedFolder)
    }

    private fun updateSelectionInAdapter(newSelectedFolder: Folder?) {
        foldersRecyclerViewAdapter.selectionTracker.setSelection(newSelectedFolder)
    }

    override fun updateAccount(accountId: Long) {
        viewModel.updateAfterAccountChange(accountId)
    }

    /**
     * launchWhenStarted defers the body until the fragment is at least started, so the binding
     * exists even if the host calls this early.
     */
    override fun updateFolder(folder: Folder) {
        lifecycleScope.launchWhenStarted {
            viewModel.selectedFolder = folder
            binding.foldersVisibilityButton.apply { visibility = if (viewModel.isUnifiedAccountId) View.GONE else View.VISIBLE }
            updateFolderActionButtons()
            updateSelectionInAdapter(folder)
        }
    }

    private fun updateFolderActionButtons() {
        if (viewModel.shouldShowFolderActions()) {
            binding.manageFoldersImageButton.visibility = View.VISIBLE
            binding.refreshFoldersImageButton.visibility = View.VISIBLE
        } else {
            binding.manageFoldersImageButton.visibility = View.GONE
            binding.refreshFoldersImageButton.visibility = View.GONE
        }
    }

    /**
     * The drawer is closed only when it is open and closeDrawer is true; tapping the already
     * selected folder changes nothing else.
     */
    override fun onFolderClicked(folder: Folder, closeDrawer: Boolean) {
        if (hostActivityApi?.isDrawerOpened() == true && closeDrawer) {
            hostActivityApi?.closeDrawer()
        }

        if (!foldersRecyclerViewAdapter.selectionTracker.isSelected(folder)) {
            setSelectedFolder(folder)

            val folderType: Int? = viewModel.getFolderTypeFor(folder)
            // Smart-inbox folder types make the host show the hamburger icon and mark navigation
            // as coming from the drawer.
            if (folderType != null && FolderTypes.isSmartInboxFolderType(folderType)) {
                hostActivityApi?.showHamburger(true)
                (hostActivityApi as? HostActivity)?.setComingFrom("HostActivity.COMING_FROM_NAV_DRAWER")
            }

            // When the view model returns no folder type, -100 is passed instead.
            folderSelectedListener?.onFolderSelected(viewModel.getAccountId(), folder, folderType
                ?: -100)

            // Only clicks that ask to close the drawer are tracked.
            if (closeDrawer) {
                viewModel.trackVirtualFolderClick(folder)
            }
        }
    }

    /**
     * Saves the state of the fragment in case the configuration of the Activity being hosted is changed.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // These keys travel back through onCreate, which hands this bundle to the view model
        // factory.
        outState.putLong("NavigationDrawerFragment.AccountId", viewModel.getAccountId())
        outState.putParcelable("NavigationDrawerFragment.Folder", viewModel.selectedFolder)
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume because whether folder actions apply can change while the fragment
        // is in the background.
        updateFolderActionButtons()
    }

    override fun getFragmentTag(): String {
        return TAG
    }
}
