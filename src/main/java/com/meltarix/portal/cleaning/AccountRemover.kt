package com.meltarix.portal.cleaning

import com.meltarix.portal.account.Account

/**
 * Removes an account with its data, through the account's AccountDataCleaner. Runs off the main thread.
 */
class AccountRemover(private val accountDataCleaner: (accountUuid: String) -> AccountDataCleaner) {
    fun removeAccount(account: Account) {
        accountDataCleaner(account.uuid).clean()
    }
}
