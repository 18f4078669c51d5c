/*
 * Stores submitted tracking events in a local database and later sends them, grouped by account,
 * as batch pixel URLs. submitPixel passes each event to saveEventToDatabase, which inserts it on a
 * background coroutine and then may pop stored events for a flush. sendBatch builds one URL per
 * account and enqueues it with the pixel enqueuer. forceSend pops every account's events on
 * demand, and only triggers the pixel queue when none are stored. The DAO calls for insert and pop
 * run under a shared mutex, while sending happens outside it.
 */
package com.meltarix.portal.android.mail.tracking.endpoints

import android.content.Context
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection
import com.meltarix.portal.android.mail.tracking.TrackerSection
import com.meltarix.portal.android.mail.tracking.TrackingModuleAdapter
import com.meltarix.portal.android.mail.tracking.brain.BrainBatchTrackingUrlCreator
import com.meltarix.portal.android.mail.tracking.brain.BrainTrackingEvent
import com.meltarix.portal.android.mail.tracking.brain.BrainTrackingEventDao
import com.meltarix.portal.android.mail.tracking.data.BatchHeaderOverride
import com.meltarix.portal.android.mail.tracking.data.TrackingAccountInfo
import com.meltarix.portal.android.mail.tracking.helper.AppStandbyBucketProvider
import com.meltarix.portal.android.mail.tracking.helper.TimeProvider
import com.meltarix.portal.android.mail.tracking.helper.UserAgentIdProvider
import com.meltarix.portal.android.mail.tracking.operationqueue.PixelOperationEnqueuer
import com.meltarix.portal.coroutine.CustomScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

/**
 * This endpoint is used for tracking using the batch tracking of Brain.
 * Events are stored in the database and sent in batches.
 */
