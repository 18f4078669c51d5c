package com.meltarix.portal.android.mail.compose.identities

/**
 * A sender identity of an account.
 */
data class Identity(val accountId: Long, val name: String?, val email: String?, val signature: String?, val isLocal: Boolean) {
    companion object {
        /**
         * The identity kept on the device when the back-end offers none.
         */
        @JvmStatic
        fun localFallbackIdentity(accountId: Long, name: String?, email: String?, signature: String?) =
            Identity(accountId, name, email, signature, isLocal = true)
    }
}
