/*
 * Account id carried by an account-bound tracking call.
 */
package com.meltarix.portal.android.mail.tracking.data

data class TrackingAccountInfo(val id: Long)
