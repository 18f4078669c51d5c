/*
 * True only when Google Play services report SUCCESS; missing, outdated or disabled services all
 * give false.
 */
package com.meltarix.portal.push

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

class PlayStoreAvailabilityHelper(private val context: Context) {
    fun isGooglePlayServiceAvailable() =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
}
