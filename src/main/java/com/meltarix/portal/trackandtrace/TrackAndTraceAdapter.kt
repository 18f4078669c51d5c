package com.meltarix.portal.trackandtrace

/**
 * The app's side of the track-and-trace module.
 */
class TrackAndTraceAdapter
