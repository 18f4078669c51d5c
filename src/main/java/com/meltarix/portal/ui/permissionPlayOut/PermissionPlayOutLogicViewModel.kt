/*
 * Decides whether to show a permission play-out dialog for one account, and which kind, then tells
 * the UI through one-shot LiveData events. A public check runs on a background dispatcher, picks
 * the eligible account whose last check is the oldest, and reports two start-up durations to app
 * monitoring. It then branches on the use case. App start goes to a forced-layer flow or a
 * campaign flow, chosen by the helper's mode. A lead-gen ad goes straight to the forced-layer flow
 * for its given layer. Failures are logged, and errors other than IOException are also sent to the
 * crash manager.
 */
package com.meltarix.portal.ui.permissionPlayOut

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.lib.appmon.events.SingleDurationEvent
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.appmon.MailAppMonProxy
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.helper.ConnectivityManagerWrapper
import com.meltarix.portal.manager.PermissionPlayOutMode
import com.meltarix.portal.tracking.MailTrackerSections
import com.meltarix.portal.trackingcrashes.CrashManager
import com.meltarix.portal.ui.permissionPlayOut.Usecase.Appstart
import com.meltarix.portal.ui.permissionPlayOut.Usecase.LeadgenAd
import com.meltarix.portal.util.TimeTracker
import com.meltarix.portal.util.viewmodel.Event
import java.io.IOException
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import timber.log.Timber

