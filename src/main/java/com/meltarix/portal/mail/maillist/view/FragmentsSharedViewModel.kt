package com.meltarix.portal.mail.maillist.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meltarix.portal.util.viewmodel.Event

/**
 * Events the host activity's fragments share, e.g. the return from folder management.
 */
class FragmentsSharedViewModel : ViewModel() {
    private val folderManagementReturns = MutableLiveData<Event<Unit>>()

    val returnedFromFolderManagement: LiveData<Event<Unit>> = folderManagementReturns

    fun onReturnFromFolderManagement() {
        folderManagementReturns.value = Event(Unit)
    }
}
