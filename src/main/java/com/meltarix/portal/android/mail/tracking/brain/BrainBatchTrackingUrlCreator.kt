/*
 * Turns one account's waiting BrainTrackingEvents into a single URL. The override's app version
 * and A/B test group take precedence, the adapter's app version is the fallback, and the test
 * group is left out when the override names none.
 */
package com.meltarix.portal.android.mail.tracking.brain

import com.meltarix.portal.android.mail.tracking.TrackingModuleAdapter
import com.meltarix.portal.android.mail.tracking.data.BatchHeaderOverride
import com.meltarix.portal.android.mail.tracking.helper.UserAgentIdProvider
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Builds the URL that carries one account's events to the batch tracking:
 * `<batchBaseUrl>?agof=<agofId>&uaid=<user agent id>&account=<accountId>&appversion=<version>[&abtestgroup=<group>]`
 * followed by one `event=<timestamp>,<section>[,<label>...]` per event, oldest first.
 */
class BrainBatchTrackingUrlCreator(
    private val batchBaseUrl: String,
    private val agofId: String,
    private val moduleAdapter: TrackingModuleAdapter,
    private val userAgentIdProvider: UserAgentIdProvider
) {
    fun generatedBatchUrl(accountId: Long, events: List<BrainTrackingEvent>, batchHeaderOverride: BatchHeaderOverride): String {
        val url = batchBaseUrl.toHttpUrl().newBuilder()
            .addQueryParameter("agof", agofId)
            .addQueryParameter("uaid", userAgentIdProvider.userAgentId)
            .addQueryParameter("account", accountId.toString())
            .addQueryParameter("appversion", batchHeaderOverride.appVersion ?: moduleAdapter.appVersion)
        // With the default BatchHeaderOverride, abTestGroup is null and no abtestgroup parameter
        // is written.
        batchHeaderOverride.abTestGroup?.let { url.addQueryParameter("abtestgroup", it) }
        // Events keep the order of the list. For example, timestamp 5, section mail.open and
        // params [a, b] give the value "5,mail.open,a,b"; with no params the value is only
        // "5,mail.open".
        events.forEach { event ->
            url.addQueryParameter("event", (listOf(event.timestamp.toString(), event.section) + event.params).joinToString(","))
        }
        return url.build().toString()
    }
}
