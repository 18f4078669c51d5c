package com.meltarix.portal.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Whether a folder refresh is running (true while it runs).
 */
class SpinnerStateManager {
    private val mutableState = MutableLiveData(false)

    val state: LiveData<Boolean> = mutableState

    fun setRefreshing(refreshing: Boolean) {
        mutableState.postValue(refreshing)
    }
}
