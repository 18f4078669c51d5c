package com.meltarix.portal.navigationDrawer.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.navigationDrawer.data.DrawerAccountRepresentation
import com.meltarix.portal.navigationDrawer.data.toDrawerAccountRepresentation

class DrawerAccountListViewModel(private val preferences: Preferences) : ViewModel() {
    var selectedAccountId: Long = preferences.getLastUsedAccountId(-333L)

    private val accountList = MutableLiveData<List<DrawerAccountRepresentation>>()
    val accountListLiveData: LiveData<List<DrawerAccountRepresentation>> = accountList

    val selectedAccount: Account?
        get() = preferences.getAccount(selectedAccountId)

    fun loadAccountList() {
        accountList.value = preferences.accounts.map { it.toDrawerAccountRepresentation(selectedAccountId) }
    }
}
