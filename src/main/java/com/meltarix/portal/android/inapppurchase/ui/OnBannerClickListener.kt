package com.meltarix.portal.android.inapppurchase.ui

/**
 * Implemented by the parent fragment of an [AdBannerFragment].
 */
interface OnBannerClickListener {
    fun onBannerClicked()
}
