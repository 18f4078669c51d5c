package com.meltarix.portal.android.mail.tracking.helper

import android.content.Context
import java.util.UUID

/**
 * The id of this installation in tracking, made once and kept in shared preferences.
 */
class UserAgentIdProvider(context: Context) {
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    val userAgentId: String
        @Synchronized get() = prefs.getString(KEY_USER_AGENT_ID, null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString(KEY_USER_AGENT_ID, it).apply() }

    private companion object {
        const val PREFS_NAME = "tracking"
        const val KEY_USER_AGENT_ID = "userAgentId"
    }
}
