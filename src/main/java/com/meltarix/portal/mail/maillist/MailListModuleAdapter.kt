/*
 * Declares the host-side services that the mail list module calls through one interface: folder
 * lookup and refresh, deleting, undoing, moving and starring mails, tracking, ads and
 * interstitials, account and feature checks, menus and dependency providers. Members marked
 * suspend must be called from a coroutine or another suspend function, while the others are plain
 * calls. isEntryPointAvailableBlocking blocks the calling thread and can throw
 * InterruptedException. Several queries have matching setters, such as the One Inbox spotlight
 * toggle and expand icon, directly deleting non-undoable swipes, and category navigation
 * expansion. Many members take an accountId of type Long.
 */
package com.meltarix.portal.mail.maillist

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.meltarix.android.pcl.model.PCLMessage
import com.meltarix.android.pcl.persistance.PCLProvider
import com.meltarix.android.pcl.ui.PCLActionExecutor
import com.meltarix.portal.ads.AdConfiguration
import com.meltarix.portal.ads.AdManagerBuilderExtensionInterface
import com.meltarix.portal.ads.AdPlacement
import com.meltarix.portal.ads.AdPlacementLocation
import com.meltarix.portal.ads.AdTargeting
import com.meltarix.portal.ads.interstitial.DoubleClickInterstitialCallback
import com.meltarix.portal.android.database.room.InboxAdRoomDatabase
import com.meltarix.portal.android.database.room.MailDatabase
import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi
import com.meltarix.portal.android.lib.util.Optional
import com.meltarix.portal.android.mail.draftsync.DraftRepo
import com.meltarix.portal.android.mail.outboxsync.OutboxRepo
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.android.mail.tracking.TrackerSection
import com.meltarix.portal.android.mail.tracking.TrackerType
import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogRepo
import com.meltarix.portal.mail.maillist.data.MailListContentItem
import com.meltarix.portal.mail.maillist.data.MailListItem
import com.meltarix.portal.mail.maillist.ui.MailListMenuActionHandler
import com.meltarix.portal.mail.maillist.view.ads.Swipe2UpsellInterface
import com.meltarix.portal.model.Folder
import com.meltarix.portal.repository.InboxAdsRepository
import com.meltarix.portal.ui.maillist.oneinbox.MailListFolderItem
import com.meltarix.portal.ui.maillist.view.MailSelectorInterface
import com.meltarix.portal.ui.maillist.viewmodel.MailFilter

/**
 * The suppression turns off the static-analysis warning about member count, because this one type
 * gathers the many host calls the module makes.
 */
@Suppress("TooManyFunctions")
interface MailListModuleAdapter {

    /**
     * Takes a folder id and returns a plain Int, so callers get a count even for a folder with no
     * children.
     */
    fun getSubFoldersCountForFolder(folderId: Long): Int

    /**
     * The Intent is nullable, so callers must check for null before they start an activity with
     * it.
     */
    fun getFolderManagementActivityIntent(activity: Activity, accountId: Long, folder: Folder): Intent?

    fun setSelectedFolderAndAccountInDrawer(selectedFolder: Folder, accountId: Long)

    /**
     * Returns a non-null Folder, so a caller always gets a folder to show for the account once the
     * suspend call resumes.
     */
    suspend fun getDefaultFolder(accountId: Long): Folder

    fun isPGPEnabled(accountId: Long): Boolean

    /**
     * Shares its flag name with directlyDeleteNotUndoableSwipes below, which reads it back.
     */
    fun setDirectlyDeleteNotUndoableSwipes(directlyDelete: Boolean)

    fun directlyDeleteNotUndoableSwipes(): Boolean

    suspend fun isSpamFolder(folder: Folder): Boolean

    suspend fun isTrashFolder(folder: Folder): Boolean

    fun isPGPPossible(accountId: Long): Boolean

    /**
     * Mail ids come as a Set, so each id appears at most once in a single delete call.
     */
    suspend fun deleteMails(folderType: Int, mailIds: Set<Long>, accountId: Long)

    /**
     * Unlike deleteMails, this takes a folderId and lists, and it passes the starred mail ids
     * apart from the plain ids.
     */
    suspend fun undoDeletion(
        folderType: Int,
        folderId: Long,
        mailIds: List<Long>,
        starredMails: List<Long>
    )

    /**
     * Not a suspend function, unlike deleteMails, so callers can invoke it outside a coroutine.
     */
    fun moveMessages(selectedIds: Set<Long>, targetFolderId: Long)

    fun getWebDe3WayCheckedFolderName(accountId: Long, folderType: Int, folderName: String): String

    fun startSearchActivity(activity: Activity, accountId: Long)

    fun onOneInboxChange(accountId: Long, isOneInboxChosen: Boolean)

