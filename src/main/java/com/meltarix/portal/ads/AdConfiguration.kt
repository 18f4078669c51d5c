package com.meltarix.portal.ads

/**
 * How an ad slot is served: the probability (in percent) that it shows an ad.
 */
class AdConfiguration {
    var probability: Int = 0
}
