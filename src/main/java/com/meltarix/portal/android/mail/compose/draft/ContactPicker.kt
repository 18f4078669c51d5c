package com.meltarix.portal.android.mail.compose.draft

import android.content.Intent
import com.meltarix.portal.android.mail.compose.ContactEmailErrorLogger
import com.meltarix.portal.android.mail.draftsync.helper.Address
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * The compose screen's contact pick: the e-mail addresses of the contact that the device's contact
 * picker returned, read in the background and handed to onAddresses.
 */
class ContactPicker(private val contactLoader: ContactLoader) {
    fun onContactPicked(data: Intent, onAddresses: (List<Address>) -> Unit): Disposable =
        contactLoader.getEmailsFromIntentData(data)
            .subscribeOn(Schedulers.io())
            .subscribe(Consumer { onAddresses(it) }, Consumer(ContactEmailErrorLogger))
}
