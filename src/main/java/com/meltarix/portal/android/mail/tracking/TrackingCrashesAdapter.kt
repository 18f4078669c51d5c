package com.meltarix.portal.android.mail.tracking

/**
 * What the feature modules report to the app's crash tracking.
 */
interface TrackingCrashesAdapter {
    /** Leaves a trace that a later crash report shows. */
    fun addBreadCrumb(message: String, category: String)
}
