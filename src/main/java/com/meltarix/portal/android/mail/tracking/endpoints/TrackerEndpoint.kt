/*
 * Tracker passes each tracking call to every endpoint in its list.
 */
package com.meltarix.portal.android.mail.tracking.endpoints

import android.content.Context
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection
import com.meltarix.portal.android.mail.tracking.data.TrackingAccountInfo

/**
 * Where tracking calls go.
 */
interface TrackerEndpoint {
    /**
     * A null trackingAccountInfo marks an account-independent call; labels may be null.
     */
    fun submitPixel(context: Context, trackingAccountInfo: TrackingAccountInfo?, section: HostTrackerSection, labels: String?)
}
