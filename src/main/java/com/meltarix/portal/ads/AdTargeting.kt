package com.meltarix.portal.ads

/**
 * What an inbox ad request is targeted at.
 */
data class AdTargeting(val adTrackerSource: String?, val tagId: String?, val categoryType: String?, val accountUuid: String?)
