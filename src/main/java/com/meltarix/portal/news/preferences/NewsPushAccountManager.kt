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

    /** News push chooses its account again when it was registered for this one. */
    fun removeNewsPushAccount(accountId: Long, newsPreferenceManager: NewsPreferenceManager) {
        if (newsPreferenceManager.newsPushAccountId == accountId.toString()) newsPreferenceManager.newsPushAccountId = null
    }

    private companion object {
        const val NO_ACCOUNT = -333L
    }
}
