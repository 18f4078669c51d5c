package com.meltarix.portal.android.mail.types

/**
 * The folder types the mail back-end gives; 10 and up are the smart inbox categories.
 */
object FolderTypes {
    const val NONE = 0
    const val INBOX = 1
    const val TRASH = 4
    const val SPAM = 5
    const val NEWSLETTER = 10
    const val ORDERS = 11
    const val GENERAL = 12
    const val SOCIAL_MEDIA = 14
    const val NEWSLETTER_UNREAD = 16
    const val NEWSLETTER_ARCHIVE = 17

    private val smartInboxFolderTypes = setOf(NEWSLETTER, ORDERS, GENERAL, SOCIAL_MEDIA, NEWSLETTER_UNREAD, NEWSLETTER_ARCHIVE)

    @JvmStatic
    fun isSmartInboxFolderType(folderType: Int) = folderType in smartInboxFolderTypes
}
