/*
 * Robolectric tests that run the purchase-related workers through the app's WorkManager and then
 * check the state they leave behind: the account is no longer offered upselling, and a request
 * time is stored under a per-account key. setUp installs a WorkManager delegate built on the app's
 * own configuration, and tearDown removes it. The account is added when the test instance is made,
 * which JUnit does once per test.
 */
package com.meltarix.portal.worker

import android.os.Looper
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.SynchronousExecutor
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.meltarix.portal.MailApplication
import com.meltarix.portal.account.Account
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.pcl.RequestPCLWorker
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PurchaseWorkersTest {
    private val app = RuntimeEnvironment.getApplication() as MailApplication
    private val component = ComponentProvider.getApplicationComponent()
    private val anna = Account().also { component.preferences.addNewAccount(it) }

    // The app's WorkManager, on an in-memory database and running work on the calling thread.
    @Before
    fun setUp() {
        // Keeps the app's configuration, including its worker factory, and swaps in synchronous
        // executors for both work and internal tasks.
        val configuration = Configuration.Builder(app.workManagerConfiguration)
            .setExecutor(SynchronousExecutor())
            .setTaskExecutor(SynchronousExecutor())
            .build()
        // setDelegate makes WorkManager.getInstance return this instance instead of the app's
        // default.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, configuration, WorkManagerTaskExecutor(configuration.taskExecutor), true))
    }

    /**
     * Clearing the delegate keeps the next test from getting this test's WorkManager and its
     * queued work.
     */
    @After
    fun tearDown() = WorkManagerImpl.setDelegate(null)

    @Test
    fun pacsRequestMarksThePayingAccountAdFree() {
        PacsRequestWorker.Enqueuer(app).enqueue(anna.id, true)
        // The worker runs synchronously, but results posted to the main thread only arrive once
        // the looper is idled.
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(component.payMailManager.isUpsellingPossible(anna))
    }

    @Test
    fun pclRequestIsRecordedForEachAccountOnceItsDelayIsOver() {
        val requestTimeKey = RequestPCLWorker.getRequestTimeKey(anna.uuid)
        val workManager = WorkManager.getInstance(app)

        RequestPCLWorker.Enqueuer(app).enqueueDelayed()
        // single() fails unless exactly one work item carries the worker's class-name tag.
        val waiting = workManager.getWorkInfosByTag(RequestPCLWorker::class.java.name).get().single()

        assertEquals(WorkInfo.State.ENQUEUED, waiting.state)
        assertFalse(component.preferences.preferences.contains(requestTimeKey))

        // WorkManager measures the delay in wall-clock time: the same work without a delay stands for it being over.
        workManager.updateWork(OneTimeWorkRequestBuilder<RequestPCLWorker>().setId(waiting.id).build()).get()
        shadowOf(Looper.getMainLooper()).idle()

        // Any stored time above zero counts, since the default 0 means nothing was recorded.
        assertTrue(component.preferences.preferences.getLong(requestTimeKey, 0L) > 0L)
    }
}
