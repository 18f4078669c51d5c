package com.meltarix.portal.helper

import android.content.Context
import android.net.ConnectivityManager

/**
 * The system's connectivity service for classes that get their collaborators handed in.
 */
class ConnectivityManagerWrapper(context: Context) {
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /** The type name of the active network ("WIFI", "MOBILE"), or null when there is none. */
    @Suppress("DEPRECATION")
    fun getActiveNetworkTypeName(): String? = connectivityManager.activeNetworkInfo?.typeName
}