    /**
     * The Boolean result lets the caller branch on the outcome of the refresh.
     */
    suspend fun refreshFolder(accountId: Long, folder: Folder): Boolean

    /**
     * There are two levels of absence here: a null result and an empty Optional. A caller must
     * check both before reading the message.
     */
    fun loadMailListPclFromLocalDatabase(accountId: Long): Optional<PCLMessage>?

    fun getMailPclActionExecutor(): PCLActionExecutor

    fun isNewsletterWebviewPacsConfigured(accountId: Long): Boolean

    fun isNewsletterWebviewFeatureActivatedForAccount(accountId: Long): Boolean

    fun didNewsletterWebviewHandshakeFail(): Boolean

    suspend fun loadMoreMails(accountId: Long, folder: Folder)

    fun getCriteoPublisherId(): String

    fun showActivatePGPOnMobileDialogFragment(
        accountId: Long,
        mailId: Long,
        folder: Folder,
        context: Context,
        fragmentManager: FragmentManager
    )

    /**
     * The starred argument gives the target state directly, so repeating the call with the same
     * value sets the same state again.
     */
    fun toggleStar(accountId: Long, mailId: Long, starred: Boolean)

    /**
     * The result is nullable, so a caller must handle a folder id that yields no type.
     */
    suspend fun getFolderType(folderId: Long): Int?

    fun isOneInboxEnabledByPacs(accountId: Long): Boolean

    fun isAccountNewsletterPermission(accountId: Long): Boolean

    fun isAccountShoppingPermission(accountId: Long): Boolean

    fun isAccountSocialMediaPermission(accountId: Long): Boolean

    /**
     * Calls that omit accountId pass -333L. In Kotlin, an overriding implementation inherits this
     * default and cannot declare its own.
     */
    fun getListOfSupportedActions(folderType: Int, accountId: Long = -333L): List<String>

    fun isOneInboxSpotLightToggleShown(accountId: Long): Boolean

    suspend fun getOneInboxOnText(): String

    suspend fun getOneInboxOffText(): String

    suspend fun getOneInboxSpotLightText(): String

    fun isOneInboxSpotLightExpandIconShown(accountId: Long): Boolean

    fun isOneInboxEnabledByPacsOrCocos(accountId: Long): Boolean

    fun isOneInboxFeatureActivatedForAccount(accountId: Long): Boolean

    fun isIAPUpsellFeatureActivatedForAccount(accountId: Long): Boolean

    fun isAdFreeCustomer(): Boolean

    fun getObfuscatedUserIdForIAP(accountId: Long): String

    fun setOneInboxSpotLightToggleShown(accountId: Long)

    fun setOneInboxSpotLightExpandIconShown(accountId: Long)

    /**
     * The activity may be null, so the click handling must cope without one. The active filters
     * come as a Set.
     */
    fun onMailListItemClick(
        mailListContentItem: MailListContentItem,
        folderType: Int,
        activity: Activity?,
        snackbarContainer: View,
        filters: Set<MailFilter>
    )

    /**
     * This overload is suspend and takes a whole list item. The non-suspend overload below takes
     * raw account, section, label and media code values instead.
     */
    suspend fun track(
        mailListItem: MailListItem,
        trackerType: TrackerType,
    )

    fun track(
        accountId: Long,
        trackerSection: TrackerSection,
        trackingLabels: String,
        mediaCode: String,
    )

    fun trackCustomUrl(url: String)

    /**
     * As in deleteMails, the mail ids are a Set, so each id is tracked at most once per call.
     */
    fun trackMailAction(section: TrackerSection, folderType: Int, mailIds: Set<Long>, accountId: Long)

    fun trackMailListSmartCategory(section: TrackerSection, accountId: Long, folderType: Int, mailCount: Int)

    fun provideTracker(): Tracker

    fun setAdvertisementStatusHideAds(accountId: Long)

    fun updateLastVisitDateOfFolder(accountId: Long, folder: Folder)

    fun setComingFrom(hostActivity: HostActivityApi, isSmartInboxFolderType: Boolean)

    fun updateReminderShownTime(accountId: Long)

    /**
     * Returns null for a uuid that maps to no account, so callers must handle the missing case.
     */
    fun getAccountId(accountUuid: String): Long?

    fun provideOutboxRepo(): dagger.Lazy<OutboxRepo>

    /**
     * Like the other dagger.Lazy providers here, the dependency is only resolved when get() is
     * first called, and later get() calls on the same Lazy return the same instance.
     */
    fun provideDraftRepo(): dagger.Lazy<DraftRepo>

    fun provideMailDatabase(): dagger.Lazy<MailDatabase>

    /**
     * Takes only the account and the folder type, not a Folder object.
     */
    fun emptyFolder(accountId: Long, folderType: Int)

    fun markInboxAdAsRead(nmaUid: String)

