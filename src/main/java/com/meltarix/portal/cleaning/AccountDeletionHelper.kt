package com.meltarix.portal.cleaning

import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences

/**
 * Takes an account out of the accounts store; when it was the one in use, the next account is.
 */
class AccountDeletionHelper(private val preferences: Preferences) {
    fun deleteAccount(account: Account) {
        val wasInUse = preferences.getLastUsedAccountId(NO_ACCOUNT) == account.id
        preferences.deleteAccount(account)
        if (wasInUse) preferences.accounts.firstOrNull()?.let { preferences.setLastUsedAccountId(it.id) }
    }

    private companion object {
        const val NO_ACCOUNT = -333L
    }
}
