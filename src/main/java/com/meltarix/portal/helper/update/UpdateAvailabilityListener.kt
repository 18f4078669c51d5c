package com.meltarix.portal.helper.update

/**
 * Told by [InAppUpdateHelper] whether the store offers a newer version of the app.
 */
interface UpdateAvailabilityListener {
    /**
     * How long the offered version has been waiting for the user.
     */
    enum class Staleness { LOW, MEDIUM, HIGH }

    fun onFlexibleUpdateAvailable(staleness: Staleness)

    /**
     * The newer version is being or has been downloaded but is not installed yet.
     */
    fun onFlexibleUpdateInComplete(updateStatus: UpdateStatus)

    fun onFlexibleUpdateNotAvailable()
}
