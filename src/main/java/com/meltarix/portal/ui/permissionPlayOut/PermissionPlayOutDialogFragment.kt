/*
 * Builds a WebView from the PPPSettings in its arguments, registers a
 * PermissionPlayOutWebInterface bridge that calls back into this fragment, and loads the page
 * address from the settings. The page drives everything after that. Its show calls make the view
 * visible. Its close calls remove the progress fragment and pop this fragment's back-stack entry.
 * The variants that take tracking data also report a tracker section for the account. Each
 * callback is posted to the UI thread and dropped if the fragment is no longer added.
 */
package com.meltarix.portal.ui.permissionPlayOut

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.meltarix.portal.android.mail.tracking.TrackerSection
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.tracking.MailTrackerSections

/**
 * The consent layer: a WebView that loads the PPP page, which reads the settings through
 * PermissionPlayOutWebInterface and shows and closes the layer. It stays invisible until the page
 * shows it; the page's calls arrive on the bridge thread and are run on the main thread.
 */
class PermissionPlayOutDialogFragment : Fragment(), PermissionPlayOutWebInterface.PermissionPlayOutWebInterfaceListener {
    /**
     * The page can call back only after loadUrl in onCreateView, so the field is set by then.
     */
    private lateinit var webView: WebView

    @Suppress("DEPRECATION")
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requireArguments and !! throw when the arguments or the settings are missing;
        // newInstance supplies both.
        val pppSettings = requireArguments().getParcelable<PPPSettings>(PPP_SETTINGS)!!
        webView = WebView(inflater.context)
        webView.setBackgroundColor(Color.WHITE)
        webView.visibility = View.INVISIBLE
        webView.settings.javaScriptEnabled = true
        // The bridge is added before loadUrl because a WebView exposes injected objects only to
        // pages loaded after the call. The page finds it under NAME.
        webView.addJavascriptInterface(PermissionPlayOutWebInterface(pppSettings, this), PermissionPlayOutWebInterface.NAME)
        webView.loadUrl(pppSettings.pageUrl)
        return webView
    }

    override fun showWebView() = onMainThread { webView.visibility = View.VISIBLE }

    override fun showWebView(layerTrackingData: String) = onMainThread {
        track(MailTrackerSections.PPP_LAYER_SHOWN, layerTrackingData)
        webView.visibility = View.VISIBLE
    }

    override fun closeWebView() = onMainThread { close() }

    override fun closeWebView(layerTrackingData: String) = onMainThread {
        track(MailTrackerSections.PPP_LAYER_CLOSED, layerTrackingData)
        close()
    }

    /** The page's consent client has loaded: the blocking progress of a forced layer goes. */
    override fun permissionClientReady() = onMainThread { removeProgress() }

    private fun close() {
        removeProgress()
        // POP_BACK_STACK_INCLUSIVE pops the entry named TAG and any entries above it. This relies
        // on the fragment having been shown by a transaction added to the back stack under TAG.
        parentFragmentManager.popBackStack(TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    private fun removeProgress() {
        parentFragmentManager.findFragmentByTag("PermissionPlayOutProgressFragment")?.let {
            // commitAllowingStateLoss lets the removal go through after the activity's state is
            // saved, where commit would throw.
            parentFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
    }

    @Suppress("DEPRECATION")
    private fun track(section: TrackerSection, layerTrackingData: String) {
        // The tracker gets "usecase=<Usecase text>&<layer data>". For example, layer data "a=1"
        // gives "usecase=X&a=1".
        val usecase = requireArguments().getParcelable<Usecase>(USECASE)
        ComponentProvider.getApplicationComponent().tracker
            .callTracker(requireArguments().getLong(ACCOUNT_ID), section, "usecase=$usecase&$layerTrackingData")
    }

    private fun onMainThread(action: () -> Unit) {
        // activity is null after detach, so the call is dropped. isAdded is checked again on the
        // UI thread because the fragment may be removed between posting and running.
        activity?.runOnUiThread { if (isAdded) action() }
    }

    companion object {
        private const val TAG = "PermissionPlayOutDialogFragment"
        private const val PPP_SETTINGS = "pppSettings"
        private const val ACCOUNT_ID = "accountId"
        private const val ACCOUNT_UUID = "accountUuid"
        private const val USECASE = "usecase"

        /**
         * Stores every value that onCreateView and track read, under the keys they read.
         */
        fun newInstance(pppSettings: PPPSettings, accountId: Long, accountUuid: String, usecase: Usecase) =
            PermissionPlayOutDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(PPP_SETTINGS, pppSettings)
                    putLong(ACCOUNT_ID, accountId)
                    putString(ACCOUNT_UUID, accountUuid)
                    putParcelable(USECASE, usecase)
                }
            }
    }
}
