/*
 * Wires the compose feature into the app. The host passes a ComposeModulePlugin and a
 * crash-tracking adapter to init, which collects repositories from the database, known-receivers,
 * draft-sync, outbox-sync, domain and tracking modules and builds one Dagger component from them.
 * That component lives in a single companion field and is handed out through composeComponent, so
 * init has to run before anything reads composeComponent. The plugin is how compose code calls
 * back into the host for account data, settings, network access, attachments, purchases and
 * navigation.
 */
package com.meltarix.portal.android.mail.compose

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.webkit.WebSettings
import androidx.appcompat.app.AppCompatActivity
import com.meltarix.portal.android.database.DatabaseModule
import com.meltarix.portal.android.database.room.entities.AttachmentEntity
import com.meltarix.portal.android.inapppurchase.data.EntryPointIntentData
import com.meltarix.portal.android.lib.RequestException
import com.meltarix.portal.android.mail.compose.data.ComposeAccount
import com.meltarix.portal.android.mail.compose.data.ComposeIapEntryPoint
import com.meltarix.portal.android.mail.compose.data.ComposeIdentity
import com.meltarix.portal.android.mail.compose.data.QuotedMailAction
import com.meltarix.portal.android.mail.compose.data.attachment.ComposeAttachmentRepresentation
import com.meltarix.portal.android.mail.compose.di.ComposeComponent
import com.meltarix.portal.android.mail.compose.di.ComposeInjectionComponent
import com.meltarix.portal.android.mail.compose.di.ComposeInjectionModule
import com.meltarix.portal.android.mail.compose.di.DaggerComposeInjectionComponent
import com.meltarix.portal.android.mail.compose.helper.InsertableHtmlContent
import com.meltarix.portal.android.mail.compose.rest.ComposeServiceCommunicator
import com.meltarix.portal.android.mail.draftsync.DraftSyncModule
import com.meltarix.portal.android.mail.emig.EmigDomainsModule
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversModule
import com.meltarix.portal.android.mail.outboxsync.OutboxSyncModule
import com.meltarix.portal.android.mail.tracking.TrackingCrashesAdapter
import com.meltarix.portal.android.mail.tracking.TrackingModule
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Has no instance state; everything is in the nested types and the companion object.
 */
class ComposeModule {

    enum class AccountBrand {
        GMX_NET,
        WEB_DE,
        GMX_COM,
        MAIL_COM,
        ONE_AND_ONE,
        UNKNOWN
    }

    /**
     * Host-side callbacks. The instance given to init is stored in the injection module as
     * pluginApi, so every call here runs against the host's implementation.
     */
    interface ComposeModulePlugin {

        companion object {

            const val MADE_IN_GERMANY_URL = "http://www.e-mail-made-in-germany.de/"
        }

        fun getComposeAccount(accountId: Long): ComposeAccount

        fun getDefaultAccountId(): Long

        fun isAccountAvailable(): Boolean

        fun isPgpEnabled(accountId: Long): Boolean

        fun getMailQuotaSizeInBytes(accountId: Long): Long

        fun applyDayAndNightSetting(resources: Resources, settings: WebSettings)

        fun setMailFlag(accountId: Long, mailId: Long, quotedMailAction: QuotedMailAction)

        fun isFirstTimeRun(accountId: Long): Boolean

        fun setFirstTimeRunFalse(accountId: Long)

        @Throws(RequestException::class)
        fun getComposeNetworkCommunicator(accountId: Long): ComposeServiceCommunicator

        /**
         * A Single delivers exactly one AttachmentEntity or an error.
         */
        fun downloadAttachment(attachmentId: Long, accountId: Long): Single<AttachmentEntity>

        fun startSmartDriveActivityInSelectMode(accountId: Long, activity: AppCompatActivity)

        /**
         * Thumbnail URIs come as an Observable, which may emit any number of values, unlike the
         * Single-based attachment download.
         */
        fun downloadAttachmentThumbnailUri(attachmentId: Long, accountId: Long): Observable<Uri>

        fun syncKeys(password: String, accountId: Long, requestFeedback: Boolean)

        /**
         * Identity and quoted content may be null, and the nullable String return means callers
         * must handle a missing result.
         */
        fun saveAndGetMimeMessageFile(
            accountId: Long,
            identity: ComposeIdentity?,
            attachments: List<ComposeAttachmentRepresentation>,
            subject: String,
            bodyText: String,
            quotedContent: InsertableHtmlContent?
        ): String?

        fun getObfuscatedUserIdEmptyErrorMessage(): String

        fun createLoginScreenIntent(context: Context): Intent

        fun getEntryPointIntentData(accountId: Long, entrypoint: String): EntryPointIntentData

        fun isIapFeatureEnabled(accountId: Long): Boolean

        fun getIapEntryPointName(accountId: Long, composeIapEntryPoint: ComposeIapEntryPoint): String

        fun downloadBody(mailId: Long): Observable<Boolean>

        fun isConnectedToInternet(): Boolean

        fun showPinLockIfNeeded(activity: Activity)

        fun isUpSellingPossible(accountId: Long): Boolean

        fun hasRecentlyUpselled(accountId: Long): Boolean

        fun onUpsellingSuccess(accountId: Long)

        fun getMediaCodeForTracking(): String

        fun isPayMailAccount(accountId: Long): Boolean

        fun disableAds(accountId: Long)
    }

    companion object {

        /**
         * Only init assigns this, through the private setter. As a lateinit property, reading it
         * before init throws UninitializedPropertyAccessException, and a second init call replaces
         * the component.
         */
        internal lateinit var composeInjectionComponent: ComposeInjectionComponent
            private set

        @JvmStatic
        fun init(
            context: Context,
            composeModulePlugin: ComposeModulePlugin,
            trackingCrashesAdapter: TrackingCrashesAdapter
        ) {
            // The other modules' components are fetched at call time, and their repositories are
            // captured into the injection module once.
            val databaseComponent = DatabaseModule.getRoomDatabaseComponent()
            val knownReceiversComponent = KnownReceiversModule.getKnownReceiversComponent()
            val draftSyncComponent = DraftSyncModule.getDraftSyncComponent()
            val outboxSyncComponent = OutboxSyncModule.getOutboxSyncComponent()

            // The repositories, context, plugin and crash adapter all enter the graph through this
            // single ComposeInjectionModule.
            composeInjectionComponent =
                DaggerComposeInjectionComponent.builder()
                    .composeInjectionModule(
                        ComposeInjectionModule(
                            emigRepo = EmigDomainsModule.getEmigDomainsComponent().getDomainRepo(),
                            mailRepo = databaseComponent.getMailDatabase(),
                            knownReceiverRepo = knownReceiversComponent.getKnownReceiversRepo(),
                            tracker = TrackingModule.getTrackingComponent().getTracker(),
                            draftRepo = draftSyncComponent.getDraftRepo(),
                            addressParser = draftSyncComponent.getAddressParser(),
                            context = context,
                            outboxRepo = outboxSyncComponent.getOutboxRepo(),
                            pluginApi = composeModulePlugin,
                            trackingCrashesAdapter = trackingCrashesAdapter
                        )
                    ).build()
        }

        /**
         * Returns the same object typed as the narrower ComposeComponent. The getter reads the
         * lateinit field on every access, so it throws before init and reflects any re-init.
         */
        val composeComponent: ComposeComponent
            get() = composeInjectionComponent
    }
}
