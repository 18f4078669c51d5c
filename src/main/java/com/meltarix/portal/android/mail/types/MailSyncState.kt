package com.meltarix.portal.android.mail.types

/**
 * Where a stored mail stands against the back-end; its ordinal is the stored syncStatus.
 */
enum class MailSyncState {
    SYNCED,
    CHANGED_LOCALLY,
    FROM_SEARCH,
}
