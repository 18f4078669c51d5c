package com.meltarix.portal.featuretoggle

import com.meltarix.portal.account.Preferences

/**
 * Answers which features are on; the debug settings' switches turn the new drawer and in-app
 * purchase upselling on and off.
 */
class FeatureManager(private val preferences: Preferences) {
    fun isFeatureEnabled(feature: FeatureEnum): Boolean = when (feature) {
        FeatureEnum.NEW_NAV_DRAWER -> preferences.preferences.getBoolean("debug_newNavDrawer_enabled", true)
        FeatureEnum.IAP_UPSELLING -> preferences.preferences.getBoolean("debug_iap_enabled", false)
        else -> false
    }
}
