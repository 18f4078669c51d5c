package com.meltarix.portal.android.lib.moduleintegrator.host.model

/**
 * A tracked place, as the host's tracking knows it.
 */
interface HostTrackerSection {
    val brainPixelSection: String
}
