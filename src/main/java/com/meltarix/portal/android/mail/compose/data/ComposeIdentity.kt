package com.meltarix.portal.android.mail.compose.data

/**
 * The sender a mail is written as.
 */
data class ComposeIdentity(val name: String?, val email: String)
