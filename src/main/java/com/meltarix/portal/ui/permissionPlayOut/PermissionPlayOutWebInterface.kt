/*
 * Bridges page JavaScript in a WebView to native code through @JavascriptInterface methods.
 * getSettings returns the held PPPSettings as a JSON string built by Jackson. Every other call
 * logs and forwards to the listener. WebView invokes these methods on a background thread, not the
 * UI thread, so listener implementations must switch threads before touching views.
 */
package com.meltarix.portal.ui.permissionPlayOut

import android.webkit.JavascriptInterface
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.KotlinModule
import timber.log.Timber

class PermissionPlayOutWebInterface(
    private val pppSettings: PPPSettings,
    private val listener: PermissionPlayOutWebInterfaceListener
) {

    /**
     * The Kotlin module lets Jackson read Kotlin class properties when serialising the settings.
     */
    private val objectMapper = ObjectMapper().registerModule(KotlinModule())

    @JavascriptInterface
    @Throws(JsonProcessingException::class)
    fun getSettings(): String {
        return objectMapper.writeValueAsString(pppSettings)
    }

    @JavascriptInterface
    fun showWebView() {
        Timber.v("showWebView")
        listener.showWebView()
    }

    @JavascriptInterface
    fun showWebView(layerTrackingData: String) {
        Timber.v("showWebView $layerTrackingData")
        listener.showWebView(layerTrackingData)
    }

    @JavascriptInterface
    fun closeWebView() {
        Timber.v("closeWebView")
        listener.closeWebView()
    }

    @JavascriptInterface
    fun closeWebView(layerTrackingData: String) {
        Timber.v("closeWebView $layerTrackingData")
        listener.closeWebView(layerTrackingData)
    }

    @JavascriptInterface
    fun permissionClientReady() {
        Timber.v("PermissionClientReady")
        listener.permissionClientReady()
    }

    /**
     * Callbacks arrive on the WebView's JavaScript thread, and implementations are responsible for
     * any UI-thread handoff.
     */
    interface PermissionPlayOutWebInterfaceListener {
        fun showWebView()

        fun showWebView(layerTrackingData: String)

        fun closeWebView()

        fun closeWebView(layerTrackingData: String)

        fun permissionClientReady()
    }

    companion object {
        const val NAME = "MaM_Mail_App"
    }
}
