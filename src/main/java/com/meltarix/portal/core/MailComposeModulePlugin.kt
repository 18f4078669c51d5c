/*
 * Answers the compose module's questions for the app. Account data and brand come from
 * Preferences, and per-account flags sit in shared preferences under a key prefix plus the account
 * id. Upselling and ad state go through PayMailManager, while attachments and bodies come from the
 * mail database and the back-end client. Downloads land in the cache or files directory, and
 * outgoing mails are built by hand as multipart MIME files in the cache. Methods that need an
 * account go through requireAccount and fail with RequestException when the account is not stored.
 */
package com.meltarix.portal.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.text.TextUtils
import android.webkit.WebSettings
import androidx.appcompat.app.AppCompatActivity
import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.database.room.MailDatabase
import com.meltarix.portal.android.database.room.entities.AttachmentEntity
import com.meltarix.portal.android.inapppurchase.data.EntryPointIntentData
import com.meltarix.portal.android.lib.RequestException
import com.meltarix.portal.android.mail.compose.ComposeModule
import com.meltarix.portal.android.mail.compose.ComposeModule.AccountBrand
import com.meltarix.portal.android.mail.compose.data.ComposeAccount
import com.meltarix.portal.android.mail.compose.data.ComposeIapEntryPoint
import com.meltarix.portal.android.mail.compose.data.ComposeIdentity
import com.meltarix.portal.android.mail.compose.data.QuotedMailAction
import com.meltarix.portal.android.mail.compose.data.attachment.ComposeAttachmentRepresentation
import com.meltarix.portal.android.mail.compose.helper.InsertableHtmlContent
import com.meltarix.portal.android.mail.compose.rest.ComposeServiceCommunicator
import com.meltarix.portal.android.mail.login.view.LoginActivity
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.helper.ConnectivityManagerWrapper
import com.meltarix.portal.iap.EntryPoint
import com.meltarix.portal.manager.PayMailManager
import com.meltarix.portal.network.MailBackendClient
import com.meltarix.portal.ui.pinlock.PinLockManager
import de.web.mobile.android.mail.R
import io.reactivex.Observable
import io.reactivex.Single
import timber.log.Timber
import java.io.File
import java.io.IOException
import java.util.Base64

/**
 * The app's side of the compose feature: accounts and their settings, upselling, connectivity, the
 * pin lock, and downloads from the mail back-end.
 */
