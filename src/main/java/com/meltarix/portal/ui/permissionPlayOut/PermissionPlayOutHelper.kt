package com.meltarix.portal.ui.permissionPlayOut

import android.content.Context
import com.meltarix.portal.account.Account
import com.meltarix.portal.manager.PermissionPlayOutMode
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The permission play-out's rules, kept per account, and its service (string resource ppp_service_url):
 * the forced layer it holds for an account, the access token for the consent page, and the page.
 * The mode and the access-token time limit are settings in the same store.
 */
class PermissionPlayOutHelper(context: Context, private val okHttpClient: OkHttpClient, private val serviceUrl: String) {
    private val store = context.getSharedPreferences("permission_play_out", Context.MODE_PRIVATE)

    fun getLastChecked(accountUuid: String): Long = store.getLong("lastChecked_$accountUuid", 0L)

    fun setChecked(accountUuid: String) = store.edit().putLong("lastChecked_$accountUuid", System.currentTimeMillis()).apply()

    fun setShown(accountUuid: String) = store.edit().putLong("lastShown_$accountUuid", System.currentTimeMillis()).apply()

    /** An account is checked at most once a day, and not within a week after a forced layer was shown to it. */
    fun canInitPpp(accountUuid: String): Boolean {
        val now = System.currentTimeMillis()
        return now - getLastChecked(accountUuid) >= CHECK_INTERVAL &&
            now - store.getLong("lastShown_$accountUuid", 0L) >= SHOWN_INTERVAL
    }

    /** A leadgen layer is a forced layer: it is shown unless the mode allows the campaign layer only. */
    fun canInitLeadgenPpp(layer: String) = layer.isNotEmpty() && getPPPMode() != PermissionPlayOutMode.CAMPAIGN

    fun getPPPMode() = PermissionPlayOutMode.valueOf(store.getString("mode", null) ?: PermissionPlayOutMode.ALL.name)

    fun getMaxTimeForAccessTokenCreation(): Long = store.getLong("maxTimeForAccessTokenCreation", 10_000L)

    /** The layer the service forces on the account; "" when there is none. */
    suspend fun getForcedLayer(account: Account): String = await(request("forcedLayer", account))

    fun getPPPSettings(account: Account) =
        PPPSettings("$serviceUrl/page", okHttpClient.newCall(request("token", account)).execute().text(), "", "campaign")

    suspend fun getPPPSettings(account: Account, forcedLayer: String) =
        PPPSettings("$serviceUrl/page", await(request("token", account)), forcedLayer, "forced")

    private fun request(path: String, account: Account) = Request.Builder()
        .url("$serviceUrl/$path".toHttpUrl().newBuilder().addQueryParameter("account", account.uuid).build())
        .build()

    private fun Response.text(): String = use {
        if (!isSuccessful) throw IOException("PPP service answered $code")
        body!!.string()
    }

    /** Runs the call so that a cancelled coroutine (a time-out) cancels it. */
    private suspend fun await(request: Request): String = suspendCancellableCoroutine { continuation ->
        val call = okHttpClient.newCall(request)
        continuation.invokeOnCancellation { call.cancel() }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = continuation.resumeWithException(e)

            override fun onResponse(call: Call, response: Response) {
                try {
                    continuation.resume(response.text())
                } catch (e: IOException) {
                    continuation.resumeWithException(e)
                }
            }
        })
    }

    private companion object {
        val CHECK_INTERVAL = TimeUnit.DAYS.toMillis(1)
        val SHOWN_INTERVAL = TimeUnit.DAYS.toMillis(7)
    }
}
