package com.meltarix.portal.android.mail.tracking

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection

/**
 * A tracked place in the app, named as the tracking back-end knows it.
 */
open class TrackerSection(override val brainPixelSection: String) : HostTrackerSection {
    override fun toString() = brainPixelSection

    companion object {
        /** The account's A/B test group changed; the label is the new group, or "null" for none. */
        @JvmField
        val TESTGROUP_CHANGED = TrackerSection("event.testgroupchanged")

        /** The app runs as a new version; the label is its version name. */
        @JvmField
        val APPVERSION_CHANGED = TrackerSection("event.appversionchanged")
    }
}
