package com.meltarix.portal.android.lib.appmon.events

/**
 * An app-monitoring event: one named duration in milliseconds.
 */
class SingleDurationEvent(val name: String, val duration: Long)
