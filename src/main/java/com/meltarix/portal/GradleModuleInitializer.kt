/*
 * Collects the app's module adapters through its constructor, and in initialize hands three of
 * them to module singletons: the mail database to DatabaseModule, the plugin's tracker to
 * TrackingModule, and the compose plugin with the crash-tracking adapter to ComposeModule. The
 * other adapters sit in public properties, where code holding this object reads them later.
 * MailApplication.onCreate calls initialize right after it sets the application component, and
 * before the version tracking and the remote config load. So these modules are set up before
 * anything that runs after that point reads them.
 */
package com.meltarix.portal

import android.content.Context
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.database.DatabaseModule
import com.meltarix.portal.android.mail.compose.ComposeModule
import com.meltarix.portal.android.mail.tracking.TrackingModule
import com.meltarix.portal.core.MailComposeModulePlugin
import com.meltarix.portal.core.MailDraftSyncModuleAdapter
import com.meltarix.portal.core.MailOutboxSyncModuleAdapter
import com.meltarix.portal.core.MailPgpModulePlugin
import com.meltarix.portal.core.MailSyncModuleAdapterImpl
import com.meltarix.portal.core.SecurityVerificationModuleAdapterImpl
import com.meltarix.portal.feedbackdialog.FeedbackDialogAdapter
import com.meltarix.portal.gradlemoduleadapter.DomainsModuleAdapter
import com.meltarix.portal.gradlemoduleadapter.NetIdModuleAdapterImpl
import com.meltarix.portal.trackandtrace.TrackAndTraceAdapter
import com.meltarix.portal.tracking.TrackingModulePlugin
import com.meltarix.portal.trackingcrashes.TrackingCrashesAdapterImpl
import com.meltarix.portal.trusteddialog.TrustedDialogAdapter
import com.meltarix.portal.ui.login.MailLoginAdapter
import com.meltarix.portal.ui.maillist.MailListModuleAdapterImpl
import com.meltarix.portal.ui.newsletter.LottieColorsProviderImpl
import com.meltarix.portal.ui.newsletter.NewsletterWebViewAdapterImpl
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient

/**
 * Initialises the feature modules at start with the app's adapters; it holds the adapters of the
 * modules that take them later.
 */
class GradleModuleInitializer(
    private val context: Context,
    private val trackingModulePlugin: TrackingModulePlugin,
    val okHttpClient: OkHttpClient,
    val domainsModuleAdapter: DomainsModuleAdapter,
    val mailComposeModulePlugin: MailComposeModulePlugin,
    val mailPgpModulePlugin: MailPgpModulePlugin,
    val mailDraftSyncModuleAdapter: MailDraftSyncModuleAdapter,
    val mailOutboxSyncModuleAdapter: MailOutboxSyncModuleAdapter,
    val mailSyncModuleAdapter: MailSyncModuleAdapterImpl,
    val trackAndTraceAdapter: TrackAndTraceAdapter,
    val mailLoginAdapter: MailLoginAdapter,
    val trustedDialogAdapter: TrustedDialogAdapter,
    val preferences: Preferences,
    val feedbackDialogAdapter: FeedbackDialogAdapter,
    private val mailListModuleAdapter: MailListModuleAdapterImpl,
    val newsletterWebviewModuleAdapter: NewsletterWebViewAdapterImpl,
    val lottieColorsProvider: LottieColorsProviderImpl,
    val securityVerificationModuleAdapter: SecurityVerificationModuleAdapterImpl,
    val backgroundDispatcher: CoroutineDispatcher,
    val netIdModuleAdapter: NetIdModuleAdapterImpl,
    val trackingCrashesAdapter: TrackingCrashesAdapterImpl
) {
    /**
     * The modules whose components the compose module reads come first; the draft sync, outbox
     * sync, known receivers and e-mail-made-in-Germany domains modules need no start.
     */
    fun initialize() {
        // DatabaseModule keeps its component in a lateinit property, so any
        // getRoomDatabaseComponent call before this line throws. Calling init again replaces the
        // component with one built around the database given here. get() runs at this call, so the
        // database object is obtained during start.
        DatabaseModule.init(mailListModuleAdapter.provideMailDatabase().get())
        // The tracker is read from the plugin once, at this call, and handed to TrackingModule.
        TrackingModule.init(trackingModulePlugin.tracker)
        // Moving this line above the two before it would break the order that the method's comment
        // sets out.
        ComposeModule.init(context, mailComposeModulePlugin, trackingCrashesAdapter)
    }
}
