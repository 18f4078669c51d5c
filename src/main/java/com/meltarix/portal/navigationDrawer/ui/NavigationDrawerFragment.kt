/*
 * Hosts the mail navigation drawer in one of two forms chosen once in onCreate: a Compose drawer
 * backed by its own view model, or a classic inflated layout whose child fragments show the
 * account list, the folder list and an in-app-purchase banner. Both forms share
 * NavigationDrawerViewModel, which holds the current account id and selected folder and is seeded
 * from the saved state or, failing that, from the fragment arguments. Injection happens in
 * onAttach, before onCreate reads the feature flags. The host changes the selection through
 * updateAccountAndFolder, updateFolder and reload, which pass it on to the folder child fragment,
 * the Compose view model, or both. A result launcher registered in onCreate handles the purchase
 * flow that a banner click starts.
 */
package com.meltarix.portal.navigationDrawer.ui

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.snackbar.Snackbar

import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.inapppurchase.data.EntryPointIntentData
import com.meltarix.portal.android.inapppurchase.ui.AdBannerFragment
import com.meltarix.portal.android.inapppurchase.ui.InAppPurchaseActivityResult
import com.meltarix.portal.android.inapppurchase.ui.InAppPurchaseActivityResultContract
import com.meltarix.portal.android.inapppurchase.ui.OnBannerClickListener
import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi
import com.meltarix.portal.android.lib.moduleintegrator.module.AccountUiEvents
import com.meltarix.portal.android.lib.moduleintegrator.module.NavigationDrawerFragmentApi
import com.meltarix.portal.android.lib.util.DeviceUtils
import com.meltarix.portal.android.mail.tracking.MailModuleTracker
import com.meltarix.portal.android.mail.types.FolderTypes
import com.meltarix.portal.android.ui.ColoredSnackbar
import com.meltarix.portal.featuretoggle.FeatureEnum.IAP_UPSELLING
import com.meltarix.portal.featuretoggle.FeatureEnum.NEW_NAV_DRAWER
import com.meltarix.portal.featuretoggle.FeatureEnum.ONE_INBOX
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.helper.update.UpdateStalenessHelper
import com.meltarix.portal.iap.EntryPoint
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.manager.PayMailManager
import com.meltarix.portal.model.Folder
import com.meltarix.portal.navigationDrawer.NavigationDrawerContent
import com.meltarix.portal.navigationDrawer.classic.NavigationDrawerClassicFragment
import com.meltarix.portal.navigationDrawer.compose.ExtendedNavDrawerTheme
import com.meltarix.portal.navigationDrawer.compose.NavigationDrawer
import com.meltarix.portal.navigationDrawer.compose.NavigationDrawerManager
import com.meltarix.portal.navigationDrawer.compose.NavigationDrawerParams
import com.meltarix.portal.navigationDrawer.compose.NavigationDrawerViewModelComposeFactory
import com.meltarix.portal.navigationDrawer.compose.NavigationDrawerViewModelComposeImpl
import com.meltarix.portal.navigationDrawer.viewmodel.NavigationDrawerViewModel
import com.meltarix.portal.navigationDrawer.viewmodel.NavigationDrawerViewModelFactory
import com.meltarix.portal.oneinbox.navigationDrawer.NavigationDrawerOneInboxFragment
import com.meltarix.portal.pcl.RequestPCLWorker
import com.meltarix.portal.tracking.MailTrackerSections.MAILVIEW_LOCK_APP
import com.meltarix.portal.tracking.MailTrackerSections.NAVIGATION_DRAWER_UP_SELLING_CLICK
import com.meltarix.portal.tracking.MailTrackerSections.NAVIGATION_DRAWER_UP_SELLING_VIEW
import com.meltarix.portal.ui.HostActivity
import com.meltarix.portal.ui.inapppurchase.InAppPurchaseSuccessDialog
import com.meltarix.portal.ui.pinlock.PinLockManager
import com.meltarix.portal.ui.preferences.AboutActivity
import com.meltarix.portal.ui.settings.SettingsActivity
import com.meltarix.portal.worker.PacsRequestWorker

import de.web.mobile.android.mail.R

import javax.inject.Inject

