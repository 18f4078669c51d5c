package com.meltarix.portal.trackingcrashes

import com.meltarix.portal.android.lib.moduleintegrator.host.CrashReporter
import timber.log.Timber

/**
 * Reports handled crashes to the app's log.
 */
class CrashManager : CrashReporter {
    override fun submitHandledCrash(throwable: Throwable, message: String) {
        Timber.e(throwable, message)
    }
}
