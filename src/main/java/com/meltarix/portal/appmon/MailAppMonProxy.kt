package com.meltarix.portal.appmon

import com.meltarix.portal.android.lib.appmon.events.SingleDurationEvent
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.android.mail.tracking.TrackerSection

/**
 * Hands app-monitoring events to the tracker as account-independent events, section "appmon.<name>"
 * with the label "duration=<ms>".
 */
class MailAppMonProxy(private val tracker: Tracker) {
    fun sendEvent(event: SingleDurationEvent) {
        tracker.callAccountIndependentTracker(TrackerSection("appmon.${event.name}"), "duration=${event.duration}")
    }
}
