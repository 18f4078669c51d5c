/*
 * Implements the mail list module's adapter on top of the app's accounts, preferences, folder
 * repository, mail database, command queue, feature flags, tracker and ad classes. Each change to
 * mails goes through changeMails: the mails are loaded by id, changed and saved locally, and then
 * one update command for their remote uids is queued. The list therefore shows a change before the
 * back-end has it. Moving and deleting build on changeMails, and deleteMails chooses between
 * moving mails to the trash and deleting them for good. Small settings live in the shared
 * preferences under per-account keys built from the account uuid; ad and pixel work runs in the
 * adapter's own coroutine scope.
 */
package com.meltarix.portal.ui.maillist

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.meltarix.android.pcl.model.PCLMessage
import com.meltarix.android.pcl.persistance.PCLProvider
import com.meltarix.android.pcl.ui.PCLActionExecutor
import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.ads.AdConfiguration
import com.meltarix.portal.ads.AdManagerBuilderExtensionInterface
import com.meltarix.portal.ads.AdPlacement
import com.meltarix.portal.ads.AdPlacementLocation
import com.meltarix.portal.ads.AdTargeting
import com.meltarix.portal.ads.interstitial.DoubleClickInterstitialCallback
import com.meltarix.portal.ads.interstitial.DoubleClickInterstitialManager
import com.meltarix.portal.android.database.room.InboxAdRoomDatabase
import com.meltarix.portal.android.database.room.MailDatabase
import com.meltarix.portal.android.database.room.entities.MailEntity
import com.meltarix.portal.android.lib.moduleintegrator.host.CrashReporter
import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi
import com.meltarix.portal.android.lib.util.Optional
import com.meltarix.portal.android.mail.draftsync.DraftRepo
import com.meltarix.portal.android.mail.login.view.LoginActivity
import com.meltarix.portal.android.mail.mailsync.data.MailSyncRepository
import com.meltarix.portal.android.mail.outboxsync.OutboxRepo
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.android.mail.tracking.TrackerSection
import com.meltarix.portal.android.mail.tracking.TrackerType
import com.meltarix.portal.android.mail.tracking.operationqueue.PixelOperationEnqueuer
import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogRepo
import com.meltarix.portal.android.mail.types.FolderTypes
import com.meltarix.portal.cocosconfig.network.Swipe2UpsellJson
import com.meltarix.portal.consents.GooglePersonalizedAdsStatusProvider
import com.meltarix.portal.coroutine.CustomScope
import com.meltarix.portal.core.restmail.sync.MailSyncer
import com.meltarix.portal.database.repositories.FolderRepository
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.helper.ConnectivityManagerWrapper
import com.meltarix.portal.helper.FolderHelper
import com.meltarix.portal.iap.EntryPoint
import com.meltarix.portal.iap.IapWrapper
import com.meltarix.portal.mail.maillist.MailListModuleAdapter
import com.meltarix.portal.mail.maillist.data.MailListContentItem
import com.meltarix.portal.mail.maillist.data.MailListItem
import com.meltarix.portal.mail.maillist.ui.MailListMenuActionHandler
import com.meltarix.portal.mail.maillist.view.ads.Swipe2UpsellInterface
import com.meltarix.portal.manager.OneInboxTextDataStoreManager
import com.meltarix.portal.manager.PayMailManager
import com.meltarix.portal.model.Folder
import com.meltarix.portal.navigationDrawer.compose.NavigationDrawerManager
import com.meltarix.portal.navigationDrawer.ui.WebDe3WayInboxFolderNameSetter
import com.meltarix.portal.repository.InboxAdsRepository
import com.meltarix.portal.service.PersistentCommandEnqueuer
import com.meltarix.portal.trackingcrashes.CrashManager
import com.meltarix.portal.ui.foldermanagement.FolderManagementActivity
import com.meltarix.portal.ui.main.FolderSelectedListenerProvider
import com.meltarix.portal.ui.main.MainFragment
import com.meltarix.portal.ui.maildetails.MailDetailsActivity
import com.meltarix.portal.ui.maillist.oneinbox.MailListFolderItem
import com.meltarix.portal.ui.maillist.view.MailSelectorInterface
import com.meltarix.portal.ui.maillist.viewmodel.MailFilter
import com.meltarix.portal.ui.permissionPlayOut.PermissionPlayOutLogicFragment
import com.meltarix.portal.ui.permissionPlayOut.Usecase
import com.meltarix.portal.ui.search.SearchActivity
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore
import dagger.Lazy
import de.web.mobile.android.mail.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import org.json.JSONObject
import java.util.concurrent.Future
import javax.inject.Inject

/**
 * The app's side of the mail list: folders, mails, accounts, features, tracking and ads through the
 * app's own classes. Mail changes are made in the mail database at once and handed to the back-end
 * through the command queue; the mail list's small settings are kept in the app's preferences.
 */
