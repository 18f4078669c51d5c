package com.meltarix.portal.news.preferences

import com.meltarix.portal.account.Preferences

/**
 * Decides which account news push is registered for: the one chosen before, else the account last
 * used, which is then kept.
 */
class NewsPushAccountManager(private val preferences: Preferences) {
    fun getNewsPushAccountId(newsPreferenceManager: NewsPreferenceManager): String =
        newsPreferenceManager.newsPushAccountId
            ?: preferences.getLastUsedAccountId(NO_ACCOUNT).toString().also { newsPreferenceManager.newsPushAccountId = it }

    private companion object {
        const val NO_ACCOUNT = -333L
    }
}
