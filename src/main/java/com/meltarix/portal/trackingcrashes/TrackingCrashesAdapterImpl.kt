package com.meltarix.portal.trackingcrashes

import com.meltarix.portal.android.lib.moduleintegrator.host.CrashReporter
import com.meltarix.portal.android.mail.tracking.TrackingCrashesAdapter

/**
 * Keeps the modules' latest breadcrumbs and sends them with each handled crash to the crash
 * reporter.
 */
class TrackingCrashesAdapterImpl(private val crashReporter: CrashReporter) : TrackingCrashesAdapter, CrashReporter {
    private val breadCrumbs = ArrayDeque<String>()

    override fun addBreadCrumb(message: String, category: String) = synchronized(breadCrumbs) {
        if (breadCrumbs.size == MAX_BREAD_CRUMBS) breadCrumbs.removeFirst()
        breadCrumbs.addLast("$category: $message")
    }

    /** The kept breadcrumbs, oldest first. */
    fun getBreadCrumbs(): List<String> = synchronized(breadCrumbs) { breadCrumbs.toList() }

    override fun submitHandledCrash(throwable: Throwable, message: String) =
        crashReporter.submitHandledCrash(throwable, "$message\n" + getBreadCrumbs().joinToString("\n"))

    private companion object {
        const val MAX_BREAD_CRUMBS = 50
    }
}
