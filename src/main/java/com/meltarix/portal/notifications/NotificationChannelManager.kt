/*
 * Registers the high-importance breaking-news channel and removes an account's own channel by the
 * account's uuid.
 */
package com.meltarix.portal.notifications

import android.content.Context
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat
import de.web.mobile.android.mail.R

/**
 * Creates the app's notification channels.
 */
class NotificationChannelManager(private val context: Context) {
    /**
     * Creating a channel whose id already exists only updates its name and keeps the user's
     * settings; below Android 8 the call does nothing.
     */
    fun createNotificationChannels() {
        NotificationManagerCompat.from(context).createNotificationChannel(
            NotificationChannelCompat.Builder(BREAKING_NEWS_CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_HIGH)
                .setName(context.getString(R.string.news_breaking_news_channel_name))
                .build()
        )
    }

    /** Removes the account's own channel (its id is the account's uuid). */
    fun deleteAccountChannel(accountUuid: String) {
        NotificationManagerCompat.from(context).deleteNotificationChannel(accountUuid)
    }

    companion object {
        /**
         * A changed id would make Android treat it as a new channel with default settings.
         */
        const val BREAKING_NEWS_CHANNEL_ID = "breaking_news_channel"
    }
}
