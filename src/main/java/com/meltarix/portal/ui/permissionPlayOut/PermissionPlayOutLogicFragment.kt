/*
 * A fragment with no view of its own decides when to show the permission play-out dialog and a
 * blocking progress overlay. It asks its view model to check on resume, on an account change and
 * on a leadgen ad click. The view model answers through events that add or remove the dialog and
 * progress fragments in the parent fragment manager's host_container. Fixed tags on those
 * fragments prevent duplicates. Injection must happen before the view model is created.
 */
package com.meltarix.portal.ui.permissionPlayOut

import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.android.mail.compose.EventObserver
import com.meltarix.portal.injection.ComponentProvider
import de.web.mobile.android.mail.R
import timber.log.Timber
import javax.inject.Inject

class PermissionPlayOutLogicFragment : Fragment() {

    @Inject
    lateinit var viewModelFactory: PermissionPlayOutLogicViewModelFactory
    private lateinit var viewModel: PermissionPlayOutLogicViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This must run before the next line, because viewModelFactory is lateinit and reading it
        // uninitialised throws UninitializedPropertyAccessException.
        ComponentProvider.getApplicationComponent().inject(this)
        viewModel = ViewModelProvider(this, viewModelFactory)[PermissionPlayOutLogicViewModel::class.java]

        // Each observer acts only when contentIfNotHandled returns non-null content, and skips the
        // event otherwise.
        viewModel.showPPPDialogEvent.observe(this, Observer { eventWrapper ->
            eventWrapper?.contentIfNotHandled?.let { dialogInfo ->
                initPermissionPlayOutWebView(dialogInfo)
            }
        })

        viewModel.showProgressEvent.observe(this, Observer { eventWrapper ->
            eventWrapper?.contentIfNotHandled?.let {
                Timber.d("showProgressEvent triggered")
                showPPPForceModeBlockingProgress()
            }
        })

        viewModel.hideProgressEvent.observe(this, Observer { eventWrapper ->
            eventWrapper?.contentIfNotHandled?.let {
                Timber.d("hideProgressEvent triggered")
                hidePPPForceModeBlockingProgress()
            }
        })

        viewModel.debugToastEvent.observe(this, EventObserver { text ->
            Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()
        })
    }

    override fun onResume() {
        super.onResume()
        // Every resume repeats the check as Appstart, just as accountChanged does, so the view
        // model decides each time whether anything is shown.
        checkIfShouldShowPPPDialogFragment(Usecase.Appstart)
    }

    fun accountChanged() {
        checkIfShouldShowPPPDialogFragment(Usecase.Appstart)
    }

    fun onLeadgenAdClicked(usecase: Usecase.LeadgenAd) {
        checkIfShouldShowPPPDialogFragment(usecase)
    }

    // Only asks the view model when no dialog is currently shown
    private fun checkIfShouldShowPPPDialogFragment(usecase: Usecase) {
        // This tag must match the one given to the dialog in initPermissionPlayOutWebView, or this
        // guard never finds the dialog.
        if (parentFragmentManager.findFragmentByTag("PermissionPlayOutDialogFragment") == null) {
            viewModel.checkPermissionPlayOut(usecase)
        }
    }

    private fun showPPPForceModeBlockingProgress() {
        // A null activity makes the comparison false, so nothing is added while detached. The
        // plain commit() here throws IllegalStateException if state is already saved.
        if (isAdded && activity?.isFinishing == false) {
            if (parentFragmentManager.findFragmentByTag("PermissionPlayOutProgressFragment") == null) {
                Timber.d("Show PermissionPlayOutProgressFragment")
                parentFragmentManager
                    .beginTransaction()
                    .add(
                        R.id.host_container,
                        PermissionPlayOutProgressFragment.newInstance(),
                        "PermissionPlayOutProgressFragment"
                    )
                    .commit()
            }
        }
    }

    private fun hidePPPForceModeBlockingProgress() {
        if (isAdded) {
            val fragment =
                parentFragmentManager.findFragmentByTag("PermissionPlayOutProgressFragment")
            // Removal uses commitAllowingStateLoss, so hiding still happens after the activity has
            // saved its state, where adding would not.
            if (activity?.isFinishing == false && fragment != null) {
                Timber.d("Hide PermissionPlayOutProgressFragment")
                parentFragmentManager
                    .beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss()
            }
        }
    }

    private fun initPermissionPlayOutWebView(pppDialogInfoWrapper: PPPDialogInfoWrapper) {
        Timber.d("showPPPDialogEvent triggered: %s", pppDialogInfoWrapper)
        if (isAdded) {
            if (activity?.isFinishing == false) {
                // Repeated show events are dropped while a dialog with this tag is present.
                if (parentFragmentManager.findFragmentByTag("PermissionPlayOutDialogFragment") == null) {
                    Timber.d("init WebView with settings: %s", pppDialogInfoWrapper.pppSettings)
                    // Putting the dialog on the back stack lets Back pop it. After that the tag
                    // lookup returns null and a later check may show it again.
                    parentFragmentManager
                        .beginTransaction()
                        .addToBackStack("PermissionPlayOutDialogFragment")
                        .add(
                            R.id.host_container,
                            PermissionPlayOutDialogFragment.newInstance(
                                pppDialogInfoWrapper.pppSettings,
                                pppDialogInfoWrapper.accountId,
                                pppDialogInfoWrapper.accountUuid,
                                pppDialogInfoWrapper.usecase
                            ),
                            "PermissionPlayOutDialogFragment"
                        )
                        .commit()
                }
            }
        }
    }

    companion object {
        const val TAG = "PermissionPlayOutLogicFragment"

        @JvmStatic
        fun newInstance(accountId: Long): PermissionPlayOutLogicFragment {
            val fragment = PermissionPlayOutLogicFragment()
            val args = Bundle()
            args.putLong("accountId", accountId)
            fragment.arguments = args
            // As a retained fragment it is not recreated on configuration changes, and onCreate
            // does not run again, so the observers are registered only once per instance.
            fragment.retainInstance = true
            return fragment
        }
    }
}
