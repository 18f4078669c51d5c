package com.meltarix.portal.core.controller.rest

import android.content.Context

/**
 * The accounts' push registrations at the mail back-end, kept per account by RESTPushRegistrar.
 */
class PushManager(private val context: Context) {
    /** Forgets the account's push registration. */
    fun unregisterAccount(accountId: Long) {
        context.getSharedPreferences("RestPushRegistration", Context.MODE_PRIVATE).edit().remove(accountId.toString()).apply()
    }
}
