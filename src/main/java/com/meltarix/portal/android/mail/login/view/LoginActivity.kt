/*
 * Shows an e-mail and password form, prefilled with a login name and an error passed in the
 * starting intent. On a tap, it runs the account set-up on an IO thread inside the activity's
 * lifecycle scope. Success opens the host screen as a new task and finishes this one; failure
 * shows a message chosen by the set-up error code. The sign-in button stays disabled while a
 * set-up runs, so repeated taps do not start parallel attempts.
 */
package com.meltarix.portal.android.mail.login.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.meltarix.portal.account.Account
import com.meltarix.portal.commands.login.AutomaticAccountSetupException
import com.meltarix.portal.commands.login.RestAccountSetUpController
import com.meltarix.portal.ui.HostActivity
import com.meltarix.portal.ui.login.legacy.setup.Provider
import de.web.mobile.android.mail.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URI

/**
 * The login screen: signs in with e-mail address and password and sets the account up.
 */
class LoginActivity : AppCompatActivity() {
    private lateinit var email: EditText
    private lateinit var password: EditText
    private lateinit var signIn: Button
    private lateinit var error: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        email = findViewById(R.id.login_email)!!
        password = findViewById(R.id.login_password)!!
        signIn = findViewById(R.id.login_sign_in)!!
        error = findViewById(R.id.login_error)!!
        intent.getStringExtra(EXTRA_LOGIN_NAME)?.let { email.setText(it) }
        // Checked with hasExtra so an intent without a code shows no error; 3 is also the code for
        // the generic message.
        if (intent.hasExtra(EXTRA_ERROR_CODE)) showError(intent.getIntExtra(EXTRA_ERROR_CODE, 3))
        signIn.setOnClickListener { signIn() }
    }

    private fun signIn() {
        // Only the address is trimmed; spaces in the password count.
        val address = email.text.toString().trim()
        val secret = password.text.toString()
        error.visibility = View.GONE
        signIn.isEnabled = false
        // lifecycleScope cancels the coroutine when the activity is destroyed, so the view updates
        // after withContext do not run on a destroyed activity.
        lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                // runCatching turns anything the set-up throws into a failed Result, so the button
                // is re-enabled on both paths.
                runCatching { RestAccountSetUpController(appProvider(this@LoginActivity)).setUpAccount(address, secret) }
            }
            signIn.isEnabled = true
            // A failure other than AutomaticAccountSetupException is shown with code 3, the
            // generic message.
            result.onSuccess { openHost(this@LoginActivity) }
                .onFailure { showError((it as? AutomaticAccountSetupException)?.errorCode ?: 3) }
        }
    }

    /**
     * Codes 0, 1 and 4 have their own messages; any other code, such as 2 or 3, gets the generic
     * one.
     */
    private fun showError(code: Int) {
        error.setText(
            when (code) {
                0 -> R.string.login_error_wrong_login
                1 -> R.string.login_error_network
                4 -> R.string.login_error_not_allowed
                else -> R.string.login_error_other
            }
        )
        error.visibility = View.VISIBLE
    }

    companion object {
        /** The login name of an account whose login expired. */
        const val EXTRA_LOGIN_NAME = "LoginActivity.loginName"

        /** An account set-up error to show (AutomaticAccountSetupException's code). */
        const val EXTRA_ERROR_CODE = "LoginActivity.errorCode"

        /**
         * This app's mail provider; its back-end address is a setting.
         */
        fun appProvider(context: Context) = Provider(Account.BRAND_WEBDE, URI(context.getString(R.string.mail_backend_url)))

        /**
         * Opens the main screen with the new account, closing the login screens.
         */
        fun openHost(activity: AppCompatActivity) {
            // CLEAR_TASK only takes effect together with NEW_TASK; together they empty the task
            // before HostActivity starts.
            activity.startActivity(
                Intent(activity, HostActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
            activity.finish()
        }
    }
}
