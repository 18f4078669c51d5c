/*
 * Reads a contact's email addresses from the Android contacts provider, taking the contact id from
 * the last path segment of an Intent's data URI. The query runs lazily inside a Single, so it
 * executes on whichever scheduler subscribes. Errors never reach the Single: query or cursor
 * failures are logged, and the addresses gathered so far are returned, possibly none.
 */
package com.meltarix.portal.android.mail.compose.draft

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import com.meltarix.portal.android.mail.draftsync.helper.Address
import com.meltarix.portal.android.mail.tracking.TrackingCrashesAdapter
import io.reactivex.Single
import timber.log.Timber

class ContactLoader(context: Context, private val trackingCrashesAdapter: TrackingCrashesAdapter) {

    private val contentResolver: ContentResolver = context.contentResolver

    fun getEmailsFromIntentData(intent: Intent): Single<List<Address>> =
        Single.fromCallable { loadEmailFromContentProvider(intent) }

    private fun loadEmailFromContentProvider(intent: Intent): List<Address> {
        val addresses = mutableListOf<Address>()
        val cursor = try {
            val uri = intent.data
            // Without a data URI, or with a URI that has no path segments, the query runs with
            // "-1" as the contact id instead of failing.
            val contactId = uri?.lastPathSegment ?: "-1"
            contentResolver.query(
                Email.CONTENT_URI,
                null,
                Email.CONTACT_ID + "=?",
                arrayOf(contactId),
                null
            )
        } catch (e: Exception) {
            Timber.e(e, "Failed to get emails for intent %s", intent)
            return addresses
        }

        // ContentResolver.query can return null, and that case is treated like no matching rows.
        if (cursor == null) {
            return addresses
        }

        try {
            // use closes the cursor even if a read throws. The breadcrumbs bracket the loop so a
            // crash report shows whether the loop finished.
            cursor.use {
                trackingCrashesAdapter.addBreadCrumb(
                    message = "ContactLoader - Loop start",
                    category = "dbCursorWhileLoop"
                )

                while (it.moveToNext()) {
                    val addressIndex = it.getColumnIndex(Email.ADDRESS)
                    val emailAddress = if (it.isNull(addressIndex)) null else it.getString(addressIndex)
                    // The display name is only read for rows that have an address
                    val name = if (emailAddress != null) {
                        val nameIndex = it.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)
                        if (it.isNull(nameIndex)) null else it.getString(nameIndex)
                    } else {
                        null
                    }
                    // Every row produces an Address, even a row with a null address, which then
                    // also has a null name.
                    val address = Address(
                        address = emailAddress,
                        name = name
                    )
                    addresses.add(address)
                }

                trackingCrashesAdapter.addBreadCrumb(
                    message = "ContactLoader - Loop end",
                    category = "dbCursorWhileLoop"
                )
            }
        } catch (e: Exception) {
            // Rows read before the failure are kept, and the partly filled list is returned.
            Timber.e(e, "Failed to get emails for intent %s", intent)
            return addresses
        }

        return addresses
    }
}
