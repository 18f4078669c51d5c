package com.meltarix.portal.android.mail.contracts

/**
 * A store that keeps data of its own for each account, removed when the account is removed.
 */
interface AccountDataHolder {
    fun deleteAccountData(accountUuid: String)
}