import kotlinx.coroutines.runBlocking

import timber.log.Timber

/**
 * Serves as the drawer behind the module-integration API and receives clicks from the ad banner
 * child fragment through OnBannerClickListener.
 */
class NavigationDrawerFragment : Fragment(), NavigationDrawerFragmentApi, OnBannerClickListener {

    /**
     * Created in onCreate and used by both drawer forms; its accountId and selectedFolder are the
     * drawer's current selection and are what onSaveInstanceState writes out.
     */
    private lateinit var viewModel: NavigationDrawerViewModel
    /**
     * Initialized only when NEW_NAV_DRAWER is on, so every other use checks ::isInitialized first.
     */
    private lateinit var navigationDrawerViewModelComposeImpl: NavigationDrawerViewModelComposeImpl
    /**
     * Found by tag or created in onCreateView; it stays null in the Compose form.
     */
    private var accountListFragment: DrawerAccountListFragment? = null
    /**
     * Either the One Inbox or the classic folder list child, chosen per account by ONE_INBOX;
     * after recreation onViewCreated recovers it by tag.
     */
    private var navigationDrawerContentFragment: NavigationDrawerContent? = null
    private lateinit var updateAvailableIndicator: ImageView
    private lateinit var drawerLockShadowView: View
    private lateinit var drawerLockLayout: LinearLayout
    private lateinit var navigationDrawerScroll: NestedScrollView
    private lateinit var iapBannerView: FrameLayout
    private lateinit var aboutRowLayout: ViewGroup
    private lateinit var inAppPurchaseActivityLauncher: ActivityResultLauncher<EntryPointIntentData>

    /**
     * Saved under SAVED_STATE_CONTAINER_KEY and restored in onCreate; if the restored bundle lacks
     * the key, the empty array is kept.
     */
    @JvmField
    internal var savedStateSparseArray = SparseArray<SavedState>()

    /**
     * Restored with getInt, which gives 0 when the key is absent.
     */
    @JvmField
    internal var currentSelectItemId = 0

    @Inject
    lateinit var navigationDrawerManager: NavigationDrawerManager
    @Inject
    lateinit var pinLockManager: PinLockManager
    @Inject
    lateinit var trackerHelper: MailModuleTracker
    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var payMailManager: PayMailManager

    @Inject
    lateinit var featureManager: FeatureManager

    /**
     * Makes the upsell view event go out once, until resetPremiumLinkTrackingState clears it.
     */
    private var isPremiumLayoutTracked: Boolean = false

