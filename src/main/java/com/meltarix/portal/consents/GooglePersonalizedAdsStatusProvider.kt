package com.meltarix.portal.consents

import android.os.Bundle
import com.meltarix.portal.account.Preferences

/**
 * The user's stored consent to personalised ads, as the network-extras bundle of an ad request: without consent the
 * request asks for non-personalised ads ("npa" = "1").
 */
class GooglePersonalizedAdsStatusProvider(private val preferences: Preferences) {
    fun getPersonalizedAdsBundle(): Bundle = Bundle().apply {
        if (!preferences.preferences.getBoolean(KEY_PERSONALIZED_ADS_CONSENT, false)) {
            putString("npa", "1")
        }
    }

    companion object {
        const val KEY_PERSONALIZED_ADS_CONSENT = "personalized_ads_consent"
    }
}
