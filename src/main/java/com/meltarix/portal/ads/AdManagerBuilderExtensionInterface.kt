package com.meltarix.portal.ads

import com.google.android.gms.ads.admanager.AdManagerAdRequest

interface AdManagerBuilderExtensionInterface {
    /**
     * Adds the account's targeting to the request and returns the same builder.
     */
    fun addTargetMap(accountUuid: String, builder: AdManagerAdRequest.Builder, adType: String): AdManagerAdRequest.Builder
}
