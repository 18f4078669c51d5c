package com.meltarix.portal.android.mail.tracking.helper

import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Build
import java.util.concurrent.TimeUnit

/**
 * Tells whether the system has kept the app in the restricted standby bucket for a while. The time
 * the app was first seen there is kept in shared preferences until it leaves the bucket.
 */
class AppStandbyBucketProvider(private val context: Context, private val timeProvider: TimeProvider) {
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    @Synchronized
    fun isInRestrictedBucketSince(days: Int): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R ||
            (context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager).appStandbyBucket != UsageStatsManager.STANDBY_BUCKET_RESTRICTED
        ) {
            prefs.edit().remove(KEY_RESTRICTED_SINCE).apply()
            return false
        }
        val now = timeProvider.currentTimeMillis
        val restrictedSince = prefs.getLong(KEY_RESTRICTED_SINCE, 0L)
        if (restrictedSince == 0L) {
            prefs.edit().putLong(KEY_RESTRICTED_SINCE, now).apply()
            return false
        }
        return now - restrictedSince >= TimeUnit.DAYS.toMillis(days.toLong())
    }

    private companion object {
        const val PREFS_NAME = "tracking"
        const val KEY_RESTRICTED_SINCE = "restrictedBucketSince"
    }
}
