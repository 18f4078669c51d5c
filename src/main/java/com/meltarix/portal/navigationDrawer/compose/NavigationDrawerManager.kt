package com.meltarix.portal.navigationDrawer.compose

import com.meltarix.portal.account.Preferences
import com.meltarix.portal.featuretoggle.FeatureManager
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Holds the drawer's state that all of the app shares, one instance for the app.
 */
class NavigationDrawerManager(
    private val preferences: Preferences,
    private val featureManager: FeatureManager,
    private val backgroundDispatcher: CoroutineDispatcher
) : NavigationDrawerManagerInterface {
    override fun setSelectedAccount(accountId: Long) {
        preferences.setLastUsedAccountId(accountId)
    }
}
