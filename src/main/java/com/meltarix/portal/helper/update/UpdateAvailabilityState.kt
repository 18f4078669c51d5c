package com.meltarix.portal.helper.update

/**
 * Whether to show the update indicator, and in which staleness colour.
 */
data class UpdateAvailabilityState(
    val isAvailable: Boolean,
    val staleness: UpdateAvailabilityListener.Staleness?
)
