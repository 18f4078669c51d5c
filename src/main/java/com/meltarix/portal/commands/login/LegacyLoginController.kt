/*
 * Signs an account in with a password grant at the sign-in URL taken from the app's string
 * resources and stores the returned access token on the account.
 */
package com.meltarix.portal.commands.login

import android.content.Context
import com.meltarix.portal.account.Account
import com.meltarix.portal.android.lib.LoginException
import com.meltarix.portal.ui.login.legacy.setup.Provider
import de.web.mobile.android.mail.R
import okhttp3.OkHttpClient
import java.io.IOException

/**
 * Signs accounts of legacy-token providers in: the account keeps one token, no refresh token.
 */
class LegacyLoginController(private val context: Context) : RestLoginController {
    private var provider: Provider? = null

    fun setProvider(provider: Provider) {
        this.provider = provider
    }

    @Throws(IOException::class, LoginException::class)
    override fun login(account: Account, username: String, password: String) {
        val signInClient = SignInClient(OkHttpClient(), context.getString(R.string.sign_in_url))
        // Any refresh token in the reply is dropped; a failed grant throws before the account is
        // changed.
        account.accessToken = signInClient.passwordGrant(username, password).accessToken
    }
}
