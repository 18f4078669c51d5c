package com.meltarix.portal.android.mail.mailsync.repo

import com.meltarix.portal.android.database.room.MailDatabase

/**
 * The accounts' virtual folders in the mail database.
 */
class VirtualFolderRepository(private val mailDatabase: MailDatabase) {
    fun deleteVirtualFoldersOfAccount(accountUuid: String) {
        mailDatabase.writableDatabase.delete("virtual_folders", "accountUuid = ?", arrayOf(accountUuid))
    }
}
