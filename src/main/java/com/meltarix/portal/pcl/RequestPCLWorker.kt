package com.meltarix.portal.pcl

import android.content.Context
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.meltarix.portal.injection.ComponentProvider
import java.util.concurrent.TimeUnit

/**
 * Requests the PCL messages of every account. No PCL service can be reached from this app, so the
 * request is recorded in the app's preferences, per account under [getRequestTimeKey].
 */
class RequestPCLWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val preferences = ComponentProvider.getApplicationComponent().preferences
        val editor = preferences.preferences.edit()
        preferences.accounts.forEach { editor.putLong(getRequestTimeKey(it.uuid), System.currentTimeMillis()) }
        editor.apply()
        return Result.success()
    }

    class Enqueuer(private val context: Context) {
        /**
         * Leaves the back end time to take in a purchase before the messages are requested.
         */
        fun enqueueDelayed() {
            WorkManager.getInstance(context).enqueue(
                OneTimeWorkRequestBuilder<RequestPCLWorker>().setInitialDelay(DELAY_MINUTES, TimeUnit.MINUTES).build()
            )
        }
    }

    companion object {
        private const val DELAY_MINUTES = 5L

        fun getRequestTimeKey(accountUuid: String) = "pclMessagesRequested_$accountUuid"
    }
}
