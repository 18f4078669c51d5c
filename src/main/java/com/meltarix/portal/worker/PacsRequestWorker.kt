/*
 * Stores an account's advertisement status in the background. Enqueuer packs an account id and a
 * paying flag into the work's input Data under the companion's keys. WorkManager then runs doWork,
 * which reads them back, looks up the account, and passes the matching PayMailManager status to
 * setAdvertisementStatus.
 */
package com.meltarix.portal.worker

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.manager.PayMailManager

/**
 * Records an account's pay status with PayMailManager: a paying account is ad-free.
 */
class PacsRequestWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val component = ComponentProvider.getApplicationComponent()
        // A missing id reads as 0. An id with no account ends the work as failure without writing
        // any status.
        val account = component.preferences.getAccount(inputData.getLong(ACCOUNT_ID_KEY, 0L)) ?: return Result.failure()
        // A missing flag reads as false, which selects STATUS_FREE_MAIL. For example,
        // isPaying=true gives STATUS_AD_FREE.
        val status = if (inputData.getBoolean(IS_PAYING_KEY, false)) {
            PayMailManager.STATUS_AD_FREE
        } else {
            PayMailManager.STATUS_FREE_MAIL
        }
        component.payMailManager.setAdvertisementStatus(status, account)
        return Result.success()
    }

    class Enqueuer(private val context: Context) {
        fun enqueue(accountId: Long, isPaying: Boolean) {
            val inputData = Data.Builder()
                .putLong(ACCOUNT_ID_KEY, accountId)
                .putBoolean(IS_PAYING_KEY, isPaying)
                .build()
            // Each call enqueues a separate one-time request, with no uniqueness and no
            // constraints. Two calls for the same account run twice, and the order in which they
            // finish is not fixed.
            WorkManager.getInstance(context)
                .enqueue(OneTimeWorkRequestBuilder<PacsRequestWorker>().setInputData(inputData).build())
        }
    }

    private companion object {
        /**
         * Enqueuer writes these keys and doWork reads them, so both sides must keep the same
         * strings.
         */
        const val ACCOUNT_ID_KEY = "accountId"
        const val IS_PAYING_KEY = "isPaying"
    }
}
