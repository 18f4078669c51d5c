package com.meltarix.portal.network

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends calls for a service host to the address the app's settings give for it.
 */
class ServiceAddressInterceptor(private val addresses: Map<String, String>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val address = addresses[request.url.host]?.toHttpUrl() ?: return chain.proceed(request)
        val url = request.url.newBuilder().scheme(address.scheme).host(address.host).port(address.port).build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}
