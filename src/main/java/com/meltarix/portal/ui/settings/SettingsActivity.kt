/*
 * Shows the settings screen. onCreate wires buttons that open account creation, the smart inbox
 * settings and the debug settings, and sets up a switch for breaking news. onResume rebuilds the
 * account rows from SettingsViewModel each time the screen comes back, so accounts added or
 * removed on screens opened from here appear without recreating the activity. The screen closes
 * itself once no account is left.
 */
package com.meltarix.portal.ui.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.MailApplication
import com.meltarix.portal.android.mail.login.tracking.Source
import com.meltarix.portal.helper.Interactions
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.modules.ModuleType
import com.meltarix.portal.news.preferences.NewsPreferenceManager
import com.meltarix.portal.ui.preferences.AccountSettingsActivity
import com.meltarix.portal.ui.settings.viewModel.SettingsViewModel
import com.meltarix.portal.ui.settings.viewModel.SettingsViewModelFactory
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsOverviewActivity
import de.web.mobile.android.mail.R

/**
 * The settings screen: the accounts, each opening its settings, adding an account, the smart inbox
 * settings, breaking news and the debug settings.
 */
class SettingsActivity : AppCompatActivity() {
    lateinit var viewModelFactory: SettingsViewModelFactory

    private lateinit var viewModel: SettingsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before any injected field is read.
        ComponentProvider.getApplicationComponent().inject(this)
        // viewModelFactory has to be set by this point, or lateinit access throws.
        // ViewModelProvider keeps the SettingsViewModel across configuration changes.
        viewModel = ViewModelProvider(this, viewModelFactory)[SettingsViewModel::class.java]
        // The layout must be set before the findViewById calls below, which would otherwise find
        // nothing.
        setContentView(R.layout.activity_settings)
        findViewById<View>(R.id.add_account_button).setOnClickListener {
            Interactions.startCreateNewAccount(this, Source.SETTINGS, null)
        }
        findViewById<View>(R.id.smart_inbox_settings_button).setOnClickListener {
            startActivity(Intent(this, SmartInboxSettingsOverviewActivity::class.java))
        }
        // A single NewsPreferenceManager both supplies the switch's initial state and receives its
        // changes.
        val newsPreferences = NewsPreferenceManager()
        findViewById<CompoundButton>(R.id.breaking_news_switch).apply {
            // The stored value is applied before the listener is attached, so restoring the state
            // neither writes the preference back nor calls the news module.
            isChecked = newsPreferences.isBreakingNewsNotificationEnabled
            // Turned on, the news push is registered with the current push token.
            setOnCheckedChangeListener { _, isChecked ->
                newsPreferences.isBreakingNewsNotificationEnabled = isChecked
                // Only switching on calls the news module; switching off just stores false.
                if (isChecked) (application as MailApplication).modulesManager.getHostApi(ModuleType.NEWS).requestFirebaseInitialization()
            }
        }
        findViewById<View>(R.id.debug_settings_button).setOnClickListener {
            startActivity(Intent(this, DebugSettingsActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        // With the last account removed, the main screen behind opens the login screen.
        if (viewModel.accounts.isEmpty()) {
            finish()
            return
        }
        // removeAllViews comes first because onResume runs on every return to this screen; without
        // it, each return would append the accounts again.
        val accountList = findViewById<LinearLayout>(R.id.settings_account_list)
        accountList.removeAllViews()
        viewModel.accounts.forEach { account ->
            accountList.addView(TextView(this).apply {
                text = account.loginName
                // setPadding takes pixels, so these values do not scale with screen density.
                setPadding(48, 32, 48, 32)
                // this@SettingsActivity is needed because inside apply, this is the TextView. Each
                // row captures its own account.id.
                setOnClickListener { startActivity(AccountSettingsActivity.getIntent(this@SettingsActivity, account.id)) }
            })
        }
    }
}