class MailComposeModulePlugin(
    private val context: Context,
    private val preferences: Preferences,
    private val featureManager: FeatureManager,
    private val payMailManager: PayMailManager,
    private val pinLockManager: PinLockManager,
    private val connectivityManagerWrapper: ConnectivityManagerWrapper,
    private val mailBackendClient: MailBackendClient,
    private val mailDatabase: MailDatabase
) : ComposeModule.ComposeModulePlugin {

    /**
     * The shared preferences holding the per-account compose flags; the parameter named settings
     * in applyDayAndNightSetting hides this field inside that method.
     */
    private val settings = preferences.preferences

    override fun getComposeAccount(accountId: Long): ComposeAccount {
        val account = preferences.getAccount(accountId)
        // The brand checks run in this order and the first true one wins; an unknown account id
        // gives UNKNOWN.
        val brand = when {
            account == null -> AccountBrand.UNKNOWN
            account.isWEBDE -> AccountBrand.WEB_DE
            account.isGMXNet -> AccountBrand.GMX_NET
            account.isGMXCom -> AccountBrand.GMX_COM
            account.isMailcom -> AccountBrand.MAIL_COM
            account.isEue -> AccountBrand.ONE_AND_ONE
            else -> AccountBrand.UNKNOWN
        }
        return ComposeAccount(accountId, account?.uuid, account?.email, account?.name, account?.signature, brand)
    }

    /** The account used last, else the first account, else -1. */
    override fun getDefaultAccountId(): Long =
        preferences.getLastUsedAccountId(preferences.availableAccounts.firstOrNull()?.id ?: -1)

    override fun isAccountAvailable(): Boolean = preferences.availableAccounts.isNotEmpty()

    /**
     * Starts as false and turns true once syncKeys has run for the account.
     */
    override fun isPgpEnabled(accountId: Long): Boolean = settings.getBoolean(KEY_PGP_KEYS_SYNCED + accountId, false)

    /** The size of the account's stored attachments. */
    override fun getMailQuotaSizeInBytes(accountId: Long): Long = mailDatabase.readableDatabase.rawQuery(
        "SELECT TOTAL(a.size) FROM attachments a JOIN mails m ON a.mailId = m.id WHERE m.accountId = ?",
        arrayOf(accountId.toString())
    ).use { if (it.moveToFirst()) it.getLong(0) else 0 }

    /**
     * WebSettings.forceDark is deprecated on newer API levels, which this annotation silences.
     */
    @Suppress("DEPRECATION")
    override fun applyDayAndNightSetting(resources: Resources, settings: WebSettings) {
        // Only the night bits of uiMode are compared, so any other state, undefined included,
        // gives light rendering.
        val night = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        settings.forceDark = if (night) WebSettings.FORCE_DARK_ON else WebSettings.FORCE_DARK_OFF
    }

    /** Marks the quoted mail as answered or forwarded. */
    override fun setMailFlag(accountId: Long, mailId: Long, quotedMailAction: QuotedMailAction) {
        // Any action other than FORWARD, replies included, sets the answered column.
        val column = if (quotedMailAction == QuotedMailAction.FORWARD) "forwarded" else "answered"
        mailDatabase.writableDatabase.execSQL(
            "UPDATE mails SET $column = 1 WHERE id = ? AND accountId = ?", arrayOf<Any>(mailId, accountId)
        )
        mailDatabase.notifyChanged()
    }

    /**
     * Stays true until setFirstTimeRunFalse writes false for this account.
     */
    override fun isFirstTimeRun(accountId: Long): Boolean = settings.getBoolean(KEY_FIRST_TIME_RUN + accountId, true)

    override fun setFirstTimeRunFalse(accountId: Long) {
        settings.edit().putBoolean(KEY_FIRST_TIME_RUN + accountId, false).apply()
    }

    /**
     * Throws RequestException when the account is not stored, before any communicator is built.
     */
    @Throws(RequestException::class)
    override fun getComposeNetworkCommunicator(accountId: Long): ComposeServiceCommunicator =
        ComposeServiceCommunicator(requireAccount(accountId), mailBackendClient)

    /** Downloads the attachment into the cache. */
    override fun downloadAttachment(attachmentId: Long, accountId: Long): Single<AttachmentEntity> = Single.fromCallable {
        // The attachment is looked up only among the given account's mails; when no row matches,
        // IOException is thrown and Single.fromCallable passes it on as an error.
        val attachment = mailDatabase.readableDatabase.rawQuery(
            "SELECT a.mailId, a.remoteUri, a.name, a.contentType, a.size, a.isInline FROM attachments a " +
                "JOIN mails m ON a.mailId = m.id WHERE a.id = ? AND m.accountId = ?",
            arrayOf(attachmentId.toString(), accountId.toString())
        ).use {
            if (!it.moveToFirst()) throw IOException("No attachment $attachmentId in account $accountId")
            // The column order matches the SELECT above; any non-zero isInline value means true.
            AttachmentEntity(it.getLong(0), it.getString(1), it.getString(2), it.getString(3), it.getLong(4), it.getInt(5) != 0)
        }
        // The file is named by attachment id and overwritten on each download; the entity is
        // returned only after the bytes are written.
        attachmentFile(attachmentId).writeBytes(mailBackendClient.download(requireAccount(accountId), attachment.remoteUri))
        attachment
    }

    /** Lets the user pick files from the device's documents. */
    override fun startSmartDriveActivityInSelectMode(accountId: Long, activity: AppCompatActivity) {
        activity.startActivityForResult(
            Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true),
            REQUEST_SELECT_FILES
        )
    }

    /** The downloaded attachment's file. */
    override fun downloadAttachmentThumbnailUri(attachmentId: Long, accountId: Long): Observable<Uri> =
        downloadAttachment(attachmentId, accountId).map { Uri.fromFile(attachmentFile(attachmentId)) }.toObservable()

    /** The app holds no PGP keys of its own: the account counts as set up for PGP from here on. */
    override fun syncKeys(password: String, accountId: Long, requestFeedback: Boolean) {
        // Writes the flag that isPgpEnabled reads, so PGP counts as enabled for this account from
        // then on.
        settings.edit().putBoolean(KEY_PGP_KEYS_SYNCED + accountId, true).apply()
    }

    /** Writes the mail as a MIME message into the cache; null when the account or an attachment can't be read. */
    override fun saveAndGetMimeMessageFile(
        accountId: Long,
        identity: ComposeIdentity?,
        attachments: List<ComposeAttachmentRepresentation>,
        subject: String,
        bodyText: String,
        quotedContent: InsertableHtmlContent?
    ): String? = try {
        // An unknown account throws here, and the catch below turns this and any other exception
        // into a logged null.
        val account = requireAccount(accountId)
        // Without an identity, the account's own name and address are used as the sender.
        val from = identity ?: ComposeIdentity(account.name, account.email)
        // The typed text is HTML-escaped and its line breaks become <br>; the quoted HTML is
        // appended after it unescaped.
        val html = TextUtils.htmlEncode(bodyText).replace("\n", "<br>") + (quotedContent?.html ?: "")
        // Header lines end with CRLF as MIME requires; the sender name and the subject go out as
        // base64 encoded words, so non-ASCII text survives.
        val message = StringBuilder()
            .append("From: ${encode(from.name.orEmpty())} <${from.email}>\r\nSubject: ${encode(subject)}\r\n")
            .append("MIME-Version: 1.0\r\nContent-Type: multipart/mixed; boundary=\"$BOUNDARY\"\r\n")
            .append(part("text/html; charset=UTF-8", null, html.toByteArray()))
        // Each attachment is read whole into memory and becomes one base64 part; an unreadable URI
        // throws and drops the whole message.
        attachments.forEach {
            val content = context.contentResolver.openInputStream(it.uri)?.use { input -> input.readBytes() }
                ?: throw IOException("Cannot read ${it.uri}")
            message.append(part("${it.contentType}; name=\"${it.name}\"", it.name, content))
        }
        // The file name is the current time in milliseconds, the closing boundary is added just
        // before writing, and the method returns the file's path.
        File(context.cacheDir, "outgoing").apply { mkdirs() }.resolve("${System.currentTimeMillis()}.eml")
            .apply { writeText(message.append("\r\n--$BOUNDARY--\r\n").toString()) }.path
    } catch (e: Exception) {
        // Every failure, I/O or not, is logged and reaches the caller as null.
        Timber.e(e, "Failed to write the MIME message")
        null
    }

    override fun getObfuscatedUserIdEmptyErrorMessage(): String = context.getString(R.string.iap_error_user_id_empty)

    override fun createLoginScreenIntent(context: Context): Intent = Intent(context, LoginActivity::class.java)

    override fun getEntryPointIntentData(accountId: Long, entrypoint: String): EntryPointIntentData {
        val account = preferences.getAccount(accountId)
        // An unknown account gives an empty login name and user id rather than an error.
        return EntryPointIntentData(
            account?.loginName.orEmpty(), entrypoint, account?.obfuscatedUserIdForIAP.orEmpty(),
            context.getString(R.string.brand), "freeMail"
        )
    }

    override fun isIapFeatureEnabled(accountId: Long): Boolean =
        featureManager.isFeatureActivatedForAccount(accountId, FeatureEnum.IAP_UPSELLING)

    override fun getIapEntryPointName(accountId: Long, composeIapEntryPoint: ComposeIapEntryPoint): String =
        EntryPoint.getEntryPointForAccount(preferences.getAccount(accountId)?.isGMXCom == true, composeIapEntryPoint.entryPoint)

    /** Downloads the mail's body into the app's files; false when the mail or its body is unknown. */
    override fun downloadBody(mailId: Long): Observable<Boolean> = Observable.fromCallable {
        val mail = mailDatabase.getMails("id = ?", mailId.toString()).firstOrNull()
        val bodyUri = mail?.mailBodyUri
        if (bodyUri == null) {
            false
        } else {
            // Throws RequestException when the mail's account is no longer stored, which fails the
            // Observable.
            val body = mailBackendClient.download(requireAccount(mail.accountId), bodyUri)
            // The body file is named by mail id and replaced on each download.
            File(context.filesDir, "bodies").apply { mkdirs() }.resolve(mailId.toString()).writeBytes(body)
            true
        }
    }

    /**
     * Counts as connected when the wrapper names some active network type; null means no network.
     */
    override fun isConnectedToInternet(): Boolean = connectivityManagerWrapper.getActiveNetworkTypeName() != null

    override fun showPinLockIfNeeded(activity: Activity) = pinLockManager.showPinLockIfNeeded(activity)

    override fun isUpSellingPossible(accountId: Long): Boolean =
        preferences.getAccount(accountId)?.let { payMailManager.isUpsellingPossible(it) } ?: false

    /**
     * The saved time defaults to 0, so an account that was never upselled is never recent; after a
     * save at time t, this stays true until t plus 86,400,000 ms.
     */
    override fun hasRecentlyUpselled(accountId: Long): Boolean =
        System.currentTimeMillis() - settings.getLong(KEY_UPSELLED_AT + accountId, 0) < RECENT_UPSELLING_MILLIS

    override fun onUpsellingSuccess(accountId: Long) {
        // The time is stored first, and disableAds then switches ads off if the account is still
        // stored.
        settings.edit().putLong(KEY_UPSELLED_AT + accountId, System.currentTimeMillis()).apply()
        disableAds(accountId)
    }

    override fun getMediaCodeForTracking(): String = context.getString(R.string.iap_media_code)

    /**
     * A paid account is one where upselling is not possible; an unknown account is not a paid one.
     */
    override fun isPayMailAccount(accountId: Long): Boolean =
        preferences.getAccount(accountId)?.let { !payMailManager.isUpsellingPossible(it) } ?: false

    override fun disableAds(accountId: Long) {
        preferences.getAccount(accountId)?.let { payMailManager.setAdvertisementStatus(PayMailManager.STATUS_AD_FREE, it) }
    }

    @Throws(RequestException::class)
    private fun requireAccount(accountId: Long): Account =
        preferences.getAccount(accountId) ?: throw RequestException("No account $accountId")

    /**
     * Creates the cache subdirectory on every call, so the returned path can be written straight
     * away.
     */
    private fun attachmentFile(attachmentId: Long) =
        File(context.cacheDir, "attachments").apply { mkdirs() }.resolve(attachmentId.toString())

    /**
     * Builds an RFC 2047 encoded word, which is the UTF-8 bytes in base64 between =?UTF-8?B? and
     * ?=.
     */
    private fun encode(text: String) = "=?UTF-8?B?${Base64.getEncoder().encodeToString(text.toByteArray())}?="

    /**
     * Each part opens with the boundary line, gets a Content-Disposition only when a file name is
     * given, and carries its content base64 encoded in the MIME encoder's 76-character lines.
     */
    private fun part(contentType: String, fileName: String?, content: ByteArray) =
        "\r\n--$BOUNDARY\r\nContent-Type: $contentType\r\n" +
            (fileName?.let { "Content-Disposition: attachment; filename=\"$it\"\r\n" } ?: "") +
            "Content-Transfer-Encoding: base64\r\n\r\n" + Base64.getMimeEncoder().encodeToString(content) + "\r\n"

    private companion object {
        /**
         * Prefixes for per-account keys; the account id is appended to each, so account 5's PGP
         * flag is stored under compose_pgp_keys_synced_5.
         */
        const val KEY_PGP_KEYS_SYNCED = "compose_pgp_keys_synced_"
        const val KEY_FIRST_TIME_RUN = "compose_first_time_run_"
        const val KEY_UPSELLED_AT = "compose_upselled_at_"
        /**
         * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
         */
        const val RECENT_UPSELLING_MILLIS = 24 * 60 * 60 * 1000L
        const val REQUEST_SELECT_FILES = 4711
        /**
         * Separates the MIME parts; each part starts with -- and this text, and the message ends
         * with the same text followed by --.
         */
        const val BOUNDARY = "compose-part"
    }
}
