package com.meltarix.portal.android.mail.login.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import de.web.mobile.android.mail.R

/**
 * The login screen, where an account is added.
 */
class LoginActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
    }

    companion object {
        /** The login name of an account whose login expired. */
        const val EXTRA_LOGIN_NAME = "LoginActivity.loginName"
    }
}
