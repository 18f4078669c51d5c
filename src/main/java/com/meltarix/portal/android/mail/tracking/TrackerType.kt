package com.meltarix.portal.android.mail.tracking

/**
 * What the mail list tracks about a row.
 */
enum class TrackerType(val section: TrackerSection) {
    MAIL_OPEN(TrackerSection("mail.maillist.mail.open")),
    INBOX_AD_VIEW(TrackerSection("mail.maillist.inboxad.view")),
    INBOX_AD_CLICK(TrackerSection("mail.maillist.inboxad.click"))
}
