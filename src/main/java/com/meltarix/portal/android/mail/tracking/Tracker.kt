/*
 * Every public overload ends in submit, which hands the account (null for account-independent
 * calls), the section and the label string to each endpoint in list order. Only the way the label
 * string is built differs: as given, absent, or joined from a parameter map.
 */
package com.meltarix.portal.android.mail.tracking

import android.content.Context
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection
import com.meltarix.portal.android.mail.tracking.data.TrackingAccountInfo
import com.meltarix.portal.android.mail.tracking.endpoints.TrackerEndpoint
import com.meltarix.portal.debug.AppSettingsModule

/**
 * Hands every tracking call to the app's tracker endpoints, and shows it in a toast while the debug
 * settings' tracking toasts are on.
 */
open class Tracker(
    private val context: Context,
    private val endpoints: List<TrackerEndpoint>,
    private val preferences: Preferences
) {
    fun callTracker(accountId: Long, section: TrackerSection) = callTracker(accountId, section, null)

    fun callTracker(accountId: Long, section: TrackerSection, label: String?) =
        submit(TrackingAccountInfo(accountId), section, label)

    fun callAccountIndependentTracker(section: TrackerSection) = submit(null, section, null)

    fun callAccountIndependentTracker(section: TrackerSection, label: String) = submit(null, section, label)

    /**
     * The parameters become the labels "key=value&key=value".
     */
    fun callAccountIndependentTracker(section: HostTrackerSection, parameters: Map<String, String>) =
        submit(null, section, parameters.entries.joinToString("&") { "${it.key}=${it.value}" })

    /**
     * Runs on the caller's thread, and the endpoints are called one after another before the
     * toast, so an exception from one endpoint skips the later endpoints and the toast.
     */
    private fun submit(accountInfo: TrackingAccountInfo?, section: HostTrackerSection, labels: String?) {
        endpoints.forEach { it.submitPixel(context, accountInfo, section, labels) }
        if (preferences.preferences.getBoolean(AppSettingsModule.PREF_DEBUG_TRACKING_TOASTS, false)) {
            // The toast is posted to the main executor because submit can run on any thread; a
            // null label shows as an empty text after the section.
            ContextCompat.getMainExecutor(context).execute {
                Toast.makeText(context, "${section.brainPixelSection} ${labels.orEmpty()}", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
