package com.meltarix.portal.android.mail.tracking

/**
 * The tracking module's graph: hands the app's tracker to the feature modules. init runs at start,
 * before any module reads the component.
 */
object TrackingModule {

    private lateinit var trackingComponent: TrackingComponent

    @JvmStatic
    fun init(tracker: Tracker) {
        trackingComponent = TrackingComponent(tracker)
    }

    @JvmStatic
    fun getTrackingComponent(): TrackingComponent = trackingComponent

    class TrackingComponent(private val tracker: Tracker) {
        fun getTracker(): Tracker = tracker
    }
}
