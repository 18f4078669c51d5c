/*
 * Deletes every row in the mails table whose accountUuid matches, then signals the change through
 * the database's notifyChanged.
 */
package com.meltarix.portal.database.repositories

import com.meltarix.portal.android.database.room.MailDatabase

/**
 * The mails in the mail database.
 */
class MailRepository(private val mailDatabase: MailDatabase) {
    fun deleteMailsOfAccount(accountUuid: String) {
        mailDatabase.writableDatabase.delete("mails", "accountUuid = ?", arrayOf(accountUuid))
        mailDatabase.notifyChanged()
    }
}
