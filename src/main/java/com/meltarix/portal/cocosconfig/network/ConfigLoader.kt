package com.meltarix.portal.cocosconfig.network

import android.content.Context
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.manager.OneInboxTextDataStoreManager
import de.web.mobile.android.mail.R
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber

/**
 * Fetches the remote config document (string resource cocos_config_url) for the cocos bucket that
 * the debug settings hold, and hands its sections on to what reads them. They store what they are
 * given, so a failed fetch or a missing section leaves the values of the last document.
 */
class ConfigLoader(
    private val context: Context,
    private val okHttpClient: OkHttpClient,
    private val featureManager: FeatureManager,
    private val oneInboxTextDataStoreManager: OneInboxTextDataStoreManager
) {
    /** Fields the app does not read, in the document and its sections, are skipped. */
    private val mapper = jacksonObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)

    /** Returns the document read, or null when the fetch failed. */
    suspend fun load(): ConfigDocument? = withContext(Dispatchers.IO) {
        val bucket = context.getSharedPreferences("CocosBucketPreferences", Context.MODE_PRIVATE).getFloat("CocosBucket", -1.0f)
        val url = context.getString(R.string.cocos_config_url).toHttpUrl().newBuilder()
            .addQueryParameter("bucket", bucket.toString())
            .build()
        val document = try {
            okHttpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (response.isSuccessful) mapper.readValue<ConfigDocument>(response.body!!.string()) else null
            }
        } catch (e: IOException) {
            Timber.w(e, "Config fetch failed")
            null
        }
        document?.features?.let(featureManager::setConfigFeatures)
        document?.let { oneInboxTextDataStoreManager.storeTexts(it.oneInboxText) }
        document
    }
}
