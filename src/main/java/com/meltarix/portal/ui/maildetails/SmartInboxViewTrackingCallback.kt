package com.meltarix.portal.ui.maildetails

/**
 * Told when a smart inbox view becomes visible or invisible to the user.
 */
interface SmartInboxViewTrackingCallback {
    fun onPageVisible()

    fun onPageInvisible()
}
