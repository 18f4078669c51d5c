package com.meltarix.portal.helper.update

import androidx.annotation.ColorRes
import de.web.mobile.android.mail.R

object UpdateStalenessHelper {

    /**
     * The indicator colour; without a staleness it is the one for LOW.
     */
    @ColorRes
    @JvmStatic
    fun getColorForStaleness(staleness: UpdateAvailabilityListener.Staleness?): Int = when (staleness) {
        UpdateAvailabilityListener.Staleness.HIGH -> R.color.update_staleness_high
        UpdateAvailabilityListener.Staleness.MEDIUM -> R.color.update_staleness_medium
        UpdateAvailabilityListener.Staleness.LOW, null -> R.color.update_staleness_low
    }
}
