/*
 * Creates the classic navigation drawer's ViewModel. Constructing the factory fills its injected
 * fields from the application component. Each create call passes those fields, plus the
 * SavedStateHandle the base factory supplies for the key, into a new
 * NavigationDrawerClassicViewModel. Background work runs on Dispatchers.IO, and the shared
 * preferences are the app's defaults read through the injected context.
 */
package com.meltarix.portal.navigationDrawer.classic

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.preference.PreferenceManager
import androidx.savedstate.SavedStateRegistryOwner
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.tracking.MailModuleTracker
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.navigationDrawer.repo.DefaultNavigationDrawerRepo
import com.meltarix.portal.service.PersistentCommandEnqueuer
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore
import kotlinx.coroutines.Dispatchers
import javax.inject.Inject

internal class NavigationDrawerClassicViewModelFactory(
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle?,
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
    @Inject
    lateinit var smartInboxPermissionStore: SmartInboxPermissionStore

    @Inject
    lateinit var navigationDrawerRepo: DefaultNavigationDrawerRepo

    @Inject
    lateinit var featureManager: FeatureManager

    @Inject
    lateinit var commandEnqueuer: PersistentCommandEnqueuer

    @Inject
    lateinit var trackerHelper: MailModuleTracker

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var context: Context

    init {
        // Runs during construction so every lateinit field is set before create reads it; reading
        // one before injection throws UninitializedPropertyAccessException.
        ComponentProvider.getApplicationComponent().inject(this)
    }

    /**
     * Ignores key and modelClass and always builds a NavigationDrawerClassicViewModel, cast
     * unchecked to T, so asking for any other class fails with ClassCastException where the result
     * is used.
     */
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle,
    ): T =
        NavigationDrawerClassicViewModel(
            smartInboxPermissionStore = smartInboxPermissionStore,
            backgroundDispatcher = Dispatchers.IO,
            navigationDrawerRepo = navigationDrawerRepo,
            featureManager = featureManager,
            accountPreferences = preferences,
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context),
            commandEnqueuer = commandEnqueuer,
            trackerHelper = trackerHelper,
            savedStateHandle = handle,
        ) as T
}
