package com.meltarix.portal.navigationDrawer.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.account.Preferences
import javax.inject.Inject

class DrawerAccountListViewModelFactory @Inject constructor(private val preferences: Preferences) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = DrawerAccountListViewModel(preferences) as T
}
