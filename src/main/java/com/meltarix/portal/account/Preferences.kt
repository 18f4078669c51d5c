/*
 * Keeps every account as one JSON array string in a private shared-preferences file, and mirrors
 * the parsed list in a state flow that accountsFlow exposes and accounts reads. The list is loaded
 * once, when the object is built. After that, each add or delete writes the whole array and then
 * publishes the new list.
 */
package com.meltarix.portal.account

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONArray

/**
 * The accounts store and the app's main settings, kept in shared preferences.
 */
class Preferences(context: Context) {
    val preferences: SharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    private val accountsState = MutableStateFlow(loadAccounts())

    val accountsFlow: Flow<List<Account>> = accountsState

    val accounts: List<Account>
        get() = accountsState.value

    /** The accounts modules may use: every stored account. */
    val availableAccounts: List<Account>
        get() = accounts

    fun getAccount(accountId: Long): Account? = accounts.firstOrNull { it.id == accountId }

    /**
     * Stores the account, giving it an id when it has none; adding it again replaces it.
     */
    fun addNewAccount(account: Account) {
        // 0 means never stored. Ids come from a counter that starts at 1, so the first account
        // gets 1 and the counter becomes 2.
        if (account.id == 0L) {
            val id = preferences.getLong(KEY_NEXT_ACCOUNT_ID, 1L)
            preferences.edit().putLong(KEY_NEXT_ACCOUNT_ID, id + 1).apply()
            account.id = id
        }
        // Any entry with the same id is removed before the account is appended, so a re-added
        // account replaces its old copy and moves to the end of the list.
        storeAccounts(accounts.filter { it.id != account.id } + account)
    }

    fun deleteAccount(account: Account) {
        storeAccounts(accounts.filter { it.id != account.id })
    }

    fun getLastUsedAccountId(defaultValue: Long): Long = preferences.getLong(KEY_LAST_USED_ACCOUNT_ID, defaultValue)

    fun setLastUsedAccountId(accountId: Long) {
        preferences.edit().putLong(KEY_LAST_USED_ACCOUNT_ID, accountId).apply()
    }

    private fun loadAccounts(): List<Account> {
        val json = JSONArray(preferences.getString(KEY_ACCOUNTS, "[]"))
        return (0 until json.length()).map { Account.fromJson(json.getJSONObject(it)) }
    }

    private fun storeAccounts(accounts: List<Account>) {
        val json = JSONArray()
        accounts.forEach { json.put(it.toJson()) }
        // commit writes synchronously, so the store is on disk before the flow sees the new list.
        preferences.edit().putString(KEY_ACCOUNTS, json.toString()).commit()
        accountsState.value = accounts
    }

    private companion object {
        const val PREFERENCES_NAME = "AndroidMail.Main"
        const val KEY_ACCOUNTS = "accounts"
        const val KEY_NEXT_ACCOUNT_ID = "nextAccountId"
        const val KEY_LAST_USED_ACCOUNT_ID = "lastUsedAccountId"
    }
}
