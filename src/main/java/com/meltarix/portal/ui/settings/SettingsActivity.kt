package com.meltarix.portal.ui.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.ui.preferences.AccountSettingsActivity
import com.meltarix.portal.ui.settings.viewModel.SettingsViewModel
import com.meltarix.portal.ui.settings.viewModel.SettingsViewModelFactory
import de.web.mobile.android.mail.R

/**
 * The settings screen: the accounts, each opening its settings, and the debug settings.
 */
class SettingsActivity : AppCompatActivity() {
    lateinit var viewModelFactory: SettingsViewModelFactory

    private lateinit var viewModel: SettingsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ComponentProvider.getApplicationComponent().inject(this)
        viewModel = ViewModelProvider(this, viewModelFactory)[SettingsViewModel::class.java]
        setContentView(R.layout.activity_settings)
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
        val accountList = findViewById<LinearLayout>(R.id.settings_account_list)
        accountList.removeAllViews()
        viewModel.accounts.forEach { account ->
            accountList.addView(TextView(this).apply {
                text = account.loginName
                setPadding(48, 32, 48, 32)
                setOnClickListener { startActivity(AccountSettingsActivity.getIntent(this@SettingsActivity, account.id)) }
            })
        }
    }
}
