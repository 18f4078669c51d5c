package com.meltarix.portal.ui.smartinbox

import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences

/**
 * The account whose smart inbox settings are shown: the selected one.
 */
class SmartInboxAccountProvider(private val preferences: Preferences) {
    fun getAccount(): Account? = preferences.getAccount(preferences.getLastUsedAccountId(-1))
}
