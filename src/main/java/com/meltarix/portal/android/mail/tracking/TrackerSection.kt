package com.meltarix.portal.android.mail.tracking

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection

/**
 * A tracked place in the app, named as the tracking back-end knows it.
 */
open class TrackerSection(override val brainPixelSection: String) : HostTrackerSection {
    override fun toString() = brainPixelSection
}
