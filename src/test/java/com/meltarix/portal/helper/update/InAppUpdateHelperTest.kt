package com.meltarix.portal.helper.update

import com.meltarix.portal.mail.BuildConfig
import com.meltarix.portal.standin.AppUpdateStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class InAppUpdateHelperTest {
    private val answers = mutableListOf<Any>()
    private val helper = InAppUpdateHelper().apply {
        setAvailabilityListener(object : UpdateAvailabilityListener {
            override fun onFlexibleUpdateAvailable(staleness: UpdateAvailabilityListener.Staleness) {
                answers.add(staleness)
            }

            override fun onFlexibleUpdateInComplete(updateStatus: UpdateStatus) {
                answers.add(updateStatus)
            }

            override fun onFlexibleUpdateNotAvailable() {
                answers.add("not available")
            }
        })
    }

    @After
    fun tearDown() = AppUpdateStandIn.reset()

    @Test
    fun tellsTheListenerWhatTheStoreOffers() {
        // Before any update is set, the check reports no update available.
        helper.checkFlexibleUpdateAvailability()
        // A version code one above this build with 10 as the second argument and nothing installed
        // leads to onFlexibleUpdateAvailable with MEDIUM.
        AppUpdateStandIn.setUpdate(BuildConfig.VERSION_CODE + 1, 10, AppUpdateStandIn.INSTALL_STATUS_NONE)
        helper.checkFlexibleUpdateAvailability()
        // Once the update is downloaded, the helper reports DOWNLOADED through
        // onFlexibleUpdateInComplete instead of offering the update again.
        AppUpdateStandIn.setUpdate(BuildConfig.VERSION_CODE + 1, 40, AppUpdateStandIn.INSTALL_STATUS_DOWNLOADED)
        helper.checkFlexibleUpdateAvailability()

        assertEquals(
            listOf("not available", UpdateAvailabilityListener.Staleness.MEDIUM, UpdateStatus.DOWNLOADED),
            answers
        )
    }
}
