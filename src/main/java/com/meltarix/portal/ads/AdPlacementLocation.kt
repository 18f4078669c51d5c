package com.meltarix.portal.ads

/**
 * The app's ad slots, with the probability (in percent) that each shows an ad.
 */
enum class AdPlacementLocation(val probability: Int) {
    MAIL_LIST_INTERSTITIAL(100),
    INBOX_AD(100)
}
