package com.meltarix.portal.android.mail.tracking.operationqueue

import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber
import java.io.IOException
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Sends tracking pixels in the order they were enqueued. A pixel that cannot be sent stays queued,
 * with all after it, until the queue is triggered again. Sending blocks: call it off the main thread.
 */
class PixelOperationEnqueuer(private val httpClient: OkHttpClient) {
    private val queue = ConcurrentLinkedQueue<String>()

    fun enqueueBrainPixelBatch(url: String) {
        queue.add(url)
        triggerPixelQueue()
    }

    @Synchronized
    fun triggerPixelQueue() {
        while (true) {
            val url = queue.peek() ?: return
            try {
                httpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (!response.isSuccessful) {
                        Timber.w("Pixel not sent: HTTP %d", response.code)
                        return
                    }
                }
            } catch (e: IOException) {
                Timber.w(e, "Pixel not sent")
                return
            }
            queue.remove()
        }
    }
}
