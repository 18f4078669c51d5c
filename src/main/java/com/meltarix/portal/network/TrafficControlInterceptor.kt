package com.meltarix.portal.network

import android.content.Context
import de.web.mobile.android.mail.R
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the traffic-control test header and mode chosen in the debug settings with every call,
 * while a header is set.
 */
class TrafficControlInterceptor(private val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val settings = context.getSharedPreferences("TrafficControlPreferences", Context.MODE_PRIVATE)
        val header = settings.getString("PREF_TRAFFIC_CONTROL_X_UI_APP_TEST_HEADER", "").orEmpty()
        if (header.isEmpty()) return chain.proceed(chain.request())
        val mode = context.resources.getStringArray(R.array.debug_traffic_control_modes)[settings.getInt("TrafficControlSelectedMode", 0)]
        return chain.proceed(chain.request().newBuilder().header("X-UI-App", header).header("X-Traffic-Control-Mode", mode).build())
    }
}