class PermissionPlayOutLogicViewModel(
    private val preferences: Preferences,
    private val tracker: Tracker,
    private val permissionPlayOutHelper: PermissionPlayOutHelper,
    private val connectivityManagerWrapper: ConnectivityManagerWrapper,
    private val timeTracker: TimeTracker,
    private val appMonProxy: MailAppMonProxy,
    private val featureManager: FeatureManager,
    private val crashManager: CrashManager,
    private val backgroundDispatcher: CoroutineContext = Dispatchers.IO,
) : ViewModel() {

    /**
     * All four events are posted with postValue because they are emitted from the background
     * coroutine rather than the main thread.
     */
    val showPPPDialogEvent = MutableLiveData<Event<PPPDialogInfoWrapper>>()
    val showProgressEvent = MutableLiveData<Event<Any>>()
    val hideProgressEvent = MutableLiveData<Event<Any>>()
    val debugToastEvent = MutableLiveData<Event<String>>()

    // -333 marks "no account to check"
    private var currentAccountId: Long = -333L

    /**
     * Guards against overlapping checks. Only one caller can switch it from false to true, and it
     * is switched back only after the internal check returns.
     */
    private val checkInProgress = AtomicBoolean()

    /**
     * Defaults to the app-start use case. A call made while another check is running is dropped
     * and only logged, not queued.
     */
    fun checkPermissionPlayOut(usecase: Usecase = Appstart) {
        if (checkInProgress.compareAndSet(false, true)) {
            @Suppress("TooGenericExceptionCaught")
            viewModelScope.launch(backgroundDispatcher) {
                // Stored in a field because checkPermissionPlayOutInternal reads the account from
                // it instead of taking it as a parameter.
                currentAccountId = getAccountIdOfNextAccountToCheck()

                Timber.v("checkPermissionPlayOut for account $currentAccountId")

                // Reads the intermediate durations for the two host-activity marks and sends each
                // to app monitoring under its own event name, before any PPP logic runs.
                val activityCreateToPppDuration = timeTracker.trackIntermediate("HostActivity.onCreate")
                val activityResumeToPppDuration = timeTracker.trackIntermediate("HostActivity.onResume")

                appMonProxy.sendEvent(
                    SingleDurationEvent(
                        "ppp_duration_from_activity_create_to_ppp_init",
                        activityCreateToPppDuration,
                    )
                )
                appMonProxy.sendEvent(
                    SingleDurationEvent(
                        "ppp_duration_from_activity_resume_to_ppp_init",
                        activityResumeToPppDuration,
                    )
                )

                // The flag is cleared only after this returns, so a second trigger arriving during
                // network work is suppressed.
                checkPermissionPlayOutInternal(usecase)
                checkInProgress.set(false)
            }
        } else {
            Timber.v("suppressed PPP layer triggered by $usecase because another PPP-check is already in progress")
        }
    }

    /**
     * determine for which of the accounts we should run the PPP-logic: only accounts with the PERMISSION_PLAY_OUT
     * feature activated are considered. If there are multiple such accounts, then we will use the one where the
     * PPP-Helper last checked PPP the furthest back ago
     */
    private fun getAccountIdOfNextAccountToCheck(): Long {
        // Accounts without the PERMISSION_PLAY_OUT feature are dropped before selection, so an
        // empty result leads to the -333 sentinel.
        val accounts = preferences.accounts.filter { account ->
            featureManager.isFeatureActivatedForAccount(
                account, FeatureEnum.PERMISSION_PLAY_OUT
            )
        }

        var accountForPppCheck: Account? = null

        if (accounts.isNotEmpty()) {

            accountForPppCheck = accounts[0]
            var lastCheckOfAccountForPppCheck: Long =
                System.currentTimeMillis() - permissionPlayOutHelper.getLastChecked(accounts[0].uuid)

            for (index in 1 until accounts.size) {
                val lastCheckOfAccount: Long =
                    System.currentTimeMillis() - permissionPlayOutHelper.getLastChecked(accounts[index].uuid)
                // Elapsed time since the last check is compared here. For example, with A at 1000
                // ms and B at 5000 ms, B wins. The strict less-than keeps the earlier account on a
                // tie.
                if (lastCheckOfAccountForPppCheck < lastCheckOfAccount) {
                    lastCheckOfAccountForPppCheck = lastCheckOfAccount
                    accountForPppCheck = accounts[index]
                }
            }
        }

        // Returns the same sentinel that the field starts with when no account qualified.
        return accountForPppCheck?.id ?: -333L
    }

    @Suppress("TooGenericExceptionCaught")
    private suspend fun checkPermissionPlayOutInternal(usecase: Usecase) {

        // Ends the check silently when preferences yields no account for the stored id.
        val account = preferences.getAccount(currentAccountId) ?: return

        Timber.v("checkPermissionPlayOut.launch for account %s", account)
        if (usecase is Appstart) {
            val accountUuid = account.uuid
            // For app start, the helper gates by account uuid, and nothing is shown or marked when
            // it refuses.
            if (!permissionPlayOutHelper.canInitPpp(accountUuid)) {
                return
            }

            // In CAMPAIGN mode only the campaign flow runs. In every other mode the forced-layer
            // flow runs first.
            if (isForceModeAllowed()) {
                checkForForcedLayer(account)
            } else {
                initializePPPCampaign(account)
            }
            // Runs after either branch, because both catch their own exceptions, so the account is
            // marked checked even when fetching the settings failed.
            permissionPlayOutHelper.setChecked(accountUuid)
        } else if (usecase is LeadgenAd) {
            // Lead-gen checks are gated by layer, not by account, and never call setChecked.
            if (permissionPlayOutHelper.canInitLeadgenPpp(usecase.layer)) {
                checkPermissionPlayOutLeadGen(account, usecase)
            }
        }
    }

    /**
     * initializes the blocking ppp for the layer given by the leadgen parameters
     */
    @Suppress("TooGenericExceptionCaught")
    private suspend fun checkPermissionPlayOutLeadGen(account: Account, leadgenParameters: LeadgenAd) {
        // Uses the given layer as the forced layer and passes the LeadgenAd itself as the use
        // case, so the dialog event carries it.
        Timber.v("checkForForcedLayer for account %s", account)
        try {
            val layerToInitialize = leadgenParameters.layer
            initializePPPBlocking(account, layerToInitialize, leadgenParameters)
        } catch (e: IOException) {
            Timber.w(e, "IOError while checking for force Leadgen-PPP layer")
        } catch (e: Exception) {
            Timber.e(e, "Error while checking for force Leadgen-PPP layer")
            crashManager.submitHandledCrash(
                PermissionPlayOutException(e.message, e),
                "Error while checking for force Leadgen-PPP layer"
            )
        }
    }

    /**
     * Non-blocking path with no progress indicator and no timeout. It fetches the settings for the
     * account and posts the dialog event tagged as Appstart.
     */
    @Suppress("TooGenericExceptionCaught")
    private fun initializePPPCampaign(account: Account) {
        Timber.v("initializePPP for account %s", account)
        try {
            // Starts the access-token timer just before the settings are fetched.
            timeTracker.trackStart("durationsinceaccesstoken")
            val pppSettings = permissionPlayOutHelper.getPPPSettings(account)
            showPPPDialogEvent.postValue(
                Event(
                    PPPDialogInfoWrapper(
                        pppSettings,
                        account.uuid,
                        account.id,
                        Appstart,
                    )
                )
            )
        } catch (e: IOException) {
            Timber.w(e, "IOError while initializing PPP")
        } catch (e: Exception) {
            Timber.e(e, "Error while initializing PPP")
            crashManager.submitHandledCrash(
                PermissionPlayOutException(e.message, e),
                "Error while creating PPPSettings"
            )
        }
    }

    /**
     * An empty forced layer falls back to the campaign flow only in ALL mode. In any mode other
     * than CAMPAIGN or ALL, nothing is shown. The outer catch mainly covers getForcedLayer, since
     * initializePPPBlocking handles its own errors.
     */
    @Suppress("TooGenericExceptionCaught")
    private suspend fun checkForForcedLayer(account: Account) {
        Timber.v("checkForForcedLayer for account %s", account)
        try {
            timeTracker.trackStart("durationsincetracocall")
            val layerToInitialize = permissionPlayOutHelper.getForcedLayer(account)
            if (layerToInitialize.isNotEmpty()) {
                initializePPPBlocking(account, layerToInitialize, Appstart)
            } else if (isCampaignModeFallbackAllowed()) {
                initializePPPCampaign(account)
            }
        } catch (e: IOException) {
            Timber.w(e, "IOError while checking for force PPP layer")
        } catch (e: Exception) {
            Timber.e(e, "Error while checking for force PPP layer")
            crashManager.submitHandledCrash(
                PermissionPlayOutException(e.message, e),
                "Error while checking for force PPP layer"
            )
        }
    }

    @Suppress("TooGenericExceptionCaught")
    private suspend fun initializePPPBlocking(account: Account, forcedLayer: String, usecase: Usecase) {
        Timber.v("initializePPPBlocking for account %s with layer '%s'", account, forcedLayer)
        // A missing network type name is tracked as "unknown". Otherwise it is lowercased with the
        // default locale.
        val networkTypeName = connectivityManagerWrapper.getActiveNetworkTypeName()
            ?.lowercase(Locale.getDefault())
            ?: "unknown"
        tracker.callTracker(
            account.id,
            MailTrackerSections.PPP_LAYER_SHOW_BLOCKING_PROGRESS,
            "permmode=forced&permtype=$forcedLayer&connectionType=$networkTypeName"
        )
        // Shows progress before the settings fetch. Only the failure path below posts
        // hideProgressEvent.
        showProgressEvent.postValue(Event(Any()))

        // Marks the account as shown before the fetch, so a timeout or error still counts as shown
        // for app start.
        if (usecase == Appstart) {
            permissionPlayOutHelper.setShown(account.uuid)
        }

        try {
            val timeoutTimeInMillis = permissionPlayOutHelper.getMaxTimeForAccessTokenCreation()
            // Limits the settings fetch to the helper's maximum access-token time. When that
            // expires, withTimeout throws TimeoutCancellationException into the catch below.
            withTimeout(timeoutTimeInMillis) {
                timeTracker.trackStart("durationsinceaccesstoken")
                val pppSettings = permissionPlayOutHelper.getPPPSettings(account, forcedLayer)
                showPPPDialogEvent.postValue(
                    Event(
                        PPPDialogInfoWrapper(
                            pppSettings,
                            account.uuid,
                            account.id,
                            usecase,
                        )
                    )
                )
            }
        } catch (e: Exception) {
            // Every failure hides the progress indicator so the UI is not left blocked.
            hideProgressEvent.postValue(Event(Any()))
            // A timeout is tracked with pppstep=token and raises a debug toast. Because it is not
            // an IOException, it is also sent to the crash manager below.
            if (e is TimeoutCancellationException) {
                tracker.callTracker(
                    account.id,
                    MailTrackerSections.PPP_LAYER_TIME_OUT_REACHED,
                    "pppstep=token&permtype=$forcedLayer&permmode=forced"
                )
                debugToastEvent.postValue(Event("AccessToken Timeout reached"))
            }
            if (e is IOException) {
                Timber.w(e, "IOError while initializing PPP blocking")
            } else {
                Timber.e(e, "Error while initializing PPP blocking")
                crashManager.submitHandledCrash(
                    PermissionPlayOutException(e.message, e),
                    "Error while initializing PPP blocking"
                )
            }
        }
    }

    /**
     * True for every mode except CAMPAIGN.
     */
    private fun isForceModeAllowed() = permissionPlayOutHelper.getPPPMode() != PermissionPlayOutMode.CAMPAIGN

    /**
     * Only ALL lets a missing forced layer fall back to the campaign dialog.
     */
    private fun isCampaignModeFallbackAllowed() = permissionPlayOutHelper.getPPPMode() == PermissionPlayOutMode.ALL
}
