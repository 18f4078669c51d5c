package com.meltarix.portal

import android.app.Application
import android.os.StrictMode
import androidx.work.Configuration
import com.google.firebase.FirebaseApp
import com.meltarix.portal.cocosconfig.network.ConfigDocument
import com.meltarix.portal.android.mail.tracking.TrackerSection
import com.meltarix.portal.debug.AppSettingsModule
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.helper.versionhistory.PrefsAppVersionHistoryFactory
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.injection.DaggerApplicationComponent
import com.meltarix.portal.mail.BuildConfig
import com.meltarix.portal.mail.R
import com.meltarix.portal.mail.maillist.ads.CriteoImageLoader
import com.meltarix.portal.modules.AbstractModulesManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import com.meltarix.portal.standin.CriteoStandIn
import com.meltarix.portal.modules.ModuleType
import com.meltarix.portal.modules.PushModulesAdapter
import com.meltarix.portal.news.push.NewsPushHandler
import com.meltarix.portal.notifications.NotificationChannelManager
import com.meltarix.portal.standin.AdvertisingIdStandIn

class MailApplication : Application(), Configuration.Provider {
    lateinit var modulesManager: AbstractModulesManager
        private set

    /** The remote config document fetched at start, or null when the fetch failed. */
    lateinit var remoteConfig: Deferred<ConfigDocument?>
        private set
    /** The device's advertising id, null when there is none. */
    val advertisingId: String?
        get() = AdvertisingIdStandIn.getAdvertisingId()

    override fun onCreate() {
        super.onCreate()
        ComponentProvider.setApplicationComponent(DaggerApplicationComponent.create(this))
        setStrictModePolicy()
        // Firebase's own start-up provider is not merged into the manifest; its options come from the
        // google_* string resources.
        FirebaseApp.initializeApp(this)
        modulesManager = AbstractModulesManager(this)
        NotificationChannelManager(this).createNotificationChannels()
        modulesManager.registerModule(PushModulesAdapter(ModuleType.NEWS, NewsPushHandler()))
        ComponentProvider.getApplicationComponent().gradleModuleInitializer.initialize()
        trackVersionChange()
        remoteConfig = CoroutineScope(Dispatchers.IO).async { ComponentProvider.getApplicationComponent().configLoader.load() }
        setUpNativeAds()
    }

    /** Criteo's native ads load their images through Glide. */
    private fun setUpNativeAds() {
        if (ComponentProvider.getApplicationComponent().featureManager.isFeatureEnabled(FeatureEnum.CRITEO_INBOX_AD)) {
            CriteoStandIn.register(getString(R.string.criteo_publisher_id), CriteoImageLoader())
        }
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
     * Reports the main thread's violations in the log, and ends the app on network use there (as
     * Android's default policy does) unless the debug settings' "no death" switch is on.
     */
    private fun setStrictModePolicy() {
        val policy = StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog()
        if (!ComponentProvider.getApplicationComponent().preferences.preferences
                .getBoolean(AppSettingsModule.PREF_DEBUG_STRICT_MODE_NO_DEATH, false)
        ) {
            policy.penaltyDeathOnNetwork()
        }
        StrictMode.setThreadPolicy(policy.build())
    }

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
