/*
 * Exposes the accounts held by Preferences to SettingsActivity.
 */
package com.meltarix.portal.ui.settings.viewModel

import androidx.lifecycle.ViewModel
import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences

class SettingsViewModel(private val preferences: Preferences) : ViewModel() {
    /**
     * A getter with no backing field, so every read fetches the current list from Preferences.
     */
    val accounts: List<Account>
        get() = preferences.accounts
}
