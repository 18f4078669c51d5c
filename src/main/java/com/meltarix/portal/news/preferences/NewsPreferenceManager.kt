package com.meltarix.portal.news.preferences

import android.content.Context
import android.content.Intent
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.news.push.NewsPushHandler
import com.meltarix.portal.news.push.SubscriptionType

/**
 * The news push settings and state: this installation's id at the news push service, the
 * subscription, the breaking-news setting (off until the user turns it on), the last
 * registration (keep-alive) and the last breaking news as attention message.
 */
class NewsPreferenceManager {
    private val preferences = ComponentProvider.getApplicationComponent().application
        .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    var applicationId: String?
        get() = preferences.getString(KEY_APPLICATION_ID, null)
        set(value) = preferences.edit().putString(KEY_APPLICATION_ID, value).apply()

    val subscriptionType: SubscriptionType
        get() = SubscriptionType.valueOf(preferences.getString(KEY_SUBSCRIPTION_TYPE, SubscriptionType.NOT_SUBSCRIBED.name)!!)

    var lastPushKeepAliveDate: Long
        get() = preferences.getLong(KEY_LAST_KEEP_ALIVE, 0L)
        set(value) = preferences.edit().putLong(KEY_LAST_KEEP_ALIVE, value).apply()

    var isBreakingNewsNotificationEnabled: Boolean
        get() = preferences.getBoolean(KEY_BREAKING_NEWS_ENABLED, false)
        set(value) = preferences.edit().putBoolean(KEY_BREAKING_NEWS_ENABLED, value).apply()

    /** The id of the account that news push is registered for. */
    var newsPushAccountId: String?
        get() = preferences.getString(KEY_NEWS_PUSH_ACCOUNT_ID, null)
        set(value) = preferences.edit().putString(KEY_NEWS_PUSH_ACCOUNT_ID, value).apply()

    fun storeBreakingNewsAttentionMessage(message: Intent) {
        preferences.edit()
            .putString(KEY_ATTENTION_MESSAGE, message.getStringExtra(NewsPushHandler.NEWS_PUSH_INTENT_EXTRA_MESSAGE))
            .putString(KEY_ATTENTION_MESSAGE_URL, message.getStringExtra(NewsPushHandler.NEWS_PUSH_INTENT_EXTRA_URL))
            .apply()
    }

    companion object {
        const val PREFERENCES_NAME = "NewsPush"
        const val KEY_APPLICATION_ID = "applicationId"
        const val KEY_SUBSCRIPTION_TYPE = "subscriptionType"
        const val KEY_LAST_KEEP_ALIVE = "lastPushKeepAliveDate"
        const val KEY_BREAKING_NEWS_ENABLED = "breakingNewsNotificationEnabled"
        const val KEY_NEWS_PUSH_ACCOUNT_ID = "newsPushAccountId"
        const val KEY_ATTENTION_MESSAGE = "attentionMessage"
        const val KEY_ATTENTION_MESSAGE_URL = "attentionMessageUrl"
    }
}
