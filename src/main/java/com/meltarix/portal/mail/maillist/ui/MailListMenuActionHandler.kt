package com.meltarix.portal.mail.maillist.ui

import com.meltarix.portal.model.Folder

/**
 * The mail list's side of its menu actions.
 */
interface MailListMenuActionHandler {
    /** The mails went to the trash or were deleted; the handler may offer to undo it. */
    fun onMailsDeleted(folderType: Int, folder: Folder, mailIds: List<Long>, starredMails: List<Long>)

    /** The user wants the mails moved; the handler asks where to. */
    fun onMoveRequested(mailIds: Set<Long>)
}
