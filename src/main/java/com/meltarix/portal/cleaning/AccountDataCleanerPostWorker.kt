/*
 * WorkManager runs the worker once for each enqueue, and it always reports success. Only when no
 * account is left does it clear the stored push token and delete the Firebase instance id.
 */
package com.meltarix.portal.cleaning

import android.content.Context
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.firebase.iid.FirebaseInstanceId
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.push.FirebasePushPreferences

/**
 * Runs after an account's data is removed: with no account left, the app gives up its push token.
 */
class AccountDataCleanerPostWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        if (ComponentProvider.getApplicationComponent().preferences.accounts.isEmpty()) {
            // The locally stored token is cleared first, then the instance id is deleted.
            FirebasePushPreferences().storePushToken("")
            FirebaseInstanceId.getInstance().deleteInstanceId()
        }
        return Result.success()
    }

    class Enqueuer(private val context: Context) {
        fun enqueue() {
            WorkManager.getInstance(context).enqueue(OneTimeWorkRequestBuilder<AccountDataCleanerPostWorker>().build())
        }
    }
}