    /**
     * NEW_NAV_DRAWER as read in onCreate. The fragment keeps that drawer for its whole life, even
     * when the flag changes later.
     */
    private var isNewNavDrawer: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The saved bundle wins over the arguments, so after recreation the factory sees the last
        // saved account and folder rather than the ones given to newInstance.
        val viewModelProvider =
            ViewModelProvider(this, NavigationDrawerViewModelFactory(this, savedInstanceState ?: arguments))
        viewModel = viewModelProvider.get(NavigationDrawerViewModel::class.java)
        // Registration has to happen while the fragment is being created, which is why it sits
        // here and not in the banner click handler.
        inAppPurchaseActivityLauncher = registerForActivityResult(InAppPurchaseActivityResultContract()) { result ->
            Timber.d("Got result from InAppPurchaseActivityResultContract: %s", result)
            when (result) {
                InAppPurchaseActivityResult.PURCHASE_SUCCESS -> {
                    InAppPurchaseSuccessDialog.newInstance()
                        .show(childFragmentManager, "InAppPurchaseSuccessDialog")
                    // After a purchase, work is queued for the current account through
                    // PacsRequestWorker, and RequestPCLWorker is queued through its delayed
                    // enqueue.
                    PacsRequestWorker.Enqueuer(requireContext()).enqueue(viewModel.accountId, true)
                    RequestPCLWorker.Enqueuer(requireContext()).enqueueDelayed()
                }

                InAppPurchaseActivityResult.ERROR_NO_PRODUCTS -> {
                    Timber.w("No products found")
                }

                InAppPurchaseActivityResult.ERROR_EXCEPTION_THROWN -> {
                    Timber.e("Exception thrown")
                }

                InAppPurchaseActivityResult.UNKNOWN_RESULT -> {
                    Timber.w("Unknown result")
                }

                InAppPurchaseActivityResult.ERROR_OBFUSCATED_USER_ID_EMPTY -> {
                    // This is the only failure the user sees; the other results are just logged.
                    ColoredSnackbar.make(requireView(), R.string.iap_error_user_id_empty, Snackbar.LENGTH_LONG).show()
                }

                else -> {
                    Timber.w("Result is null")
                }
            }
        }
        // Runs only on recreation; on first creation the empty array and item id 0 stay.
        if (savedInstanceState != null) {
            savedStateSparseArray = savedInstanceState.getSparseParcelableArray(SAVED_STATE_CONTAINER_KEY)
                ?: savedStateSparseArray
            currentSelectItemId = savedInstanceState.getInt(SAVED_STATE_CURRENT_TAB_KEY)
        }
        // Read once here; onAttach has already injected featureManager, so the lateinit is set.
        isNewNavDrawer = featureManager.isFeatureEnabled(NEW_NAV_DRAWER)
        if (isNewNavDrawer) {
            val viewModelComposeProvider = ViewModelProvider(
                this,
                NavigationDrawerViewModelComposeFactory(
                    this,
                    savedInstanceState ?: arguments,
                ),
            )
            navigationDrawerViewModelComposeImpl =
                viewModelComposeProvider.get(NavigationDrawerViewModelComposeImpl::class.java)
            // Points the shared drawer manager at the account this fragment shows, so the Compose
            // drawer starts on it.
            navigationDrawerManager.setSelectedAccount(viewModel.accountId)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection must run before onCreate, the first method that reads featureManager and
        // navigationDrawerManager.
        ComponentProvider.getApplicationComponent().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The flag as read in onCreate decides the whole view tree. onViewCreated, onResume,
        // reload and initializeNavigationDrawerContentFragment return early when it is on,
        // because the classic views are absent.
        return if (isNewNavDrawer) {
            // In the Compose form the settings action uses the same REQUEST_CODE_SETTINGS as the
            // classic toolbar button, so onActivityResult handles both the same way.
            ComposeView(requireContext()).apply {
                setContent {
                    ExtendedNavDrawerTheme {
                        NavigationDrawer(
                            NavigationDrawerParams(
                                navigationDrawerViewModelComposeImpl,
                                requireActivity() as HostActivityApi,
                                requireActivity() as AccountUiEvents,
                                lazy { trackerHelper },
                                pinLockManager,
                                { _, _ -> },
                            ),
                            { startActivityForResult(Intent(activity, SettingsActivity::class.java), REQUEST_CODE_SETTINGS) },
                            { onAboutClicked() },
                        )
                    }
                }
            }
        } else {
            // After recreation the child fragment manager has already restored the account list,
            // so it is looked up by tag first; creating one anyway would add a second copy.
            val view = inflater.inflate(R.layout.fragment_mail_drawer, container, false)
            accountListFragment =
                childFragmentManager.findFragmentByTag(DrawerAccountListFragment.TAG) as DrawerAccountListFragment?
            if (accountListFragment == null) {
                accountListFragment =
                    DrawerAccountListFragment.newInstance(true, viewModel.accountId)
                accountListFragment?.let {
                    childFragmentManager.beginTransaction()
                        .replace(R.id.accountFragmentContainerFrameLayout, it, DrawerAccountListFragment.TAG)
                        .commit()
                }
            }
            view
        }
    }

    /**
     * Gives false whenever the Compose view model was never created, that is in the classic form.
     */
    suspend fun getTeaserViewVisibilityCompose(): Boolean {
        return if (::navigationDrawerViewModelComposeImpl.isInitialized) {
            navigationDrawerViewModelComposeImpl.getSmartInboxTeaserVisible()
        } else {
            false
        }
    }

    private fun getNavigationDrawerOneInboxFragment(bundle: Bundle): NavigationDrawerContent {
        return NavigationDrawerOneInboxFragment.newInstance(bundle)
    }

