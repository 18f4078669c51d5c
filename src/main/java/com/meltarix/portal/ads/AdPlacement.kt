package com.meltarix.portal.ads

/**
 * An ad slot, with the probability (in percent) that it shows an ad.
 */
class AdPlacement(val probability: Int)
