package com.meltarix.portal.navigationDrawer.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.tracking.MailModuleTracker
import com.meltarix.portal.android.mail.tracking.TrackerSection
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.helper.FolderHelperWrapper
import com.meltarix.portal.helper.update.InAppUpdateHelper
import com.meltarix.portal.helper.update.UpdateAvailabilityListener
import com.meltarix.portal.helper.update.UpdateAvailabilityState
import com.meltarix.portal.helper.update.UpdateStatus
import com.meltarix.portal.iap.EntryPoint
import com.meltarix.portal.iap.IapWrapper
import com.meltarix.portal.manager.PayMailManager
import com.meltarix.portal.model.Folder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * The drawer host's state: the selected account and folder (kept in the saved state), the update
 * indicator and whether upselling is shown.
 */
class NavigationDrawerViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val preferences: Preferences,
    private val payMailManager: PayMailManager,
    private val inAppUpdateHelper: InAppUpdateHelper,
    private val trackerHelper: MailModuleTracker,
    private val iapWrapper: IapWrapper,
    private val backgroundDispatcher: CoroutineDispatcher,
    private val featureManager: FeatureManager,
    private val folderHelperWrapper: FolderHelperWrapper
) : ViewModel(), UpdateAvailabilityListener {
    val accountId: Long
        get() = savedStateHandle.get<Long>(ACCOUNT_ID_KEY) ?: preferences.getLastUsedAccountId(-333L)

    val account: Account?
        get() = preferences.getAccount(accountId)

    var selectedFolder: Folder
        get() = savedStateHandle.get<Folder>(FOLDER_KEY) ?: Folder.InvalidFolder
        set(value) = savedStateHandle.set(FOLDER_KEY, value)

    private val mutableInAppUpdateIndicator = MutableLiveData(UpdateAvailabilityState(false, null))
    val inAppUpdateIndicator: LiveData<UpdateAvailabilityState> = mutableInAppUpdateIndicator

    private val mutableShouldShowUpSelling = MutableLiveData(false)
    val shouldShowUpSellingLiveData: LiveData<Boolean> = mutableShouldShowUpSelling

    /**
     * Works out again whether upselling is shown for the account.
     */
    fun updateShouldShowUpSelling() {
        viewModelScope.launch {
            mutableShouldShowUpSelling.value = withContext(backgroundDispatcher) {
                account?.let {
                    featureManager.isFeatureActivatedForAccount(it, FeatureEnum.IAP_UPSELLING) &&
                        payMailManager.isUpsellingPossible(it) &&
                        iapWrapper.isEntryPointAvailable(EntryPoint.getEntryPointForAccount(it.isGMXCom, EntryPoint.MAIL_NAV_DRAWER))
                } ?: false
            }
        }
    }

    init {
        inAppUpdateHelper.setAvailabilityListener(this)
    }

    fun checkIfFlexibleUpdateIsAvailable() {
        viewModelScope.launch(backgroundDispatcher) {
            try {
                inAppUpdateHelper.checkFlexibleUpdateAvailability()
            } catch (e: Exception) {
                Timber.i(e)
            }
        }
    }

    fun trackIapEntryPoint(section: TrackerSection, mediaCode: String) {
        val account = account ?: return
        val labels = iapWrapper.getTrackingLabelsForEntryPoint(isGmxAccount = account.isGMXCom, entryPoint = EntryPoint.MAIL_NAV_DRAWER)
        trackerHelper.callTracker(account.id, section, "$labels&mc=$mediaCode")
    }

    suspend fun getFolderType(): Int = withContext(backgroundDispatcher) { folderHelperWrapper.getFolderType(selectedFolder) }

    fun updateAfterAccountChange(accountId: Long) {
        savedStateHandle[ACCOUNT_ID_KEY] = accountId
    }

    override fun onFlexibleUpdateAvailable(staleness: UpdateAvailabilityListener.Staleness) {
        mutableInAppUpdateIndicator.postValue(UpdateAvailabilityState(true, staleness))
    }

    override fun onFlexibleUpdateInComplete(updateStatus: UpdateStatus) {
        mutableInAppUpdateIndicator.postValue(UpdateAvailabilityState(true, UpdateAvailabilityListener.Staleness.LOW))
    }

    override fun onFlexibleUpdateNotAvailable() {
        mutableInAppUpdateIndicator.postValue(UpdateAvailabilityState(false, null))
    }

    override fun onCleared() {
        inAppUpdateHelper.unregister()
    }

    private companion object {
        const val ACCOUNT_ID_KEY = "NavigationDrawerFragment.AccountId"
        const val FOLDER_KEY = "NavigationDrawerFragment.Folder"
    }
}