    private fun getNavigationDrawerClassicFragment(bundle: Bundle): NavigationDrawerContent {
        return NavigationDrawerClassicFragment.newInstance(bundle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (isNewNavDrawer) {
            return
        }

        // These lateinit views are read later by setIapAdBannerVisibility,
        // isPremiumLinkFullyVisible and onResume, so in the classic form those need this method to
        // have run.
        updateAvailableIndicator = view.findViewById(R.id.in_app_update_indicator)

        drawerLockShadowView = view.findViewById(R.id.drawerLockShadowView)
        drawerLockLayout = view.findViewById(R.id.drawerLockLayout)
        drawerLockLayout.setOnClickListener { onDrawerLockClicked() }

        view.findViewById<ImageButton>(R.id.toolbarSettingsImageButton).setOnClickListener { onSettingsClicked(it) }
        view.findViewById<TextView>(R.id.toolbarLogoTextView).setText(R.string.mail_navigation_drawer_title)
        // Observes with viewLifecycleOwner, so the observers go away with the view and are added
        // again for each new view.
        observeViewModel()
        navigationDrawerScroll = view.findViewById(R.id.navigationDrawerNestedScroll)
        iapBannerView = view.findViewById(R.id.iapBannerView)
        aboutRowLayout = view.findViewById(R.id.aboutRowLayout)
        // The About row reuses the folder row's view ids; setUpFooterView hides the count that a
        // folder row would show.
        setUpFooterView(aboutRowLayout, R.drawable.settings_ic_about_the_app, R.string.about) { onAboutClicked() }
        setUpIapAdBanner()
        // Called with the default false, so the banner starts hidden until the upsell LiveData
        // emits.
        setIapAdBannerVisibility()
        // Only takes up a child that already exists after recreation; a missing child is created
        // later, from onResume, by initializeNavigationDrawerContentFragment. The as? cast leaves
        // the field null when no child has that tag.
        if (navigationDrawerContentFragment == null) {
            val isOneInbox = featureManager
                .isFeatureActivatedForAccount(viewModel.accountId, ONE_INBOX)
            navigationDrawerContentFragment = if (isOneInbox) {
                childFragmentManager.findFragmentByTag(NavigationDrawerOneInboxFragment.TAG)
                    as? NavigationDrawerOneInboxFragment
            } else {
                childFragmentManager.findFragmentByTag(NavigationDrawerClassicFragment.TAG)
                    as? NavigationDrawerClassicFragment
            }
        }
    }

    /**
     * True once setIapAdBannerVisibility has shown the banner.
     */
    fun isPremiumLinkFullyVisible(): Boolean =
        iapBannerView.visibility == View.VISIBLE

    override fun onResume() {
        super.onResume()

        if (isNewNavDrawer) {
            return
        }
        // The lock row and its shadow are shown or hidden together, and the check repeats on each
        // resume, so a change made in settings shows up on return.
        val isLocked = pinLockManager.isLockingEnabled
        drawerLockLayout.visibility = if (isLocked) View.VISIBLE else View.GONE
        drawerLockShadowView.visibility = if (isLocked) View.VISIBLE else View.GONE
        viewModel.checkIfFlexibleUpdateIsAvailable()
        viewModel.updateShouldShowUpSelling()
        // The fallback empty bundle matters only when a new folder child has to be created, since
        // it becomes that child's arguments.
        initializeNavigationDrawerContentFragment(viewModel.accountId, viewModel.selectedFolder, arguments ?: Bundle())
    }

    private fun observeViewModel() {
        // Each emission carries whether to show the indicator and a staleness value; the staleness
        // only picks the tint color, through UpdateStalenessHelper.
        viewModel.inAppUpdateIndicator.observe(viewLifecycleOwner) { (showIndicator, staleness) ->
            updateAvailableIndicator.visibility = if (showIndicator) View.VISIBLE else View.GONE
            if (showIndicator) {
                val drawable: Drawable? = updateAvailableIndicator.drawable
                drawable?.let {
                    DrawableCompat.setTint(
                        it,
                        ContextCompat.getColor(
                            requireContext(),
                            UpdateStalenessHelper.getColorForStaleness(staleness),
                        ),
                    )
                }
            }
        }
        viewModel.shouldShowUpSellingLiveData.observe(viewLifecycleOwner, shouldShowUpSellingObserver)
    }

    /**
     * The flag is set before the feature check, so when upselling is off for the account no event
     * is sent and later calls do nothing until the reset.
     */
    fun trackPremiumLinkIfNotTracked() {
        if (!isPremiumLayoutTracked) {
            isPremiumLayoutTracked = true
            if (featureManager.isFeatureActivatedForAccount(viewModel.account, IAP_UPSELLING)) {
                viewModel.trackIapEntryPoint(
                    NAVIGATION_DRAWER_UP_SELLING_VIEW,
                    getString(R.string.iap_media_code),
                )
            }
        }
    }

    fun resetPremiumLinkTrackingState() {
        isPremiumLayoutTracked = false
    }

    private fun setUpIapAdBanner() {
        val titleText = resources.getString(
            R.string.mail_iap_banner_title,
            resources.getString(R.string.iap_description_brand),
        )
        val detailsText = resources.getString(R.string.mail_iap_banner_detail)
        val footerText = resources.getString(R.string.mail_iap_banner_footer)
        val fragment: Fragment =
            AdBannerFragment.newInstance(R.drawable.mail_iap_banner_icon, titleText, detailsText, footerText)
        childFragmentManager.beginTransaction()
            .replace(R.id.iapBannerView, fragment, "AdBannerFragment")
            .commit()
    }

    /**
     * When shown, the scroll view gets a bottom margin of 112 dp, turned into pixels for the
     * device, so the last rows are not under the banner; when hidden, the margin goes back to 0.
     * Setting layoutParams again makes the view apply the new margin.
     */
    private fun setIapAdBannerVisibility(shouldShowUpSelling: Boolean = false) {
        val params = navigationDrawerScroll.layoutParams as FrameLayout.LayoutParams
        if (shouldShowUpSelling) {
            params.setMargins(
                params.leftMargin,
                params.topMargin,
                params.rightMargin,
                DeviceUtils.dpToPx(requireActivity(), 112f),
            )
            iapBannerView.visibility = View.VISIBLE
        } else {
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, 0)
            iapBannerView.visibility = View.GONE
        }
        navigationDrawerScroll.layoutParams = params
    }

