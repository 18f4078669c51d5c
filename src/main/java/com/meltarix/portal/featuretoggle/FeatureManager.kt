package com.meltarix.portal.featuretoggle

import com.meltarix.portal.account.Account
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

    /**
     * One Inbox follows the account's own state, the permission play-out the account's brand (WEB.DE and
     * GMX.net); other features need the account and the feature.
     */
    fun isFeatureActivatedForAccount(account: Account?, feature: FeatureEnum): Boolean = when {
        account == null -> false
        feature == FeatureEnum.ONE_INBOX -> account.isOneInboxActive
        feature == FeatureEnum.PERMISSION_PLAY_OUT -> account.isWEBDE || account.isGMXNet
        else -> isFeatureEnabled(feature)
    }

    fun isFeatureActivatedForAccount(accountId: Long, feature: FeatureEnum) =
        isFeatureActivatedForAccount(preferences.getAccount(accountId), feature)
}
