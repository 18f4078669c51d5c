package com.meltarix.portal.ui.maillist.viewmodel

/**
 * Filters of the mail list.
 */
enum class MailFilter {
    UNREAD,
    STARRED,
    ATTACHMENTS
}
