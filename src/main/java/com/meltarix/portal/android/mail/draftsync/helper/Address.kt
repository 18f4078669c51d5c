package com.meltarix.portal.android.mail.draftsync.helper

/**
 * An e-mail address with its display name; either may be missing.
 */
data class Address(val address: String?, val name: String?)
