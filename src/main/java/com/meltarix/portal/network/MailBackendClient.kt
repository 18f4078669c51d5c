package com.meltarix.portal.network

import com.meltarix.portal.account.Account
import com.meltarix.portal.android.mail.mailsync.response.RestMessageHeaderResponse
import com.meltarix.portal.core.restmail.SpamSetting
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.net.URI

/**
 * The app's client for an account's mailbox at the mail back-end (the account's store address).
 */
class MailBackendClient(private val okHttpClient: OkHttpClient) {
    /** A folder as the back-end lists it, with the back-end's id. */
    class RemoteFolder(val id: Long, val name: String, val type: Int, val unreadCount: Int)

    @Throws(IOException::class)
    fun getFolders(account: Account): List<RemoteFolder> {
        val folders = JSONArray(call(account, "folders", null))
        return (0 until folders.length()).map { folders.getJSONObject(it) }.map {
            RemoteFolder(it.getLong("id"), it.getString("name"), it.getInt("type"), it.optInt("unread"))
        }
    }

    @Throws(IOException::class)
    fun getSpamMode(account: Account): SpamSetting.SpamMode =
        SpamSetting.SpamMode.valueOf(JSONObject(call(account, "spamsetting", null)).getString("mode"))

    @Throws(IOException::class)
    fun subscribeSecurityPushes(account: Account) {
        call(account, "securitypush", JSONObject().put("accountUuid", account.uuid))
    }

    @Throws(IOException::class)
    fun unsubscribeSecurityPushes(account: Account) {
        call(account, "securitypush", null, mapOf("accountUuid" to account.uuid), "DELETE")
    }

    /** The newest message headers of a folder (the back-end's folder id), at most limit. */
    @Throws(IOException::class)
    fun getMessageHeaders(account: Account, remoteFolderId: Long, limit: Int): List<RestMessageHeaderResponse> =
        RestMessageHeaderResponse.listFrom(call(account, "folders/$remoteFolderId/messages", null, mapOf("limit" to "$limit")))

    /** The message headers of a folder that the back-end finds for the query. */
    @Throws(IOException::class)
    fun searchMessageHeaders(account: Account, remoteFolderId: Long, query: String): List<RestMessageHeaderResponse> =
        RestMessageHeaderResponse.listFrom(call(account, "search", null, mapOf("folder" to "$remoteFolderId", "query" to query)))

    /**
     * Hands a mail's changes to the back-end: "folder" (the back-end's folder id) moves it, "flagged" and "seen"
     * set its flags, "deleted" removes it.
     */
    @Throws(IOException::class)
    fun updateMessage(account: Account, mailURI: String, changes: JSONObject) {
        call(account, "messages", JSONObject(changes.toString()).put("mailURI", mailURI))
    }

    /** The content at a mail body's or attachment's URI in the account's mailbox. */
    @Throws(IOException::class)
    fun download(account: Account, uri: String): ByteArray = execute(account, uri, null, emptyMap(), null) { it.bytes() }

    private fun call(account: Account, path: String, body: JSONObject?, parameters: Map<String, String> = emptyMap(), method: String? = null): String =
        execute(account, path, body, parameters, method) { it.string() }

    private fun <T> execute(
        account: Account, path: String, body: JSONObject?, parameters: Map<String, String>, method: String?, read: (ResponseBody) -> T
    ): T {
        val store = URI(account.storeUri)
        val url = HttpUrl.Builder().scheme(store.scheme).host(store.host).port(store.port)
            .addPathSegment("mailboxes").addPathSegment(account.loginName).addPathSegments(path)
            .apply { parameters.forEach { (name, value) -> addQueryParameter(name, value) } }.build()
        val request = Request.Builder().url(url).header("Authorization", "Bearer ${account.accessToken}")
        body?.let { request.post(it.toString().toRequestBody("application/json".toMediaType())) }
        method?.let { request.method(it, null) }
        okHttpClient.newCall(request.build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Mail back-end: HTTP ${response.code} for $path")
            return read(response.body!!)
        }
    }
}
