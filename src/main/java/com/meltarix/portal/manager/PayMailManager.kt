package com.meltarix.portal.manager

import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import javax.inject.Inject

/**
 * Keeps each account's advertisement status: a free-mail account sees ads and may be offered the
 * ad-free product until it is bought.
 */
class PayMailManager @Inject constructor(private val preferences: Preferences) {

    fun setAdvertisementStatus(status: Int, account: Account) {
        preferences.preferences.edit().putInt(getStatusKey(account), status).apply()
    }

    fun isUpsellingPossible(account: Account): Boolean = getAdvertisementStatus(account) != STATUS_AD_FREE

    /**
     * True when any account is ad-free.
     */
    fun isAdFreeCustomer(): Boolean = preferences.accounts.any { getAdvertisementStatus(it) == STATUS_AD_FREE }

    private fun getAdvertisementStatus(account: Account) =
        preferences.preferences.getInt(getStatusKey(account), STATUS_FREE_MAIL)

    private fun getStatusKey(account: Account) = "advertisementStatus_${account.uuid}"

    companion object {
        const val STATUS_FREE_MAIL = 0
        const val STATUS_AD_FREE = 1

        /** The user has opened the purchase flow; the account stays free mail until it is bought. */
        const val STATUS_PURCHASE_STARTED = 2
    }
}