    fun onFolderSelected(hostActivityApi: HostActivityApi, accountId: Long, folder: Folder, folderType: Int)

    fun getPersonalizedAdsBundle(): Bundle

    /**
     * Every string argument may be null, while accountId is required.
     */
    fun getAdTargeting(
        adTrackerSource: String?,
        tagId: String?,
        categoryType: String?,
        accountId: Long
    ): AdTargeting

    fun isCriteoAdFeatureEnabled(): Boolean

    fun isGoogleInboxAdFeatureEnabled(): Boolean

    fun createAdConfiguration(
        activity: FragmentActivity,
        adPlacement: AdPlacement,
        accountId: Long
    ): AdConfiguration

    fun getTrackingLabelsForSwipeToDeleteEntryPoint(gmxCom: Boolean): String

    fun isGMXCom(accountId: Long): Boolean

    /**
     * Maps a placement location to the AdPlacement object that createAdConfiguration expects.
     */
    fun getAdPlacement(placement: AdPlacementLocation): AdPlacement

    fun refreshInboxAds(accountUuid: String)

    fun getAttachmentGalleryIntent(
        attachmentId: Long,
        mailId: Long,
        currentAccountId: Long
    ): Intent?

    fun getPclProvider(): PCLProvider

    fun getAccountEmail(accountId: Long): String

    fun startMailCompose(activity: Activity?, accountId: Long)

    fun onShowLoginWizardClicked(context: Context?, accountId: Long)

    fun shouldShowLoginWizardReminder(accountId: Long): Boolean

    fun getAccountUuid(accountId: Long): String

    fun incrementInterstitialShownCount()

    fun isConnectedToInternet(): Boolean

    fun isInterstitialEnabledAndNotAdFree(): Boolean

    /**
     * The caller supplies the time in milliseconds, so tests or callers can pass any clock value.
     */
    fun setInterstitialShownTimestamp(currentTimeMillis: Long)

    fun enableListInsertionTimeout(currentAccountId: Long)

    fun handleAdClick(
        mailListInboxAdItem: MailListContentItem,
        folderType: Int,
        activity: FragmentActivity,
        mailListSnackbarContainer: View
    )

    fun provideTrustedDialogRepo(): dagger.Lazy<TrustedDialogRepo>

    fun onUpsellingSuccess(accountId: Long)

    fun isCategoryNavigationExpanded(accountId: Long): Boolean

    fun setCategoryNavigationExpanded(accountId: Long, isExpanded: Boolean)

    fun shouldStartInAppFlow(): Boolean

    suspend fun getSmartInboxMailListFolders(selectedAccountId: Long): List<MailListFolderItem>

    fun getAccountUUID(accountId: Long): String

    fun provideInboxAdsRepository(): dagger.Lazy<InboxAdsRepository>

    fun provideInboxAdDatabase(): dagger.Lazy<InboxAdRoomDatabase>

    fun getSwipe2UpsellConfigBlock(): Swipe2UpsellInterface

    @Throws(InterruptedException::class)
    fun isEntryPointAvailableBlocking(isGMXCom: Boolean): Boolean

    fun isSwipe2UpsellFeatureActivatedForAccount(accountId: Long): Boolean

    fun isInterstitialAllowed(accountId: Long): Boolean

    /**
     * The nullable Boolean gives three outcomes: true, false or null, and callers must treat null
     * as a separate case.
     */
    fun displayInterstitial(
        interstitialActivity: Activity,
        doubleClickInterstitialCallback: DoubleClickInterstitialCallback,
        accountId: Long,
        adPlacementLocation: AdPlacementLocation
    ): Boolean?

    fun provideAdManagerBuilderExtension(): dagger.Lazy<AdManagerBuilderExtensionInterface>

    fun isCurrentFragmentMailMainFragment(fragment: Fragment): Boolean

    /**
     * The Menu is passed in to be adjusted for the current selection, account and folder type.
     */
    fun prepareMenu(mailSelector: MailSelectorInterface, accountId: Long, folderType: Int, menu: Menu)

    /**
     * Returns a Boolean, so the caller can report whether the menu item was handled.
     */
    fun onActionItemClicked(
        actionHandler: MailListMenuActionHandler,
        mailSelector: MailSelectorInterface,
        accountId: Long,
        folder: Folder,
        folderType: Int,
        item: MenuItem
    ): Boolean

    /**
     * Takes the exception together with a message describing its context.
     */
    fun submitHandledCrash(exception: Exception, message: String)

    /**
     * Suspend, so the drawer selection happens inside the caller's coroutine. It depends on
     * whether One Inbox is active.
     */
    suspend fun selectCorrectFolderInDrawer(
        fragment: Fragment,
        accountId: Long,
        isOneInboxActive: Boolean
    )
}
