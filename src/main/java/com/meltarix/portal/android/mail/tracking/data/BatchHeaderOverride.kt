package com.meltarix.portal.android.mail.tracking.data

/**
 * Header values that replace the usual ones in one batch.
 */
data class BatchHeaderOverride(val abTestGroup: String? = null, val appVersion: String? = null)
