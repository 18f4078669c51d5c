package com.meltarix.portal.navigationDrawer.repo

import com.meltarix.portal.account.Preferences

class DrawerAccountListRepo(private val preferences: Preferences) {
    fun getDisplayAccounts() = preferences.accounts
}
