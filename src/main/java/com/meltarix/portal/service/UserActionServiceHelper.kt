package com.meltarix.portal.service

import com.meltarix.portal.account.Preferences
import com.meltarix.portal.core.restmail.RESTPushRegistrar

/**
 * Sets up the work that runs for an account: push where the account uses it.
 */
class UserActionServiceHelper(private val preferences: Preferences) {
    fun setupPushing(accountId: Long) {
        if (preferences.getAccount(accountId)?.isUsingPush == true) {
            RESTPushRegistrar().requirePushRegistration(accountId)
        }
    }
}
