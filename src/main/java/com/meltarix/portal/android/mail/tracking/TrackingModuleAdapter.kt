package com.meltarix.portal.android.mail.tracking

/**
 * What the tracking module needs to know about the app it tracks.
 */
interface TrackingModuleAdapter {
    val appVersion: String
}
