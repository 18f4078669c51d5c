/*
 * Reads an account from Preferences and removes it through AccountRemover off the main thread. It
 * then signals completion through LiveData, which the screen observes.
 */
package com.meltarix.portal.ui.preferences.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.cleaning.AccountRemover
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AccountSettingsViewModel(private val preferences: Preferences, private val accountRemover: AccountRemover) : ViewModel() {
    private val removed = MutableLiveData<Boolean>()

    /** Set once the account and its data are removed. */
    val accountRemoved: LiveData<Boolean> = removed

    fun getAccount(accountId: Long): Account? = preferences.getAccount(accountId)

    fun removeAccount(account: Account) {
        viewModelScope.launch {
            // The removal runs on the IO dispatcher. If the view model is cleared first,
            // viewModelScope is cancelled and the next line is never reached.
            withContext(Dispatchers.IO) { accountRemover.removeAccount(account) }
            // This runs on the main dispatcher of viewModelScope, so setting value directly is
            // allowed. It is skipped if removeAccount throws.
            removed.value = true
        }
    }
}
