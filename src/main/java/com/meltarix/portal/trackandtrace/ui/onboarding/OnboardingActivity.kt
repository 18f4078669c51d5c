/*
 * Shows the onboarding layout. When its turn-on view is tapped, it records the smart inbox
 * permission for the account whose uuid came in the intent and then closes.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore
import de.web.mobile.android.mail.R

/**
 * The smart inbox onboarding: the user turns the smart inbox on for the account.
 */
class OnboardingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        findViewById<android.view.View>(R.id.onboarding_turn_on)!!.setOnClickListener {
            // The uuid extra must be present, which getIntent ensures; without it the !! throws. A
            // new permission store is created for each tap.
            SmartInboxPermissionStore(this).grantSmartInboxPermission(intent.getStringExtra(EXTRA_ACCOUNT_UUID)!!)
            finish()
        }
    }

    companion object {
        /**
         * The key is private, so getIntent is the only way to build an intent that this screen can
         * read.
         */
        private const val EXTRA_ACCOUNT_UUID = "OnboardingActivity.accountUuid"

        fun getIntent(context: Context, accountUuid: String): Intent =
            Intent(context, OnboardingActivity::class.java).putExtra(EXTRA_ACCOUNT_UUID, accountUuid)
    }
}
