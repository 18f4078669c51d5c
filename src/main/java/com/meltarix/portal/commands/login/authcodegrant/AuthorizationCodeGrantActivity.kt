/*
 * Reads the code, address and brand from the redirect URI that started the activity and sets the
 * account up off the main thread. It then opens the host screen, or returns to the login screen
 * with the address and an error code.
 */
package com.meltarix.portal.commands.login.authcodegrant

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.meltarix.portal.account.Account
import com.meltarix.portal.android.mail.login.view.LoginActivity
import com.meltarix.portal.commands.login.AutomaticAccountSetupException
import com.meltarix.portal.commands.login.RestAccountSetUpController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Receives the MFA redirect (…?code=…&email=…&brand=…) and sets the account up with its authorisation
 * code; on failure the login screen shows why.
 */
class AuthorizationCodeGrantActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val redirect = intent.data!!
        val email = redirect.getQueryParameter("email").orEmpty()
        val container = AuthorizationCodeContainer(
            redirect.getQueryParameter("code").orEmpty(),
            redirect.getQueryParameter("brand")?.toInt() ?: Account.BRAND_WEBDE
        )
        lifecycleScope.launch {
            // The set-up runs on the IO dispatcher, and runCatching turns any thrown error into a
            // failed result that is handled back on the main thread.
            val result = withContext(Dispatchers.IO) {
                runCatching { RestAccountSetUpController(LoginActivity.appProvider(this@AuthorizationCodeGrantActivity)).setUpAccount(email, container) }
            }
            result.onSuccess { LoginActivity.openHost(this@AuthorizationCodeGrantActivity) }.onFailure {
                startActivity(
                    Intent(this@AuthorizationCodeGrantActivity, LoginActivity::class.java)
                        .putExtra(LoginActivity.EXTRA_LOGIN_NAME, email)
                        .putExtra(LoginActivity.EXTRA_ERROR_CODE, (it as? AutomaticAccountSetupException)?.errorCode ?: 3)
                )
                finish()
            }
        }
    }
}
