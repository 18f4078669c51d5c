package com.meltarix.portal.account

import android.content.Context
import android.content.Intent
import com.meltarix.portal.android.mail.login.view.LoginActivity
import timber.log.Timber

/**
 * Handles an account's expired login: the login screen opens for the account again.
 */
class LogoutEventManager(private val context: Context) {
    fun onLogoutReceived(loginName: String, authErrorCode: Int) {
        Timber.i("Login of %s expired (%d)", loginName, authErrorCode)
        context.startActivity(
            Intent(context, LoginActivity::class.java)
                .putExtra(LoginActivity.EXTRA_LOGIN_NAME, loginName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