class MailListModuleAdapterImpl @Inject constructor(
    private val context: Context,
    private val preferences: Preferences,
    private val featureManager: FeatureManager,
    private val folderRepository: FolderRepository,
    private val mailDatabase: Lazy<MailDatabase>,
    private val mailSyncRepository: MailSyncRepository,
    private val commandEnqueuer: PersistentCommandEnqueuer,
    private val navigationDrawerManager: NavigationDrawerManager,
    private val tracker: Tracker,
    private val okHttpClient: OkHttpClient,
    private val oneInboxTextDataStoreManager: OneInboxTextDataStoreManager,
    private val payMailManager: PayMailManager,
    private val iapWrapper: IapWrapper,
    private val inboxAdsRepository: Lazy<InboxAdsRepository>,
    private val inboxAdDatabase: Lazy<InboxAdRoomDatabase>,
    private val adManagerBuilderExtension: Lazy<AdManagerBuilderExtensionInterface>,
    private val draftRepo: Lazy<DraftRepo>,
    private val outboxRepo: Lazy<OutboxRepo>,
    private val trustedDialogRepo: Lazy<TrustedDialogRepo>,
) : MailListModuleAdapter {
    /**
     * Declared with a getter, so each access reads the current preferences object from
     * Preferences.
     */
    private val settings get() = preferences.preferences
    /**
     * Inbox ad work, pixel calls and the delete action from the menu are launched in this scope.
     */
    private val scope = CustomScope()
    /**
     * Handled crashes go to this CrashManager, which writes them to the log.
     */
    private val crashReporter: CrashReporter = CrashManager()

    /**
     * Returns null for an unknown id; the callers below then fall back to false, null or an empty
     * string.
     */
    private fun account(accountId: Long): Account? = preferences.getAccount(accountId)

    /**
     * Builds per-account preference keys: name pgp and uuid u1 give maillist.pgp.u1. For an
     * unknown account the uuid part becomes the text null, so every unknown id shares one key.
     */
    private fun key(name: String, accountId: Long) = "maillist.$name.${account(accountId)?.uuid}"

    /**
     * Returns the first of the account's folders whose type matches, or null. If several folders
     * share the type, only the first in repository order is used.
     */
    private fun folderOfType(accountId: Long, folderType: Int) =
        folderRepository.getFolders(accountId).firstOrNull { it.type == folderType }?.folder

    /**
     * Runs one query per id. Ids without a row are dropped, so the result can be shorter than the
     * input.
     */
    private fun mails(mailIds: Collection<Long>): List<MailEntity> =
        mailIds.mapNotNull { mailDatabase.get().getMails("id = ?", it.toString()).firstOrNull() }

    /** Changes the mails in the mail database and hands the changes to the back-end through the command queue. */
    private fun changeMails(mailIds: Collection<Long>, changes: JSONObject, change: MailEntity.() -> Unit): Future<*>? {
        val mails = mails(mailIds)
        // Each mail is changed in memory by the lambda and written back right away, before any
        // command is queued.
        mails.forEach { it.change(); mailSyncRepository.updateNonSuspend(it) }
        // One command covers all the mails and uses the first mail's account, so callers must pass
        // mails of a single account. Mails without a remote uid are changed locally but left out
        // of the command. When no mail is found, nothing is queued and null is returned.
        return mails.firstOrNull()?.let { commandEnqueuer.updateMails(it.accountId, mails.mapNotNull { mail -> mail.remoteMailUid }, changes) }
    }

    /** Moves the mails to the folder; they leave the smart inbox categories until the next sync. */
    private fun moveMails(mailIds: Collection<Long>, folderId: Long): Future<*>? {
        // The cross-reference rows of the given ids are removed before the folder change is made.
        mailSyncRepository.deleteXRefsByMailIds(mailIds.toSet())
        // The local folderId and the folder field sent to the back-end carry the same id.
        return changeMails(mailIds, JSONObject().put("folder", folderId)) { this.folderId = folderId }
    }

    private fun deleteMailsForGood(mailIds: Collection<Long>) {
        // The lambda changes nothing locally: only the deleted flag goes to the back-end, and then
        // the rows are removed. The order matters, because changeMails needs the rows to find the
        // remote uids.
        changeMails(mailIds, JSONObject().put("deleted", true)) {}
        mailSyncRepository.deleteMailsByIds(mailIds.toList())
    }

    override fun getSubFoldersCountForFolder(folderId: Long): Int {
        val folder = folderRepository.getFolder(folderId) ?: return 0
        // Counts every folder whose name starts with this folder's name plus a slash, so deeper
        // levels count too. For Work, both Work/A and Work/A/B are counted. An unknown folder id
        // gives 0.
        return folderRepository.getFolders(folder.accountId).count { it.name.startsWith(folder.name + "/") }
    }

    override fun getFolderManagementActivityIntent(activity: Activity, accountId: Long, folder: Folder): Intent? =
        account(accountId)?.let {
            // Returns null for an unknown account; otherwise the intent carries both the account
            // id and the folder.
            Intent(activity, FolderManagementActivity::class.java).putExtra("FolderManagementActivity.accountId", accountId)
                .putExtra("FolderManagementActivity.folder", folder)
        }

    override fun setSelectedFolderAndAccountInDrawer(selectedFolder: Folder, accountId: Long) {
        // The selected account is switched only when it differs, so the folder set next belongs to
        // the selected account.
        if (navigationDrawerManager.getSelectedAccount()?.id != accountId) navigationDrawerManager.updateSelectedAccount(accountId)
        navigationDrawerManager.setSelectedFolder(selectedFolder)
    }

    /**
     * The default folder is looked up on the IO dispatcher, off the caller's thread.
     */
    override suspend fun getDefaultFolder(accountId: Long): Folder = withContext(Dispatchers.IO) { FolderHelper.getDefaultFolder(accountId) }

    /**
     * Both conditions must hold: the account must be able to use PGP, and its pgp flag must be
     * set. The flag defaults to false and is set by the activation dialog's OK button.
     */
    override fun isPGPEnabled(accountId: Long): Boolean = isPGPPossible(accountId) && settings.getBoolean(key("pgp", accountId), false)

    override fun setDirectlyDeleteNotUndoableSwipes(directlyDelete: Boolean) {
        settings.edit().putBoolean("maillist.directlyDelete", directlyDelete).apply()
    }

    /**
     * The setting is global rather than per account, and stays false until it is set.
     */
    override fun directlyDeleteNotUndoableSwipes(): Boolean = settings.getBoolean("maillist.directlyDelete", false)

    /**
     * A folder whose type is unknown gives null, which matches neither spam nor trash.
     */
    override suspend fun isSpamFolder(folder: Folder): Boolean = getFolderType(folder.id) == FolderTypes.SPAM

    override suspend fun isTrashFolder(folder: Folder): Boolean = getFolderType(folder.id) == FolderTypes.TRASH

    /** WEB.DE and GMX.net mailboxes offer PGP. */
    override fun isPGPPossible(accountId: Long): Boolean = account(accountId)?.let { it.isWEBDE || it.isGMXNet } == true

    /** Mails go to the account's trash; in the trash, or without one, they are deleted for good. */
    override suspend fun deleteMails(folderType: Int, mailIds: Set<Long>, accountId: Long) = withContext(Dispatchers.IO) {
        val trash = folderOfType(accountId, FolderTypes.TRASH)
        // Example: deleting from the inbox of an account that has a trash moves the mails there.
        // Deleting from the trash itself, or when the account has no trash folder, removes them
        // for good.
        if (folderType == FolderTypes.TRASH || trash == null) deleteMailsForGood(mailIds) else moveMails(mailIds, trash.id)
        // Ending the block with Unit makes the function return nothing, whichever branch ran.
        Unit
    }

    override suspend fun undoDeletion(folderType: Int, folderId: Long, mailIds: List<Long>, starredMails: List<Long>) =
        withContext(Dispatchers.IO) {
            // The mails go back to the given folder, and then the starred ones get their star
            // again, locally and at the back-end. Mails that were deleted for good no longer have
            // rows, so nothing is found or queued for them.
            moveMails(mailIds, folderId)
            changeMails(starredMails, JSONObject().put("flagged", true)) { starred = true }
            Unit
        }

    override fun moveMessages(selectedIds: Set<Long>, targetFolderId: Long) {
        // The returned future is dropped; the local move is already done when this method returns.
        moveMails(selectedIds, targetFolderId)
    }

    override fun getWebDe3WayCheckedFolderName(accountId: Long, folderType: Int, folderName: String): String =
        WebDe3WayInboxFolderNameSetter(context, preferences).getCheckedFolderName(accountId, folderType, folderName)

    override fun startSearchActivity(activity: Activity, accountId: Long) {
        activity.startActivity(SearchActivity.newIntent(activity, accountId))
    }

    override fun onOneInboxChange(accountId: Long, isOneInboxChosen: Boolean) {
        val account = account(accountId) ?: return
        // The account is saved before the drawer is asked to work out its categories mode again.
        account.setOneInboxActive(isOneInboxChosen)
        account.save(preferences, false)
        navigationDrawerManager.determineCategoriesMode(accountId, true)
    }

    /** Syncs the folder's mails through the command queue; true once the sync ran. */
    override suspend fun refreshFolder(accountId: Long, folder: Folder): Boolean {
        // The sync is queued with the spinner on, and the enqueuer turns the spinner off when the
        // sync ends.
        val sync = commandEnqueuer.refreshFolder(accountId, folder, true)
        return withContext(Dispatchers.IO) {
            // get blocks on the IO dispatcher until the sync has run. An exception thrown by the
            // command is rethrown here wrapped in an ExecutionException, so the function throws
            // instead of returning false.
            sync.get()
            true
        }
    }

    /** The app keeps no PCL messages. */
    override fun loadMailListPclFromLocalDatabase(accountId: Long): Optional<PCLMessage>? = account(accountId)?.let { Optional(null) }

    override fun getMailPclActionExecutor(): PCLActionExecutor = PCLActionExecutor()

    override fun isNewsletterWebviewPacsConfigured(accountId: Long): Boolean = isAccountNewsletterPermission(accountId)

    override fun isNewsletterWebviewFeatureActivatedForAccount(accountId: Long): Boolean =
        featureManager.isFeatureActivatedForAccount(accountId, FeatureEnum.NEWSLETTER_WEBVIEW)

    /** The app makes no newsletter web view handshake, so none failed. */
    override fun didNewsletterWebviewHandshakeFail(): Boolean = false

    /** Syncs the folder's next mails, older than those shown. */
    override suspend fun loadMoreMails(accountId: Long, folder: Folder) {
        // The number of mails held for the folder sets the new window: with 40 mails held, the
        // sync asks for 40 plus SYNC_WINDOW.
        val shown = withContext(Dispatchers.IO) { mailDatabase.get().getMailsOfFolder(folder).size }
        // Runs without the spinner and blocks until the command has run, so the caller resumes
        // only after the sync.
        withContext(Dispatchers.IO) { commandEnqueuer.refreshFolder(accountId, folder, false, shown + MailSyncer.SYNC_WINDOW).get() }
    }

    override fun getCriteoPublisherId(): String = context.getString(R.string.criteo_publisher_id)

    override fun showActivatePGPOnMobileDialogFragment(accountId: Long, mailId: Long, folder: Folder, context: Context, fragmentManager: FragmentManager) {
        // Does nothing for accounts that cannot use PGP. OK sets the per-account flag that
        // isPGPEnabled reads; Cancel leaves it unchanged.
        if (!isPGPPossible(accountId)) return
        AlertDialog.Builder(context).setMessage(R.string.maillist_activate_pgp)
            .setPositiveButton(android.R.string.ok) { _, _ -> settings.edit().putBoolean(key("pgp", accountId), true).apply() }
            .setNegativeButton(android.R.string.cancel, null).show()
    }

    override fun toggleStar(accountId: Long, mailId: Long, starred: Boolean) {
        // The local starred field and the flagged field sent to the back-end always carry the same
        // value.
        changeMails(listOf(mailId), JSONObject().put("flagged", starred)) { this.starred = starred }
    }

    /**
     * A null from the repository is passed through, so callers must handle a folder without a
     * known type.
     */
    override suspend fun getFolderType(folderId: Long): Int? = withContext(Dispatchers.IO) { folderRepository.getFolderType(folderId) }

    /** The account's capabilities (Account.initCapabilities) give One Inbox to WEB.DE and GMX.net accounts. */
    override fun isOneInboxEnabledByPacs(accountId: Long): Boolean = account(accountId)?.let { it.isWEBDE || it.isGMXNet } == true

    /**
     * The permission counts as given once the onboarding wizard no longer needs to be shown for
     * the account's uuid; an unknown account has none. A new permission store is created on every
     * call.
     */
    private fun hasSmartInboxPermission(accountId: Long) =
        account(accountId)?.let { !SmartInboxPermissionStore(context).shouldShowSmartInboxOnBoardingWizard(it.uuid) } == true

    /**
     * The newsletter, shopping and social media permissions all come from this one check, so they
     * are always granted or withheld together.
     */
    override fun isAccountNewsletterPermission(accountId: Long): Boolean = hasSmartInboxPermission(accountId)

    override fun isAccountShoppingPermission(accountId: Long): Boolean = hasSmartInboxPermission(accountId)

    override fun isAccountSocialMediaPermission(accountId: Long): Boolean = hasSmartInboxPermission(accountId)

    /**
     * Star and unstar are left out in the trash, delete is always offered, and move appears only
     * when the account has more than one folder. For the trash of an account with three folders,
     * the result is delete and move.
     */
    override fun getListOfSupportedActions(folderType: Int, accountId: Long): List<String> = listOfNotNull(
        ACTION_STAR.takeIf { folderType != FolderTypes.TRASH }, ACTION_UNSTAR.takeIf { folderType != FolderTypes.TRASH }, ACTION_DELETE,
        ACTION_MOVE.takeIf { folderRepository.getFolders(accountId).size > 1 }
    )

    /**
     * These per-account flags default to false, and the setters below only ever set them to true.
     */
    override fun isOneInboxSpotLightToggleShown(accountId: Long): Boolean = settings.getBoolean(key("spotlightToggle", accountId), false)

    override suspend fun getOneInboxOnText(): String = oneInboxTextDataStoreManager.getOneInboxOnText()

    override suspend fun getOneInboxOffText(): String = oneInboxTextDataStoreManager.getOneInboxOffText()

    override suspend fun getOneInboxSpotLightText(): String = oneInboxTextDataStoreManager.getOneInboxSpotLightText()

    override fun isOneInboxSpotLightExpandIconShown(accountId: Long): Boolean = settings.getBoolean(key("spotlightExpand", accountId), false)

    /**
     * True when either the account's capability check or the global ONE_INBOX feature holds.
     */
    override fun isOneInboxEnabledByPacsOrCocos(accountId: Long): Boolean =
        isOneInboxEnabledByPacs(accountId) || featureManager.isFeatureEnabled(FeatureEnum.ONE_INBOX)

    override fun isOneInboxFeatureActivatedForAccount(accountId: Long): Boolean =
        featureManager.isFeatureActivatedForAccount(accountId, FeatureEnum.ONE_INBOX)

    /**
     * Requires both the feature for the account and that upselling is possible for it; an unknown
     * account gives false.
     */
    override fun isIAPUpsellFeatureActivatedForAccount(accountId: Long): Boolean =
        featureManager.isFeatureActivatedForAccount(accountId, FeatureEnum.IAP_UPSELLING) && account(accountId)?.let(payMailManager::isUpsellingPossible) == true

    override fun isAdFreeCustomer(): Boolean = payMailManager.isAdFreeCustomer()

    /**
     * Empty for an unknown account, or when the account has no such id.
     */
    override fun getObfuscatedUserIdForIAP(accountId: Long): String = account(accountId)?.obfuscatedUserIdForIAP.orEmpty()

    override fun setOneInboxSpotLightToggleShown(accountId: Long) {
        settings.edit().putBoolean(key("spotlightToggle", accountId), true).apply()
    }

    override fun setOneInboxSpotLightExpandIconShown(accountId: Long) {
        settings.edit().putBoolean(key("spotlightExpand", accountId), true).apply()
    }

    /** An inbox ad's row is handled as an ad click; a mail's row marks the mail seen and opens it. */
    override fun onMailListItemClick(
        mailListContentItem: MailListContentItem,
        folderType: Int,
        activity: Activity?,
        snackbarContainer: View,
        filters: Set<MailFilter>
    ) {
        // A row is handled as an ad only when the activity is a FragmentActivity; otherwise an ad
        // row falls through to the mail path below.
        if (mailListContentItem.inboxAd != null && activity is FragmentActivity) {
            return handleAdClick(mailListContentItem, folderType, activity, snackbarContainer)
        }
        // The mail is marked read locally at once and the seen flag is queued for the back-end,
        // before the tracker call and the screen start.
        changeMails(listOf(mailListContentItem.mailId), JSONObject().put("seen", true)) { unread = false }
        tracker.callTracker(mailListContentItem.accountId, TrackerType.MAIL_OPEN.section, "foldertype=$folderType")
        // With a null activity the mail is still marked read and tracked, but no screen opens.
        activity?.startActivity(MailDetailsActivity.createIntent(activity, mailListContentItem.mailId))
    }

    override suspend fun track(mailListItem: MailListItem, trackerType: TrackerType) {
        // The folder type is looked up on the IO dispatcher; an unknown type shows up as
        // foldertype=null in the label.
        val folderType = getFolderType(mailListItem.folderId)
        tracker.callTracker(mailListItem.accountId, trackerType.section, "foldertype=$folderType")
    }

    override fun track(accountId: Long, trackerSection: TrackerSection, trackingLabels: String, mediaCode: String) {
        // Example: labels a=1 with media code X give a=1&mediacode=X.
        tracker.callTracker(accountId, trackerSection, "$trackingLabels&mediacode=$mediaCode")
    }

    /** Calls the URL (an ad's tracking pixel) off the main thread. */
    override fun trackCustomUrl(url: String) {
        // A new pixel enqueuer is created for each URL and uses the shared HTTP client; the call
        // runs in the adapter's scope on the IO dispatcher.
        scope.launch(Dispatchers.IO) { PixelOperationEnqueuer(okHttpClient).enqueueBrainPixelBatch(url) }
    }

    override fun trackMailAction(section: TrackerSection, folderType: Int, mailIds: Set<Long>, accountId: Long) {
        // Only the number of mails is sent: three mails in folder type 2 give
        // foldertype=2&count=3.
        tracker.callTracker(accountId, section, "foldertype=$folderType&count=${mailIds.size}")
    }

    override fun trackMailListSmartCategory(section: TrackerSection, accountId: Long, folderType: Int, mailCount: Int) {
        tracker.callTracker(accountId, section, "foldertype=$folderType&mailcount=$mailCount")
    }

    override fun provideTracker(): Tracker = tracker

    override fun setAdvertisementStatusHideAds(accountId: Long) {
        // Marks the account ad-free through the pay mail manager; onUpsellingSuccess calls this
        // method, and an unknown account is skipped.
        account(accountId)?.let { payMailManager.setAdvertisementStatus(PayMailManager.STATUS_AD_FREE, it) }
    }

    override fun updateLastVisitDateOfFolder(accountId: Long, folder: Folder) {
        // Stores the current time in milliseconds under a key built from both the account and the
        // folder id.
        settings.edit().putLong(key("lastVisit.${folder.id}", accountId), System.currentTimeMillis()).apply()
    }

    override fun setComingFrom(hostActivity: HostActivityApi, isSmartInboxFolderType: Boolean) {
        // Stored globally rather than per account, so the last call wins.
        settings.edit().putBoolean("maillist.comingFromSmartInbox", isSmartInboxFolderType).apply()
    }

    override fun updateReminderShownTime(accountId: Long) {
        settings.edit().putLong(key("loginWizardReminder", accountId), System.currentTimeMillis()).apply()
    }

    /**
     * Returns null when no account has the uuid; if several do, the first in the list is used.
     */
    override fun getAccountId(accountUuid: String): Long? = preferences.accounts.firstOrNull { it.uuid == accountUuid }?.id

    override fun provideOutboxRepo(): Lazy<OutboxRepo> = outboxRepo

    override fun provideDraftRepo(): Lazy<DraftRepo> = draftRepo

    override fun provideMailDatabase(): Lazy<MailDatabase> = mailDatabase

    override fun emptyFolder(accountId: Long, folderType: Int) {
        val folder = folderOfType(accountId, folderType) ?: return
        // Every mail row of the folder, matched by folderId, is deleted for good, which includes
        // sending the deleted flag. A folder type that the account does not have does nothing.
        deleteMailsForGood(mailDatabase.get().getMails("folderId = ?", folder.id.toString()).map { it.id })
    }

    override fun markInboxAdAsRead(nmaUid: String) {
        // Runs in the adapter's scope; the repository is created on the first get.
        scope.launch { inboxAdsRepository.get().markAsRead(nmaUid) }
    }

    /** The mail list chose a folder: the main content shows it and hands it on to the drawer. */
    override fun onFolderSelected(hostActivityApi: HostActivityApi, accountId: Long, folder: Folder, folderType: Int) {
        // The drawer is updated first. Then the main content, if it provides a folder listener, is
        // told about the folder.
        setSelectedFolderAndAccountInDrawer(folder, accountId)
        (hostActivityApi.currentMainFragment as? FolderSelectedListenerProvider)?.folderSelectedListener?.onFolderSelected(accountId, folder, folderType)
    }

    override fun getPersonalizedAdsBundle(): Bundle = GooglePersonalizedAdsStatusProvider(preferences).getPersonalizedAdsBundle()

    override fun getAdTargeting(adTrackerSource: String?, tagId: String?, categoryType: String?, accountId: Long): AdTargeting =
        AdTargeting(adTrackerSource, tagId, categoryType, account(accountId)?.uuid)

    override fun isCriteoAdFeatureEnabled(): Boolean = featureManager.isFeatureEnabled(FeatureEnum.CRITEO_INBOX_AD)

    override fun isGoogleInboxAdFeatureEnabled(): Boolean = featureManager.isFeatureEnabled(FeatureEnum.GOOGLE_INBOX_AD)

    /** An ad-free account's slots show no ad. */
    override fun createAdConfiguration(activity: FragmentActivity, adPlacement: AdPlacement, accountId: Long): AdConfiguration =
        AdConfiguration().apply {
            // The probability becomes 0 only when upselling is known to be impossible for the
            // account. For an unknown account the comparison with false fails, so the placement's
            // own probability is kept.
            probability = if (account(accountId)?.let(payMailManager::isUpsellingPossible) == false) 0 else adPlacement.probability
        }

    override fun getTrackingLabelsForSwipeToDeleteEntryPoint(gmxCom: Boolean): String =
        iapWrapper.getTrackingLabelsForEntryPoint(gmxCom, EntryPoint.MAIL_SWIPE_TO_DELETE)

    override fun isGMXCom(accountId: Long): Boolean = account(accountId)?.isGMXCom == true

    override fun getAdPlacement(placement: AdPlacementLocation): AdPlacement = AdPlacement(placement.probability)

    /** Drops the account's inbox ads that have expired. */
    override fun refreshInboxAds(accountUuid: String) {
        scope.launch {
            val repository = inboxAdsRepository.get()
            // Drops ads whose expiry lies between 1 and the current time. An expiresAt of 0 or
            // less, or one in the future, is never dropped: with the time at 1000, expiresAt 500
            // is dropped while 0 and 2000 are kept.
            repository.getInboxAds(accountUuid).filter { it.expiresAt in 1 until System.currentTimeMillis() }.forEach { repository.markAsDeleted(it.uuid) }
        }
    }

    /** Views the attachment at the account's mail back-end; null when the mail has no such attachment. */
    override fun getAttachmentGalleryIntent(attachmentId: Long, mailId: Long, currentAccountId: Long): Intent? {
        // Returns null when the account or its store URI is missing.
        val storeUri = account(currentAccountId)?.storeUri ?: return null
        // The attachment row must belong to the given mail, and only the first match is used. Its
        // remote URI is appended to the store URI as an encoded path, and the row's content type
        // becomes the intent's type.
        return mailDatabase.get().readableDatabase.query(
            "attachments", arrayOf("remoteUri", "contentType"), "id = ? AND mailId = ?", arrayOf(attachmentId.toString(), mailId.toString()),
            null, null, null
        ).use { c -> if (c.moveToNext()) Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(storeUri).buildUpon().appendEncodedPath(c.getString(0)).build(), c.getString(1)) else null }
    }

    override fun getPclProvider(): PCLProvider = PCLProvider()

    override fun getAccountEmail(accountId: Long): String = account(accountId)?.email.orEmpty()

    /** Opens the device's mail composer for a new mail. */
    override fun startMailCompose(activity: Activity?, accountId: Long) {
        val account = account(accountId) ?: return
        // Opens a mailto: composer with the account's address in the CC field. Nothing happens for
        // an unknown account or a null activity.
        activity?.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_CC, arrayOf(account.email)))
    }

    override fun onShowLoginWizardClicked(context: Context?, accountId: Long) {
        val account = account(accountId) ?: return
        // The reminder time is stored before the login screen opens, even when context is null.
        // shouldShowLoginWizardReminder then stays false until more than WEEK_MILLIS later; with
        // no stored time (0), it is true at once.
        updateReminderShownTime(accountId)
        context?.startActivity(Intent(context, LoginActivity::class.java).putExtra(LoginActivity.EXTRA_LOGIN_NAME, account.loginName))
    }

    /** At most once a week. */
    override fun shouldShowLoginWizardReminder(accountId: Long): Boolean =
        account(accountId) != null && System.currentTimeMillis() - settings.getLong(key("loginWizardReminder", accountId), 0L) > WEEK_MILLIS

    override fun getAccountUuid(accountId: Long): String = account(accountId)?.uuid.orEmpty()

    override fun incrementInterstitialShownCount() {
        // A global count that starts from 0 and grows by one on each call.
        settings.edit().putInt("maillist.interstitialCount", settings.getInt("maillist.interstitialCount", 0) + 1).apply()
    }

    /**
     * Counts as online whenever an active network type name is reported.
     */
    override fun isConnectedToInternet(): Boolean = ConnectivityManagerWrapper(context).getActiveNetworkTypeName() != null

    override fun isInterstitialEnabledAndNotAdFree(): Boolean =
        featureManager.isFeatureEnabled(FeatureEnum.INTERSTITIAL_AD) && !payMailManager.isAdFreeCustomer()

    override fun setInterstitialShownTimestamp(currentTimeMillis: Long) {
        settings.edit().putLong("maillist.interstitialShown", currentTimeMillis).apply()
    }

    override fun enableListInsertionTimeout(currentAccountId: Long) {
        // Stores the current time under the account's listInsertionTimeout key.
        settings.edit().putLong(key("listInsertionTimeout", currentAccountId), System.currentTimeMillis()).apply()
    }

    /** A leadgen ad opens the permission play-out layer, another ad its content; either is marked read and its click tracked. */
    override fun handleAdClick(mailListInboxAdItem: MailListContentItem, folderType: Int, activity: FragmentActivity, mailListSnackbarContainer: View) {
        // A row without an ad does nothing.
        val ad = mailListInboxAdItem.inboxAd ?: return
        // The ad is marked read and tracked before any navigation, so both happen even when no
        // content opens.
        markInboxAdAsRead(ad.uuid)
        // An empty tracking URL sends no pixel.
        if (ad.clickTrackingUrl.isNotEmpty()) trackCustomUrl(ad.clickTrackingUrl)
        tracker.callTracker(mailListInboxAdItem.accountId, TrackerType.INBOX_AD_CLICK.section, "foldertype=$folderType")
        // A leadgen ad goes to the play-out fragment that HostActivity adds under its tag; when
        // that fragment is absent, nothing opens. Other ads open their content URL in a viewer
        // unless it is empty.
        if (ad.messageType == LEADGEN) {
            (activity.supportFragmentManager.findFragmentByTag(PermissionPlayOutLogicFragment.TAG) as? PermissionPlayOutLogicFragment)
                ?.onLeadgenAdClicked(Usecase.LeadgenAd(ad.closeButtonDelay, ad.contentUrl))
        } else if (ad.contentUrl.isNotEmpty()) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ad.contentUrl)))
        }
    }

    override fun provideTrustedDialogRepo(): Lazy<TrustedDialogRepo> = trustedDialogRepo

    override fun onUpsellingSuccess(accountId: Long) {
        // Ads are hidden first, and then the drawer reads the selected account again.
        setAdvertisementStatusHideAds(accountId)
        navigationDrawerManager.refreshSelectedAccount()
    }

    /**
     * Expanded means not collapsed; an unknown account counts as collapsed.
     */
    override fun isCategoryNavigationExpanded(accountId: Long): Boolean = account(accountId)?.isSmartInboxFoldersCollapsed == false

    override fun setCategoryNavigationExpanded(accountId: Long, isExpanded: Boolean) {
        val account = account(accountId) ?: return
        // Stored inverted, as the collapsed flag, and saved right away.
        account.isSmartInboxFoldersCollapsed = !isExpanded
        account.save(preferences, false)
    }

    override fun shouldStartInAppFlow(): Boolean = featureManager.isFeatureEnabled(FeatureEnum.IAP_UPSELLING) && !payMailManager.isAdFreeCustomer()

    override suspend fun getSmartInboxMailListFolders(selectedAccountId: Long): List<MailListFolderItem> = withContext(Dispatchers.IO) {
        // Lists only virtual folders, each with its name, type and unread count, read on the IO
        // dispatcher.
        folderRepository.getFolders(selectedAccountId).filter { it.folder.isVirtual }.map { MailListFolderItem(it.folder, it.name, it.type, it.unreadCount) }
    }

    override fun getAccountUUID(accountId: Long): String = getAccountUuid(accountId)

    override fun provideInboxAdsRepository(): Lazy<InboxAdsRepository> = inboxAdsRepository

    override fun provideInboxAdDatabase(): Lazy<InboxAdRoomDatabase> = inboxAdDatabase

    override fun getSwipe2UpsellConfigBlock(): Swipe2UpsellInterface = Swipe2UpsellJson()

    /**
     * The entry point is chosen by the isGMXCom flag together with the swipe-to-delete entry
     * point.
     */
    override fun isEntryPointAvailableBlocking(isGMXCom: Boolean): Boolean =
        iapWrapper.isEntryPointAvailable(EntryPoint.getEntryPointForAccount(isGMXCom, EntryPoint.MAIL_SWIPE_TO_DELETE))

    override fun isSwipe2UpsellFeatureActivatedForAccount(accountId: Long): Boolean =
        featureManager.isFeatureActivatedForAccount(accountId, FeatureEnum.SWIPE2UPSELL) && account(accountId)?.let(payMailManager::isUpsellingPossible) == true

    /** The interstitial manager requests interstitials for mail.com accounts. */
    override fun isInterstitialAllowed(accountId: Long): Boolean = isInterstitialEnabledAndNotAdFree() && account(accountId)?.isMailcom == true

    /** True when an interstitial was requested, false when the account gets none, null when there is no such account. */
    override fun displayInterstitial(
        interstitialActivity: Activity,
        doubleClickInterstitialCallback: DoubleClickInterstitialCallback,
        accountId: Long,
        adPlacementLocation: AdPlacementLocation
    ): Boolean? {
        // A new manager is created on every call, and the interstitial is requested before the
        // account is looked up.
        DoubleClickInterstitialManager().displayInterstitial(interstitialActivity, doubleClickInterstitialCallback, getAdPlacement(adPlacementLocation), accountId)
        return account(accountId)?.isMailcom
    }

    override fun provideAdManagerBuilderExtension(): Lazy<AdManagerBuilderExtensionInterface> = adManagerBuilderExtension

    override fun isCurrentFragmentMailMainFragment(fragment: Fragment): Boolean = fragment is MainFragment

    /** The folder's actions for the selected mails, each titled with its name. */
    override fun prepareMenu(mailSelector: MailSelectorInterface, accountId: Long, folderType: Int, menu: Menu) {
        // The set of star states decides which items appear: with one starred and one unstarred
        // mail selected it holds both values, so both star and unstar are shown.
        val starred = mails(mailSelector.getSelectedMailIds()).map { it.starred }.toSet()
        // The menu is cleared first, so repeated calls do not stack items.
        menu.clear()
        // Each title is the action name with a capital first letter, for example Star.
        // onActionItemClicked lowercases the title to match it again.
        getListOfSupportedActions(folderType, accountId).filter { it != ACTION_STAR || false in starred }.filter { it != ACTION_UNSTAR || true in starred }
            .forEach { menu.add(it.replaceFirstChar(Char::uppercaseChar)) }
    }

    override fun onActionItemClicked(
        actionHandler: MailListMenuActionHandler,
        mailSelector: MailSelectorInterface,
        accountId: Long,
        folder: Folder,
        folderType: Int,
        item: MenuItem
    ): Boolean {
        val mailIds = mailSelector.getSelectedMailIds()
        // The match works because prepareMenu titled the items by capitalising the action names;
        // any other title returns false.
        when (item.title.toString().lowercase()) {
            // Each mail is starred or unstarred on its own, which queues one update command per
            // mail.
            ACTION_STAR, ACTION_UNSTAR -> mailIds.forEach { toggleStar(accountId, it, item.title.toString().lowercase() == ACTION_STAR) }
            ACTION_MOVE -> actionHandler.onMoveRequested(mailIds)
            // Runs on the main dispatcher, so the handler is called on the main thread. The mails
            // are read before deletion, because deleting for good removes their rows.
            ACTION_DELETE -> scope.launch(Dispatchers.Main) {
                // A smart inbox category's mails go back to their own folder on undo.
                val mails = withContext(Dispatchers.IO) { mails(mailIds) }
                deleteMails(folderType, mailIds, accountId)
                // For a virtual folder, the undo target is the first deleted mail's own folder, or
                // the virtual folder when no mail was found; otherwise it is the folder itself.
                // All the mails go back to that single folder.
                val restoreTo = if (folder.isVirtual) mails.firstOrNull()?.let { Folder(it.folderId, false) } ?: folder else folder
                // Only the ids of starred mails are passed, so that undo can restore their stars.
                actionHandler.onMailsDeleted(folderType, restoreTo, mailIds.toList(), mails.filter { it.starred }.map { it.id })
            }
            else -> return false
        }
        return true
    }

    override fun submitHandledCrash(exception: Exception, message: String) = crashReporter.submitHandledCrash(exception, message)

    /** Keeps the account's One Inbox state as given and shows its default folder. */
    override suspend fun selectCorrectFolderInDrawer(fragment: Fragment, accountId: Long, isOneInboxActive: Boolean) {
        // The One Inbox state is changed only when the stored state differs.
        if (account(accountId)?.isOneInboxActive != isOneInboxActive) onOneInboxChange(accountId, isOneInboxActive)
        val folder = getDefaultFolder(accountId)
        // A folder without a known type is reported as NONE.
        val folderType = getFolderType(folder.id) ?: FolderTypes.NONE
        // The drawer and the listener are updated on the main dispatcher.
        withContext(Dispatchers.Main) {
            setSelectedFolderAndAccountInDrawer(folder, accountId)
            (fragment as? FolderSelectedListenerProvider)?.folderSelectedListener?.onFolderSelected(accountId, folder, folderType)
        }
    }

    companion object {
        /**
         * Menu titles are built from these names and matched back to them, so changing a name
         * changes both the title and its match.
         */
        const val ACTION_STAR = "star"
        const val ACTION_UNSTAR = "unstar"
        const val ACTION_DELETE = "delete"
        const val ACTION_MOVE = "move"
        private const val LEADGEN = "leadgen"
        /**
         * 7 × 24 × 60 × 60 × 1000 = 604,800,000 milliseconds.
         */
        private const val WEEK_MILLIS = 7 * 24 * 60 * 60 * 1000L
    }
}
