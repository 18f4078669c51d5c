/*
 * Builds NavigationDrawerViewModelComposeImpl for a saved-state owner. While the factory is being
 * constructed, the application component injects all of its lateinit fields, so create can hand
 * them straight to the implementation along with the default shared preferences. Before
 * navigationDrawerManager is passed on, create reads the SavedStateHandle. When the force flag is
 * true, it selects the stored account and forces the stored folder on the manager, so the view
 * model starts from them.
 */
package com.meltarix.portal.navigationDrawer.compose

import android.content.Context
import android.os.Bundle

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.preference.PreferenceManager
import androidx.savedstate.SavedStateRegistryOwner

import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.tracking.MailModuleTracker
import com.meltarix.portal.core.controller.rest.CommandsProvider
import com.meltarix.portal.database.repositories.FolderRepository
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.helper.update.InAppUpdateHelper
import com.meltarix.portal.iap.IapWrapper
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.manager.PayMailManager
import com.meltarix.portal.model.Folder
import com.meltarix.portal.navigationDrawer.repo.DefaultNavigationDrawerRepo
import com.meltarix.portal.navigationDrawer.repo.DrawerAccountListRepo
import com.meltarix.portal.navigationDrawer.ui.NavigationDrawerFragment
import com.meltarix.portal.navigationDrawer.ui.WebDe3WayInboxFolderNameSetter
import com.meltarix.portal.service.PersistentCommandEnqueuer
import com.meltarix.portal.ui.SpinnerStateManager
import com.meltarix.portal.ui.pinlock.PinLockManager
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.FlowPreview

class NavigationDrawerViewModelComposeFactory(owner: SavedStateRegistryOwner, defaultArgs: Bundle? ) : AbstractSavedStateViewModelFactory(owner, defaultArgs){
    @Inject
    lateinit var backgroundDispatcher: CoroutineDispatcher

    /**
     * Used only to obtain the default shared preferences in create.
     */
    @Inject
    lateinit var context: Context

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var drawerAccountListRepo: DrawerAccountListRepo

    @Inject
    lateinit var inAppUpdateHelper: InAppUpdateHelper

    @Inject
    lateinit var featureManager: FeatureManager

    @Inject
    lateinit var navigationDrawerRepo: DefaultNavigationDrawerRepo

    @Inject
    lateinit var payMailManager: PayMailManager

    @Inject
    lateinit var iapWrapper: IapWrapper

    @Inject
    lateinit var pinLockManager: PinLockManager

    @Inject
    lateinit var smartInboxPermissionStore: SmartInboxPermissionStore

    @Inject
    lateinit var trackerHelper: MailModuleTracker

    @Inject
    lateinit var commandEnqueuer: PersistentCommandEnqueuer

    @Inject
    lateinit var commandsProvider: CommandsProvider

    @Inject
    lateinit var spinnerStateManager: SpinnerStateManager

    /**
     * The same instance is configured and passed to every view model this factory creates, so a
     * forced account or folder set here is visible to all holders of it.
     */
    @Inject
    lateinit var navigationDrawerManager: NavigationDrawerManager

    @Inject
    lateinit var webDe3WayInboxFolderNameSetter: WebDe3WayInboxFolderNameSetter

    @FlowPreview
    @Inject
    lateinit var folderRepository: FolderRepository

    init{
        // Runs in the constructor after the superclass is set up, so every field is filled before
        // create can be called.
        ComponentProvider.getApplicationComponent().inject(this)
    }

    @FlowPreview
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        // key and modelClass are ignored and the implementation is always built. The cast to T is
        // unchecked, so requesting an unrelated class fails only where the caller uses the result.
        return NavigationDrawerViewModelComposeImpl(
            backgroundDispatcher,
            preferences,
            drawerAccountListRepo,
            inAppUpdateHelper,
            featureManager,
            navigationDrawerRepo,
            PreferenceManager.getDefaultSharedPreferences(context),
            payMailManager,
            iapWrapper,
            pinLockManager,
            smartInboxPermissionStore,
            trackerHelper,
            commandEnqueuer,
            commandsProvider,
            spinnerStateManager,
            // The forced account/folder must be set before the view model is created
            navigationDrawerManager.apply {
                // The stored value is a nullable Boolean, so comparing with true treats both a
                // missing key and false as "do not force", and the manager is left untouched.
                if (handle.get<Boolean?>(NavigationDrawerFragment.FORCE_SET_FOLDER_KEY) == true) {
                    // With the flag true, ACCOUNT_ID_KEY = 42 and no FOLDER_KEY, this selects
                    // account 42 and then calls setForceSetFolder(null). With no account id,
                    // selection is skipped but the folder is still forced.
                    handle.get<Long?>(NavigationDrawerFragment.ACCOUNT_ID_KEY)?.let { accountId ->
                        setSelectedAccount(accountId)
                    }
                    // Receives null when no Folder was saved under FOLDER_KEY.
                    setForceSetFolder(
                        handle.get<Folder?>(NavigationDrawerFragment.FOLDER_KEY),
                    )
                }
            },
            webDe3WayInboxFolderNameSetter,
        ) as T
    }

}
