package com.meltarix.portal.mail.maillist.data

import com.meltarix.portal.android.database.room.entities.InboxAdData

/**
 * A row of the mail list, in an account's folder.
 */
open class MailListItem(val accountId: Long, val folderId: Long)

/**
 * A mail's row (its id in the mail database), or an inbox ad's row when inboxAd is set.
 */
class MailListContentItem(accountId: Long, folderId: Long, val mailId: Long, val inboxAd: InboxAdData? = null) :
    MailListItem(accountId, folderId)
