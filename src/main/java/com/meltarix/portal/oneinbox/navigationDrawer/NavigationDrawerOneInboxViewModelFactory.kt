/*
 * Builds the One Inbox drawer view model around its saved-state handle. The other dependencies
 * come from the application component, and the factory also passes Dispatchers.IO and the default
 * shared preferences.
 */
package com.meltarix.portal.oneinbox.navigationDrawer

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.preference.PreferenceManager
import androidx.savedstate.SavedStateRegistryOwner
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.tracking.MailModuleTracker
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.navigationDrawer.repo.DefaultNavigationDrawerRepo
import com.meltarix.portal.service.PersistentCommandEnqueuer
import kotlinx.coroutines.Dispatchers
import javax.inject.Inject

class NavigationDrawerOneInboxViewModelFactory(owner: SavedStateRegistryOwner, defaultArgs: Bundle?) :
    AbstractSavedStateViewModelFactory(owner, defaultArgs) {
    @Inject
    lateinit var context: Context

    @Inject
    lateinit var navigationDrawerRepo: DefaultNavigationDrawerRepo

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var commandEnquirer: PersistentCommandEnqueuer

    @Inject
    lateinit var trackerHelper: MailModuleTracker

    /**
     * Fills the lateinit fields at construction; without this call, create would throw on their
     * first read.
     */
    init {
        ComponentProvider.getApplicationComponent().inject(this)
    }

    /**
     * Returns the One Inbox view model whatever modelClass asks for; the unchecked cast fails only
     * where a caller uses the result as another type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
        NavigationDrawerOneInboxViewModel(
            handle, Dispatchers.IO, navigationDrawerRepo, preferences,
            PreferenceManager.getDefaultSharedPreferences(context), commandEnquirer, trackerHelper
        ) as T
}
