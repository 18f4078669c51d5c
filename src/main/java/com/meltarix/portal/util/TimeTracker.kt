package com.meltarix.portal.util

import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap

/**
 * Measures durations from named start marks.
 */
class TimeTracker {
    private val starts = ConcurrentHashMap<String, Long>()

    fun trackStart(key: String) {
        starts[key] = SystemClock.elapsedRealtime()
    }

    /** Milliseconds since the key's start mark, which stays set; -1 when the key was never started. */
    fun trackIntermediate(key: String): Long = starts[key]?.let { SystemClock.elapsedRealtime() - it } ?: -1L
}
