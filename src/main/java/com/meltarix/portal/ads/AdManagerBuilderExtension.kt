package com.meltarix.portal.ads

import android.content.Context
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.meltarix.portal.account.Preferences

/**
 * Targets an ad request at an account: the ad type, the account's brand and the inbox-ad smart categories that the
 * debug settings set.
 */
class AdManagerBuilderExtension(
    private val context: Context,
    private val preferences: Preferences
) : AdManagerBuilderExtensionInterface {

    override fun addTargetMap(accountUuid: String, builder: AdManagerAdRequest.Builder, adType: String): AdManagerAdRequest.Builder {
        builder.addCustomTargeting("adtype", adType)
        preferences.accounts.firstOrNull { it.uuid == accountUuid }?.let { builder.addCustomTargeting("brand", it.brand.toString()) }
        val categories = context.getSharedPreferences(PREF_DEBUG_INBOX_ADS_SMART_CATEGORIES, Context.MODE_PRIVATE)
            .getStringSet(PREF_DEBUG_INBOX_ADS_SMART_CATEGORIES, emptySet()).orEmpty().filter { it.isNotEmpty() }
        if (categories.isNotEmpty()) {
            builder.addCustomTargeting("smartcategories", categories.sorted())
        }
        return builder
    }

    private companion object {
        /** The debug settings' file and key for the inbox-ad smart categories. */
        const val PREF_DEBUG_INBOX_ADS_SMART_CATEGORIES = "debug_inbox_ads_smart_categories"
    }
}
