/*
 * Base fragment for smart inbox headers that requires its parent fragment to implement
 * SmartInboxHeaderCallback, injects its dependencies and then builds its view model in onCreate,
 * and reads folder, calling folder, mail id and account id from its arguments. onViewCreated sends
 * label clicks to the parent callback and switches a settings-opening click listener on or off as
 * the permission LiveData changes, while onResume asks the view model to check that permission
 * again. The page visibility callbacks log one "shown" tracking action for each visible stretch
 * and increment a counter keyed by the header type.
 */
package com.meltarix.portal.smartinbox.ui

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.meltarix.portal.android.mail.tracking.MailModuleTracker
import com.meltarix.portal.android.mail.types.FolderTypes
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.model.Folder
import com.meltarix.portal.newsletter.tracking.NewsletterTracker
import com.meltarix.portal.smartinbox.SmartHeaderType
import com.meltarix.portal.smartinbox.SmartInboxViewCounter
import com.meltarix.portal.smartinbox.newsletter.teaser.NewsletterTeaserSmartViewFragment
import com.meltarix.portal.tracking.MailTrackerSections
import com.meltarix.portal.ui.maildetails.SmartInboxViewTrackingCallback
import de.web.mobile.android.mail.R
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Base class for smart inbox header fragments.
 *
 * @param pixelSmartCategoryName Name of the smart category
 * @param contentLayoutId Layout
 */
abstract class SmartInboxHeaderFragment(
    protected val pixelSmartCategoryName: String,
    @LayoutRes contentLayoutId: Int,
) : Fragment(contentLayoutId), SmartInboxViewTrackingCallback {

    protected lateinit var folder: Folder
    protected lateinit var callingFolder: Folder

    private lateinit var smartInboxHeaderViewModel: SmartInboxHeaderViewModel

    @Inject
    internal lateinit var viewModelFactory: SmartInboxHeaderViewModelFactory

    @Inject
    internal lateinit var tracker: MailModuleTracker

    @Inject
    internal lateinit var newsletterOriginTracker: NewsletterTracker.OriginTracker

    @Inject
    internal lateinit var counter: SmartInboxViewCounter

    protected var smartInboxHeaderView: SmartInboxHeaderView? = null
    protected open lateinit var smartInboxHeaderCallback: SmartInboxHeaderCallback
    protected open var pixelSmartDisplayTypeName = "category"

    protected var accountId = INVALID_ACCOUNT_ID
    protected var mailId: Long = -1L

    private var isDisplayed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A parent that does not implement the callback, or a missing parent, makes onCreate throw
        // IllegalArgumentException, so this fragment only works as a child of such a fragment.
        if (parentFragment is SmartInboxHeaderCallback) {
            smartInboxHeaderCallback =
                parentFragment as SmartInboxHeaderCallback
        } else {
            throw IllegalArgumentException("Parent has to implement ${SmartInboxHeaderCallback::class.qualifiedName}")
        }

        // Injection has to run first because viewModelFactory is an injected lateinit field, and
        // ViewModelProvider reads it on the next line.
        ComponentProvider.getApplicationComponent().inject(this)
        smartInboxHeaderViewModel = ViewModelProvider(
            this,
            viewModelFactory,
        ).get(SmartInboxHeaderViewModel::class.java)

        // With null arguments, folder and callingFolder stay uninitialized and accountId keeps
        // INVALID_ACCOUNT_ID. When the bundle exists but lacks a folder key, requireNotNull
        // throws, and a missing long key reads as 0.
        arguments?.let { args ->
            folder = requireNotNull(args.getParcelable(FOLDER_KEY))
            callingFolder = requireNotNull(args.getParcelable(CALLING_FOLDER_KEY))
            mailId = args.getLong(MAIL_ID_KEY)
            accountId = args.getLong(ACCOUNT_ID_KEY)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val smartInboxHeaderView = view.findViewById<SmartInboxHeaderView>(R.id.smartInboxHeaderView)
        smartInboxHeaderView?.apply {
            setOnLabelClickListener {
                lifecycleScope.launch {
                    onLabelClicked()
                }
            }

            // The observer is bound to the view lifecycle. A true value clears the disabled-click
            // listener, and false or null installs one that opens the SI settings.
            smartInboxHeaderViewModel.isSIPermissionsGivenLiveData.observe(viewLifecycleOwner) { hasSIPermissions ->
                smartInboxHeaderView.setSIDisabledClickListener(
                    if (hasSIPermissions == true) {
                        null
                    } else {
                        { smartInboxHeaderView.openSISettings() }
                    },
                )
            }
        }
        // Subclasses reach the view through this field, which onDestroyView sets back to null.
        this.smartInboxHeaderView = smartInboxHeaderView
    }

    override fun onResume() {
        super.onResume()
        // The check is repeated on every resume, so a permission granted in settings shows up when
        // the user returns.
        smartInboxHeaderViewModel.checkSIPermission(accountId)
    }

    private fun onLabelClicked() {
        // Only the newsletter teaser subclass reports the category name. Every other subclass
        // passes its folder.
        if (this is NewsletterTeaserSmartViewFragment) {
            smartInboxHeaderCallback.onNewsletterTeaserClicked(pixelSmartCategoryName)
        } else {
            smartInboxHeaderCallback.onLabelClicked(folder)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        smartInboxHeaderView = null
    }

    override fun onPageVisible() {
        // Repeated visible calls count once until onPageInvisible resets the flag. For example,
        // the sequence visible, visible, invisible, visible tracks twice.
        if (!isDisplayed) {
            isDisplayed = true
            trackSmartHeaderShown()
        }
    }

    override fun onPageInvisible() {
        isDisplayed = false
    }

    private fun trackSmartHeaderShown() {
        lifecycleScope.launch {
            smartInboxHeaderViewModel.trackSingleMailAction(
                MailTrackerSections.SMART_SERVICE_SHOWN,
                callingFolder,
                mailId,
                accountId,
                getHeaderShownTrackingLabel(),
            )
            // This runs only after the tracking call returns in the same coroutine, and it waits
            // for the suspending folder-type lookup.
            counter.increment(
                getSmartInboxMailType(folder),
            )
        }
    }

    // Maps the folder type id reported by the view model to the header type
    private suspend fun getSmartInboxMailType(folder: Folder) = when (smartInboxHeaderViewModel.getFolderType(folder)) {
        FolderTypes.ORDERS -> SmartHeaderType.TNT
        FolderTypes.NEWSLETTER -> SmartHeaderType.NEWSLETTER
        FolderTypes.SOCIAL_MEDIA -> SmartHeaderType.SOCIAL_MEDIA
        else -> SmartHeaderType.NONE
    }

    open fun getHeaderShownTrackingLabel(): String {
        // With the default property this yields "smartdisplaytype=category&smartlogo=0".
        // Subclasses can override either the property or this method.
        return "smartdisplaytype=$pixelSmartDisplayTypeName&smartlogo=0"
    }

    companion object {
        const val FOLDER_KEY = "folder"
        const val CALLING_FOLDER_KEY = "calling_folder"
        const val MAIL_ID_KEY = "mailId"
        const val ACCOUNT_ID_KEY = "accountId"
        /**
         * Sentinel that accountId holds until the arguments supply a value.
         */
        const val INVALID_ACCOUNT_ID = -42L
        const val SMART_INBOX_CATEGORY_CLICK_RESULT_CODE = 6903
    }
}