    /**
     * Makes the row visible, attaches the click handler and fills the icon and label of the
     * folder-row layout, with its count view hidden.
     */
    private fun setUpFooterView(rowLayout: ViewGroup, iconRes: Int, textRes: Int, onClickListener: (View) -> Unit) {
        rowLayout.visibility = View.VISIBLE
        rowLayout.setOnClickListener { onClickListener(it) }
        rowLayout.findViewById<ImageView>(R.id.navigationDrawerFolderImageView).setImageResource(iconRes)
        rowLayout.findViewById<TextView>(R.id.navigationDrawerFolderNameTextView).setText(textRes)
        rowLayout.findViewById<View>(R.id.navigationDrawerCountTextView).visibility = View.GONE
    }

    private fun onSettingsClicked(settingsImageButton: View) {
        // Plays the icon animation when the drawable supports it, then opens settings under
        // REQUEST_CODE_SETTINGS.
        val settingsIcon = (settingsImageButton as ImageButton).drawable
        if (settingsIcon is Animatable) {
            settingsIcon.start()
        }
        startActivityForResult(Intent(activity, SettingsActivity::class.java), REQUEST_CODE_SETTINGS)
    }

    /**
     * A property initializer, so it exists from construction on, before observeViewModel can hand
     * it to the LiveData.
     */
    private val shouldShowUpSellingObserver = Observer<Boolean> { showPremiumLayout ->
        setIapAdBannerVisibility(showPremiumLayout)
    }

    override fun onBannerClicked() {
        onPremiumClick()
    }

