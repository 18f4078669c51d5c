/*
 * Both calls go to the mail back-end client and log an IOException instead of rethrowing it. A
 * failed subscription or unsubscription therefore never reaches the caller.
 */
package com.meltarix.portal.android.securityverification.subscriber

import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.network.MailBackendClient
import timber.log.Timber
import java.io.IOException

/**
 * Subscribes an account at the mail back-end to pushes about its security (e.g. new sign-ins).
 */
class SecurityPushSubscriber(private val preferences: Preferences, private val mailBackendClient: MailBackendClient) {
    fun subscribeForSecurityPushes(accountUuid: String, accountId: Long) {
        // Returns without a call when the id names no account, or names an account whose uuid
        // differs from the one given.
        val account = preferences.getAccount(accountId)?.takeIf { it.uuid == accountUuid } ?: return
        try {
            mailBackendClient.subscribeSecurityPushes(account)
        } catch (e: IOException) {
            Timber.e(e, "Security push subscription failed")
        }
    }

    fun unsubscribeFromSecurityPushes(account: Account) {
        try {
            mailBackendClient.unsubscribeSecurityPushes(account)
        } catch (e: IOException) {
            Timber.e(e, "Security push unsubscription failed")
        }
    }
}
