package com.meltarix.portal.featuretoggle

import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.cocosconfig.network.FeaturesJson

/**
 * Answers which features are on; the debug settings' switches turn the new drawer and in-app
 * purchase upselling on and off, and otherwise the remote config decides.
 */
class FeatureManager(private val preferences: Preferences) {
    fun isFeatureEnabled(feature: FeatureEnum): Boolean = when (feature) {
        FeatureEnum.NEW_NAV_DRAWER -> preferences.preferences.getBoolean("debug_newNavDrawer_enabled", fromConfig(feature, true))
        FeatureEnum.IAP_UPSELLING -> preferences.preferences.getBoolean("debug_iap_enabled", fromConfig(feature, false))
        FeatureEnum.CRITEO_INBOX_AD -> fromConfig(feature, true)
        else -> fromConfig(feature, false)
    }

    /**
     * Stores the remote config's switches; they decide where no debug switch is set, and a feature
     * the config leaves out keeps what it had.
     */
    fun setConfigFeatures(features: FeaturesJson) {
        val editor = preferences.preferences.edit()
        FeatureEnum.values().forEach { feature ->
            (features.switches[feature.name] as? Boolean)?.let { editor.putBoolean(CONFIG_PREFIX + feature.name, it) }
        }
        editor.apply()
    }

    private fun fromConfig(feature: FeatureEnum, default: Boolean) =
        preferences.preferences.getBoolean(CONFIG_PREFIX + feature.name, default)

    /**
     * One Inbox follows the account's own state, the permission play-out the account's brand (WEB.DE and
     * GMX.net); other features need the account and the feature.
     */
    fun isFeatureActivatedForAccount(account: Account?, feature: FeatureEnum): Boolean = when {
        account == null -> false
        feature == FeatureEnum.ONE_INBOX -> account.isOneInboxActive
        feature == FeatureEnum.PERMISSION_PLAY_OUT -> (account.isWEBDE || account.isGMXNet) && fromConfig(feature, true)
        else -> isFeatureEnabled(feature)
    }

    fun isFeatureActivatedForAccount(accountId: Long, feature: FeatureEnum) =
        isFeatureActivatedForAccount(preferences.getAccount(accountId), feature)

    private companion object {
        const val CONFIG_PREFIX = "config_feature_"
    }
}
