package com.meltarix.portal

import android.app.Application
import androidx.work.Configuration
import com.google.firebase.FirebaseApp
import com.meltarix.portal.android.mail.tracking.TrackerSection
import com.meltarix.portal.helper.versionhistory.PrefsAppVersionHistoryFactory
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.injection.DaggerApplicationComponent
import com.meltarix.portal.mail.BuildConfig
import com.meltarix.portal.modules.AbstractModulesManager
import com.meltarix.portal.modules.ModuleType
import com.meltarix.portal.modules.PushModulesAdapter
import com.meltarix.portal.news.push.NewsPushHandler
import com.meltarix.portal.notifications.NotificationChannelManager
import com.meltarix.portal.standin.AdvertisingIdStandIn

class MailApplication : Application(), Configuration.Provider {
    lateinit var modulesManager: AbstractModulesManager
        private set

    /** The device's advertising id, null when there is none. */
    val advertisingId: String?
        get() = AdvertisingIdStandIn.getAdvertisingId()

    override fun onCreate() {
        super.onCreate()
        ComponentProvider.setApplicationComponent(DaggerApplicationComponent.create(this))
        // Firebase's own start-up provider is not merged into the manifest; its options come from the
        // google_* string resources.
        FirebaseApp.initializeApp(this)
        modulesManager = AbstractModulesManager(this)
        NotificationChannelManager(this).createNotificationChannels()
        modulesManager.registerModule(PushModulesAdapter(ModuleType.NEWS, NewsPushHandler()))
        trackVersionChange()
    }

    /**
     * WorkManager's own start-up provider is not merged into the manifest: WorkManager.getInstance
     * initialises it on first use with this configuration. The process name is given because hosts
     * such as Robolectric leave the application info's process name empty, and WorkManager runs work
     * at once only in the default process.
     */
    override fun getWorkManagerConfiguration(): Configuration =
        Configuration.Builder().setDefaultProcessName(packageName).build()

    /**
     * Tells the tracker once when the version history ends with a version other than the one last
     * told (a first install counts: its history runs from 0 to the current version).
     */
    private fun trackVersionChange() {
        val currentCode = PrefsAppVersionHistoryFactory().appVersionHistoryInfo(this).versionCodes().last()
        val prefs = getSharedPreferences(VERSION_PREFS_NAME, MODE_PRIVATE)
        if (prefs.getInt(KEY_TRACKED_VERSION_CODE, 0) != currentCode) {
            prefs.edit().putInt(KEY_TRACKED_VERSION_CODE, currentCode).apply()
            ComponentProvider.getApplicationComponent().tracker
                .callAccountIndependentTracker(TrackerSection.APPVERSION_CHANGED, BuildConfig.VERSION_NAME)
        }
    }

    private companion object {
        const val VERSION_PREFS_NAME = "app_versions"
        const val KEY_TRACKED_VERSION_CODE = "tracked_version_code"
    }
}
