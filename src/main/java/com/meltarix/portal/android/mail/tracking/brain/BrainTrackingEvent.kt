/*
 * One stored tracking event: time, section, account and labels.
 */
package com.meltarix.portal.android.mail.tracking.brain

data class BrainTrackingEvent(
    val timestamp: Long,
    val section: String,
    val accountId: Long,
    val params: List<String> = emptyList()
)