    /**
     * Does nothing when IAP_UPSELLING is off for the account or when the account is null. The
     * advertisement status becomes purchase-started before the launch, and the click event is
     * tracked after the launch.
     */
    private fun onPremiumClick() {
        val account = viewModel.account
        if (featureManager.isFeatureActivatedForAccount(account, IAP_UPSELLING)) {
            account?.let {
                payMailManager.setAdvertisementStatus(PayMailManager.STATUS_PURCHASE_STARTED, account)
                val flavor = it.loginName
                // The product id comes from EntryPoint with the nav drawer entry point and a
                // property of the account.
                val productId = getNavDrawerEntryPointPremium(account)
                val obfuscatedUserId = account.obfuscatedUserIdForIAP ?: ""
                val brandId = getString(R.string.brand)
                val entryPointIntentData = EntryPointIntentData(flavor, productId, obfuscatedUserId, brandId, "freeMail")
                inAppPurchaseActivityLauncher.launch(entryPointIntentData)
                viewModel.trackIapEntryPoint(NAVIGATION_DRAWER_UP_SELLING_CLICK, getString(R.string.iap_media_code))
            }
        }
    }

    private fun getNavDrawerEntryPointPremium(account: Account): String {
        return EntryPoint.getEntryPointForAccount(account.isGMXCom, EntryPoint.MAIL_NAV_DRAWER)
    }

    private fun onAboutClicked() {
        startActivity(AboutActivity.getIntent(requireContext(), false))
    }

