package com.meltarix.portal.android.mail.login.tracking

/**
 * Where the login screen was opened from.
 */
enum class Source {
    APP_START,
    SETTINGS
}
