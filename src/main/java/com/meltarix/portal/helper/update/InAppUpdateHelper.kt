/*
 * Picks one of three listener callbacks on each checkFlexibleUpdateAvailability call. It first
 * compares the offered version code with the running one and only then looks at the download
 * state. Set the listener first; after unregister, checks do nothing.
 */
package com.meltarix.portal.helper.update

import com.meltarix.portal.mail.BuildConfig
import com.meltarix.portal.standin.AppUpdateStandIn
import javax.inject.Inject

/**
 * Asks the store whether it offers a version newer than this one and tells the registered listener.
 */
class InAppUpdateHelper @Inject constructor() {

    private var availabilityListener: UpdateAvailabilityListener? = null

    fun setAvailabilityListener(listener: UpdateAvailabilityListener) {
        availabilityListener = listener
    }

    fun unregister() {
        availabilityListener = null
    }

    fun checkFlexibleUpdateAvailability() {
        // With no listener there is no work at all, not even a read of the update state.
        val listener = availabilityListener ?: return
        when {
            // An equal or lower offered code reports not available even while a download status is
            // set, since this branch is tested first.
            AppUpdateStandIn.getAvailableVersionCode() <= BuildConfig.VERSION_CODE -> listener.onFlexibleUpdateNotAvailable()
            AppUpdateStandIn.getInstallStatus() == AppUpdateStandIn.INSTALL_STATUS_DOWNLOADING ->
                listener.onFlexibleUpdateInComplete(UpdateStatus.DOWNLOADING)
            AppUpdateStandIn.getInstallStatus() == AppUpdateStandIn.INSTALL_STATUS_DOWNLOADED ->
                listener.onFlexibleUpdateInComplete(UpdateStatus.DOWNLOADED)
            else -> listener.onFlexibleUpdateAvailable(getStaleness(AppUpdateStandIn.getStalenessDays()))
        }
    }

    /**
     * Both thresholds are inclusive: 6 days gives LOW, 7 to 29 give MEDIUM, and 30 or more give
     * HIGH.
     */
    private fun getStaleness(days: Int) = when {
        days >= HIGH_STALENESS_DAYS -> UpdateAvailabilityListener.Staleness.HIGH
        days >= MEDIUM_STALENESS_DAYS -> UpdateAvailabilityListener.Staleness.MEDIUM
        else -> UpdateAvailabilityListener.Staleness.LOW
    }

    private companion object {
        const val MEDIUM_STALENESS_DAYS = 7
        const val HIGH_STALENESS_DAYS = 30
    }
}
