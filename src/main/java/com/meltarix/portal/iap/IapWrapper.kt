package com.meltarix.portal.iap

import com.meltarix.portal.account.Preferences
import com.meltarix.portal.debug.AppSettingsModule
import javax.inject.Inject

/**
 * The app's view of its in-app purchase entry points: which exist and how they are tracked.
 */
class IapWrapper @Inject constructor(private val preferences: Preferences) {

    /**
     * With the debug settings' track-free override on, the labels also say "trackfree=1".
     */
    fun getTrackingLabelsForEntryPoint(isGmxAccount: Boolean, entryPoint: String): String =
        "entrypoint=${EntryPoint.getEntryPointForAccount(isGmxAccount, entryPoint)}" +
            if (preferences.preferences.getBoolean(AppSettingsModule.PREF_DEBUG_IAP_TRACKFREE_OVERRIDE, false)) "&trackfree=1" else ""

    /**
     * Takes an entry point as [EntryPoint.getEntryPointForAccount] returns it.
     */
    fun isEntryPointAvailable(entryPoint: String): Boolean = EntryPoint.ALL.any {
        entryPoint == EntryPoint.getEntryPointForAccount(false, it) ||
            entryPoint == EntryPoint.getEntryPointForAccount(true, it)
    }
}
