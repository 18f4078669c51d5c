package com.meltarix.portal.android.mail.tracking.endpoints

import android.app.usage.UsageStatsManager
import android.content.Context
import com.meltarix.portal.android.mail.tracking.TrackerSection
import com.meltarix.portal.android.mail.tracking.brain.BrainTrackingEventDao
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.standin.TrackingServerStandIn
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BrainEndpointTest {
    private val app = RuntimeEnvironment.getApplication()
    private val component = ComponentProvider.getApplicationComponent()
    private val tracker = component.tracker
    private val storage = BrainTrackingEventDao(app)
    private val section = TrackerSection("mail.list.open")
    private lateinit var startBatch: HttpUrl

    @Before
    fun takeTheStartBatch() {
        waitFor { batches().isNotEmpty() }
        // single() fails the set-up if the start produced more than one batch from this app.
        startBatch = batches().single()
        standIn.requests.clear()
    }

    @After
    fun resetStandIn() {
        standIn.unavailable = false
        standIn.requests.clear()
    }

    @Test
    fun appStartWithANewVersionSendsTheVersionChange() {
        // The start batch carries account -1, the same account value that the account-independent
        // version change reaches in the group-change test.
        assertEquals("-1", startBatch.queryParameter("account"))
        assertEquals("7.26", startBatch.queryParameter("appversion"))
        assertEquals("mailapp", startBatch.queryParameter("agof"))
        assertEquals(listOf(listOf("event.appversionchanged", "7.26")), startBatch.events())
    }

    @Test
    fun storesATrackerCallAsAnEventAndRefusesCommas() {
        tracker.callTracker(1, section, "?folder=inbox&count=3")
        // The call returns before the event is stored, so the test polls the stored count.
        waitFor { storage.getCurrentLengthOfSectionsForUser(1) == 1 }

        val event = storage.popEventsForUser(1).getValue(1).single()
        assertEquals("mail.list.open", event.section)
        // The leading question mark is dropped and the rest is split at each ampersand into the
        // event's params.
        assertEquals(listOf("folder=inbox", "count=3"), event.params)
        // A comma is rejected at call time; each event travels as one comma-joined value, as
        // events() shows when it splits them.
        assertThrows(IllegalArgumentException::class.java) { tracker.callTracker(1, section, "a,b") }
    }

    @Test
    fun moreThan1000EventsFlushEveryAccount() {
        tracker.callTracker(2, section)
        waitFor { storage.getCurrentLengthOfSectionsForUser(2) == 1 }
        // 1001 events for account 1 pass the limit of 1000 and flush every account, including
        // account 2's single waiting event.
        repeat(1001) { tracker.callTracker(1, section) }
        waitFor { batches().size == 2 }

        assertEquals(mapOf("1" to 1001, "2" to 1), batches().associate { it.queryParameter("account") to it.events().size })
        // After that flush neither account has stored events left.
        assertEquals(0, storage.getCurrentLengthOfSectionsForUser(1) + storage.getCurrentLengthOfSectionsForUser(2))
    }

    @Test
    fun testGroupChangeFlushesItsAccountAndVersionChangeFlushesAll() {
        tracker.callTracker(1, section)
        tracker.callTracker(2, section)
        waitFor { storage.getCurrentLengthOfSectionsForUser(1) + storage.getCurrentLengthOfSectionsForUser(2) == 2 }
        // A test-group change sends only account 1's batch, with the new group as abtestgroup and
        // the change event after the event already stored.
        tracker.callTracker(1, TrackerSection.TESTGROUP_CHANGED, "B")
        waitFor { batches().size == 1 }
        // The label null is sent as no abtestgroup parameter at all.
        tracker.callTracker(2, TrackerSection.TESTGROUP_CHANGED, "null")
        waitFor { batches().size == 2 }
        tracker.callTracker(3, section)
        waitFor { storage.getCurrentLengthOfSectionsForUser(3) == 1 }
        // An app version change flushes all accounts: account 3's stored event and the
        // account-independent event go out as separate batches in no fixed order, so they are
        // compared as a set.
        tracker.callAccountIndependentTracker(TrackerSection.APPVERSION_CHANGED, "7.27")
        waitFor { batches().size == 4 }

        // The order of the first two batches is fixed by the waits above; only the last two may
        // arrive either way round.
        val (first, second, third, fourth) = batches()
        assertEquals("1", first.queryParameter("account"))
        assertEquals("B", first.queryParameter("abtestgroup"))
        assertEquals(listOf(listOf("mail.list.open"), listOf("event.testgroupchanged", "B")), first.events())
        assertEquals("2", second.queryParameter("account"))
        assertNull(second.queryParameter("abtestgroup"))
        assertEquals(setOf("3", "-1"), setOf(third.queryParameter("account"), fourth.queryParameter("account")))
        assertEquals(listOf("7.27", "7.27"), listOf(third, fourth).map { it.queryParameter("appversion") })
    }

    @Test
    fun addsTheRestrictedBucketEventAfter7RestrictedDays() {
        // The app is put in the restricted standby bucket, and the stored start of that state is
        // set eight days back, past the seven-day threshold.
        shadowOf(app.getSystemService(UsageStatsManager::class.java))
            .setCurrentAppStandbyBucket(UsageStatsManager.STANDBY_BUCKET_RESTRICTED)
        app.getSharedPreferences("tracking", Context.MODE_PRIVATE).edit()
            .putLong("restrictedBucketSince", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8)).commit()

        tracker.callTracker(1, TrackerSection.TESTGROUP_CHANGED, "A")
        waitFor { batches().size == 1 }

        // The restricted-bucket event follows the test-group event in the same batch.
        assertEquals(listOf(listOf("event.testgroupchanged", "A"), listOf("event.restrictedbucket")), batches().single().events())
    }

    @Test
    fun forceSendSendsTheBatchesOrTheQueuedPixels() {
        tracker.callTracker(1, section)
        tracker.callTracker(2, section)
        waitFor { storage.getCurrentLengthOfSectionsForUser(1) + storage.getCurrentLengthOfSectionsForUser(2) == 2 }
        // forceSend pushes out each account's stored events as its own batch.
        component.brainEndpoint.forceSend()
        waitFor { batches().size == 2 }
        assertEquals(setOf("1", "2"), batches().map { it.queryParameter("account") }.toSet())

        standIn.unavailable = true
        tracker.callTracker(1, TrackerSection.TESTGROUP_CHANGED, "A")
        waitFor { batches().size == 3 }
        standIn.unavailable = false
        component.brainEndpoint.forceSend()
        waitFor { batches().size == 4 }
        assertEquals(batches()[2], batches()[3])
    }

    /** The batch URLs that the stand-in received from this test's app (earlier tests' apps may still send). */
    private fun batches() = standIn.requests.map { "http://127.0.0.1$it".toHttpUrl() }
        .filter { it.queryParameter("uaid") == app.getSharedPreferences("tracking", Context.MODE_PRIVATE).getString("userAgentId", null) }

    /** Each event's section and labels, without its timestamp. */
    private fun HttpUrl.events() = queryParameterValues("event").map { it!!.split(",").drop(1) }

    /**
     * Polls every 5 ms and fails with an IllegalStateException once 10 seconds have passed.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(5)
        }
    }

    companion object {
        private lateinit var standIn: TrackingServerStandIn

        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            standIn = TrackingServerStandIn()
        }

        @AfterClass
        @JvmStatic
        fun stopStandIn() {
            standIn.close()
        }
    }
}
