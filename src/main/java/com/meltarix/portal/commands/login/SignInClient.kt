/*
 * Posts token grants as forms to the token endpoint under the base URL, and reads the signed-in
 * user's address from the userinfo endpoint with a bearer token. A refused grant comes out as
 * LoginException, and any other failed reply as IOException.
 */
package com.meltarix.portal.commands.login

import com.meltarix.portal.android.lib.LoginException
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.io.IOException

/**
 * The app's client for the sign-in service: token grants and the signed-in user's address.
 */
class SignInClient(private val okHttpClient: OkHttpClient, private val baseUrl: String) {
    class Tokens(val accessToken: String, val refreshToken: String?)

    @Throws(IOException::class, LoginException::class)
    fun passwordGrant(username: String, password: String) =
        grant(FormBody.Builder().add("grant_type", "password").add("username", username).add("password", password))

    @Throws(IOException::class, LoginException::class)
    fun authorizationCodeGrant(code: String) =
        grant(FormBody.Builder().add("grant_type", "authorization_code").add("code", code))

    @Throws(IOException::class)
    fun userEmail(accessToken: String): String {
        val request = Request.Builder().url("$baseUrl/userinfo".toHttpUrl()).header("Authorization", "Bearer $accessToken").build()
        return JSONObject(call(request)).getString("email")
    }

    private fun grant(form: FormBody.Builder): Tokens {
        val request = Request.Builder().url("$baseUrl/token".toHttpUrl()).post(form.build()).build()
        okHttpClient.newCall(request).execute().use { response ->
            val body = JSONObject(response.body!!.string())
            // A 400 reply counts as a refused sign-in; the status and reason numbers from the body
            // go into the exception.
            if (response.code == 400) throw LoginException(body.getInt("status"), body.getInt("reason"))
            if (!response.isSuccessful) throw IOException("Sign-in failed: HTTP ${response.code}")
            // optString gives an empty string when there is no refresh token, and ifEmpty turns
            // that into null.
            return Tokens(body.getString("access_token"), body.optString("refresh_token").ifEmpty { null })
        }
    }

    private fun call(request: Request): String = okHttpClient.newCall(request).execute().use { response ->
        if (!response.isSuccessful) throw IOException("Sign-in service: HTTP ${response.code}")
        response.body!!.string()
    }
}