@SuppressWarnings("LongParameterList")
class BrainEndpoint(
    private val moduleAdapter: TrackingModuleAdapter,
    private val userAgentIdProvider: UserAgentIdProvider,
    private val brainTrackingEventDao: BrainTrackingEventDao,
    private val timeProvider: TimeProvider,
    private val thiloBatchBaseUrl: String,
    private val agofId: String,
    private val pixelEnqueuer: PixelOperationEnqueuer,
    private val appStandbyBucketProvider: AppStandbyBucketProvider,
    private val backgroundDispatcher: CoroutineDispatcher = Dispatchers.IO
) : TrackerEndpoint {

    /**
     * Held around each launch's DAO calls, so one coroutine's insert, length check and pop do not
     * interleave with another's.
     */
    private val mutex = Mutex()
    private val scope = CustomScope()

    /**
     * Save a brain event to the internal database for future use in a batch request.
     *
     * @param trackingAccountInfo used to get the account information.
     * @param labels '&'-separated labels which will be sent by the track url request.
     */
    private fun saveEventToDatabase(
        trackingAccountInfo: TrackingAccountInfo?,
        section: HostTrackerSection,
        labels: String?
    ) {
        Timber.v("saveEventToDatabase %s - %s - %s", section, labels, trackingAccountInfo)
        if (labels != null) {
            // A ',' makes this throw IllegalArgumentException on the caller's thread, before any
            // coroutine is launched.
            require(!labels.contains(",")) { "Labels are not allowed to contain ','" }
        }
        // Every '?' is removed, not only a leading one, so "?a=1&b=2" becomes ["a=1", "b=2"]; null
        // labels give an empty list.
        val labelsAsArray = labels?.replace("?", "")?.split("&") ?: emptyList()

        val brainPixelSection = section.brainPixelSection
        // Events without account info are stored and popped under -1.
        val accountId = trackingAccountInfo?.id ?: -1L
        // Both flags compare only the brainPixelSection strings, so any section that shares one of
        // those strings also triggers the flush.
        val hasTestGroupChanged = section.brainPixelSection == TrackerSection.TESTGROUP_CHANGED.brainPixelSection
        val hasAppVersionChanged = section.brainPixelSection == TrackerSection.APPVERSION_CHANGED.brainPixelSection

        Timber.v("Event: $brainPixelSection $labelsAsArray (accountId $accountId)")
        scope.launch(backgroundDispatcher) {
            val eventsForUsers = mutableMapOf<Long, List<BrainTrackingEvent>>()

            mutex.withLock {
                val event = BrainTrackingEvent(
                    timestamp = timeProvider.currentTimeMillis,
                    section = brainPixelSection,
                    accountId = accountId,
                    params = labelsAsArray
                )
                brainTrackingEventDao.insert(event)

                val currentLengthOfSectionsForUser = brainTrackingEventDao.getCurrentLengthOfSectionsForUser(accountId)
                // A test-group change flushes only this account's events. A length above
                // MAX_LENGTH_SECTIONS or an app-version change flushes every account. For example,
                // a length of 1001 flushes all accounts, while 1000 flushes none.
                if (hasTestGroupChanged) {
                    eventsForUsers.putAll(brainTrackingEventDao.popEventsForUser(accountId))
                } else if (currentLengthOfSectionsForUser > MAX_LENGTH_SECTIONS || hasAppVersionChanged) {
                    eventsForUsers.putAll(brainTrackingEventDao.popEventsForAllUsers())
                }
            }

            if (eventsForUsers.isNotEmpty()) {
                // The literal label "null" is sent as no test group. Otherwise the raw labels
                // string becomes the header override.
                val abTestGroup = if (hasTestGroupChanged && labels != "null") labels else null
                val appVersion = if (hasAppVersionChanged) labels else null
                sendBatch(eventsForUsers, BatchHeaderOverride(abTestGroup, appVersion))
            }
        }
    }

    /**
     * A single URL creator is shared by all accounts in the map, and each account gets its own
     * enqueued URL.
     */
    private fun sendBatch(eventsForUsers: Map<Long, List<BrainTrackingEvent>>, batchHeaderOverride: BatchHeaderOverride) {
        val brainBatchTrackingUrlCreator = BrainBatchTrackingUrlCreator(
            batchBaseUrl = thiloBatchBaseUrl,
            agofId = agofId,
            moduleAdapter = moduleAdapter,
            userAgentIdProvider = userAgentIdProvider
        )

        for ((accountId, events) in eventsForUsers) {
            // The copy lets the extra event be appended without changing the list that came from
            // the DAO.
            val eventsListCopy = ArrayList(events)

            // The extra event is added to every account's batch when the check passes. Its
            // timestamp comes from System.currentTimeMillis rather than timeProvider.
            if (appStandbyBucketProvider.isInRestrictedBucketSince(7)) {
                val event = BrainTrackingEvent(
                    timestamp = System.currentTimeMillis(),
                    section = "event.restrictedbucket",
                    accountId = accountId
                )
                eventsListCopy.add(event)
            }

            val newBatchUrl = brainBatchTrackingUrlCreator.generatedBatchUrl(accountId, eventsListCopy, batchHeaderOverride)
            Timber.d("newBatchUrl $newBatchUrl")
            pixelEnqueuer.enqueueBrainPixelBatch(newBatchUrl)
        }
    }

    override fun submitPixel(
        context: Context,
        trackingAccountInfo: TrackingAccountInfo?,
        section: HostTrackerSection,
        labels: String?,
    ) {
        saveEventToDatabase(trackingAccountInfo, section, labels)
    }

    fun forceSend() {
        Timber.v("Forced to send batched events if any available.")
        scope.launch(backgroundDispatcher) {
            val eventsForUsers = mutableMapOf<Long, List<BrainTrackingEvent>>()

            mutex.withLock {
                eventsForUsers.putAll(brainTrackingEventDao.popEventsForAllUsers())
            }

            if (eventsForUsers.isNotEmpty()) {
                sendBatch(eventsForUsers, BatchHeaderOverride())
            } else {
                // The pixel queue is still triggered even when there are no stored events to send.
                pixelEnqueuer.triggerPixelQueue()
            }
        }
    }

    companion object {
        /**
         * The check uses a strict greater-than, so a flush needs more than this many.
         */
        const val MAX_LENGTH_SECTIONS = 1000
    }
}
