package com.meltarix.portal.helper

import android.content.Context
import android.net.ConnectivityManager

/**
 * Reads the device's network state.
 */
class ConnectivityManagerWrapper(context: Context) {
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /** The active network's type name, such as "WIFI" or "MOBILE"; null when no network is active. */
    @Suppress("DEPRECATION")
    fun getActiveNetworkTypeName(): String? = connectivityManager.activeNetworkInfo?.typeName
}