    /**
     * The app is marked locked first, so that showPinLockIfNeeded finds the locked state and shows
     * the lock screen; the lock event is tracked in between.
     */
    private fun onDrawerLockClicked() {
        pinLockManager.setLocked()
        trackerHelper.callTracker(viewModel.accountId, MAILVIEW_LOCK_APP)
        pinLockManager.showPinLockIfNeeded(activity)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SETTINGS) {
            // An account removed in the settings gives way to the next one; else the drawer is refreshed.
            if (preferences.getAccount(viewModel.accountId) == null && preferences.accounts.isNotEmpty()) {
                (activity as HostActivity).doAccountChange()
            } else {
                reload()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // This bundle is what onCreate passes to both view model factories in place of the
        // arguments when the fragment is recreated.
        outState.putLong(ACCOUNT_ID_KEY, viewModel.accountId)
        outState.putParcelable(FOLDER_KEY, viewModel.selectedFolder)
        outState.putSparseParcelableArray(SAVED_STATE_CONTAINER_KEY, savedStateSparseArray)
        outState.putInt(SAVED_STATE_CURRENT_TAB_KEY, currentSelectItemId)
        super.onSaveInstanceState(outState)
    }

    /**
     * Switches the drawer to another account and folder. The previous account and folder type are
     * read first because the following steps overwrite the view model; runBlocking holds the
     * calling thread until the suspend read returns. Example: with the same account, ONE_INBOX on
     * and a previous folder of type GENERAL, the Compose selection is left as it is; with a
     * different account it is always updated.
     */
    fun updateAccountAndFolder(newAccountId: Long, folder: Folder) {
        val bundle = Bundle().apply {
            putLong(ACCOUNT_ID_KEY, newAccountId)
            putParcelable(FOLDER_KEY, folder)
        }

        val previousAccountId = viewModel.accountId
        val previousFolderType = runBlocking { viewModel.getFolderType() }

        // The folder child is updated while the view model still holds the old account; the view
        // model and the account list follow.
        initializeNavigationDrawerContentFragment(newAccountId, folder, bundle)
        viewModel.updateAfterAccountChange(newAccountId)
        accountListFragment?.update(newAccountId)
        viewModel.selectedFolder = folder
        if (::navigationDrawerViewModelComposeImpl.isInitialized &&
            (previousAccountId != newAccountId || !isFolderInboxOfOneInbox(previousFolderType, previousAccountId))
        ) {
            navigationDrawerViewModelComposeImpl.setSelectedFolder(folder)
        }
    }

    /**
     * Applies the same rule as updateAccountAndFolder with the account unchanged: the Compose
     * selection is updated unless the previous folder was the One Inbox inbox of this account.
     */
    fun updateFolder(folder: Folder) {
        val previousFolderType = runBlocking { viewModel.getFolderType() }
        viewModel.selectedFolder = folder
        navigationDrawerContentFragment?.updateFolder(folder)
        if (::navigationDrawerViewModelComposeImpl.isInitialized && !isFolderInboxOfOneInbox(previousFolderType, viewModel.accountId)) {
            navigationDrawerViewModelComposeImpl.setSelectedFolder(folder)
        }
    }

    private fun isFolderInboxOfOneInbox(folderType: Int, accountId: Long): Boolean {
        // One Inbox shows the General category as its inbox
        return folderType == FolderTypes.GENERAL &&
            featureManager.isFeatureActivatedForAccount(accountId, ONE_INBOX)
    }

    /**
     * Makes the folder child match the account's ONE_INBOX state. If no child with the tag for
     * that mode exists, a new one is built with the bundle as its arguments and replaces whatever
     * is in the container. Example: moving from a classic account to a One Inbox account finds no
     * One Inbox tag, so the new child replaces the classic one. If a child exists, the held
     * reference is given the new account and folder instead.
     */
    private fun initializeNavigationDrawerContentFragment(
        newAccountId: Long,
        folder: Folder,
        bundle: Bundle,
    ) {
        if (isNewNavDrawer) {
            return
        }
        val isOneInbox = featureManager
            .isFeatureActivatedForAccount(newAccountId, ONE_INBOX)
        val folderNavigationFragment: NavigationDrawerContent? = if (isOneInbox) {
            val oneInboxFragment = childFragmentManager.findFragmentByTag(
                NavigationDrawerOneInboxFragment.TAG,
            ) as NavigationDrawerOneInboxFragment?
            if (oneInboxFragment == null) {
                getNavigationDrawerOneInboxFragment(bundle)
            } else {
                null
            }
        } else {
            val classicFragment = childFragmentManager.findFragmentByTag(
                NavigationDrawerClassicFragment.TAG,
            ) as NavigationDrawerClassicFragment?
            if (classicFragment == null) {
                getNavigationDrawerClassicFragment(bundle)
            } else {
                null
            }
        }

        if (folderNavigationFragment != null) {
            navigationDrawerContentFragment = folderNavigationFragment
            childFragmentManager.beginTransaction()
                .replace(
                    R.id.folderNavigationContainerFrameLayout,
                    folderNavigationFragment as Fragment,
                    folderNavigationFragment.getFragmentTag(),
                )
                .commit()
        } else {
            navigationDrawerContentFragment?.updateAccount(newAccountId)
            navigationDrawerContentFragment?.updateFolder(folder)
        }
    }

    /**
     * Does nothing when the fragment has no arguments; otherwise it reuses the view model's
     * current account and folder, and the arguments matter only for a child that must be created.
     */
    fun reload() {
        if (isNewNavDrawer) {
            return
        }
        arguments?.let { bundle ->
            initializeNavigationDrawerContentFragment(viewModel.accountId, viewModel.selectedFolder, bundle)
        }
    }

    /**
     * Does nothing in the classic form, where the Compose view model does not exist.
     */
    fun triggerDrawerGetNormalFolders() {
        if (::navigationDrawerViewModelComposeImpl.isInitialized) {
            navigationDrawerViewModelComposeImpl.getNormalFolders()
        }
    }

    companion object {

        /**
         * The canonical name of a top-level class is never null, so the !! cannot fail here.
         */
        @JvmField
        val TAG = NavigationDrawerFragment::class.java.canonicalName!!

        const val NAV_DRAWER_ONBOARDING_CAMPAIGN = "onboarding_navdrawer"
        /**
         * Shared by the classic settings button and the Compose settings action and checked in
         * onActivityResult.
         */
        const val REQUEST_CODE_SETTINGS = 100

        const val SAVED_STATE_CONTAINER_KEY = "ContainerKey"

        const val SAVED_STATE_CURRENT_TAB_KEY = "CurrentTabKey"
        const val ACCOUNT_ID_KEY = "NavigationDrawerFragment.AccountId"
        const val FOLDER_KEY = "NavigationDrawerFragment.Folder"
        const val FORCE_SET_FOLDER_KEY = "NavigationDrawerFragment.ForceSetFolder"

        /**
         * The bundle becomes the arguments, which onCreate falls back to when there is no saved
         * state and which onResume and reload pass on to a new folder child.
         */
        @JvmStatic
        fun newInstance(bundle: Bundle): NavigationDrawerFragment {
            return NavigationDrawerFragment().also {
                it.arguments = bundle
            }
        }
    }
}
