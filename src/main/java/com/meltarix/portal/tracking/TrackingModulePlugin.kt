package com.meltarix.portal.tracking

import com.meltarix.portal.android.mail.tracking.Tracker

/**
 * The app's side of the tracking module: the app's tracker, which the module hands to the others.
 */
class TrackingModulePlugin(val tracker: Tracker)
