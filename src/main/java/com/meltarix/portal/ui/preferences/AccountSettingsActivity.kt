/*
 * Looks up the account for the id extra through AccountSettingsViewModel, shows its login name,
 * and asks the view model to remove it when the remove button is pressed. The screen finishes when
 * no account matches the id or when the view model reports the removal.
 */
package com.meltarix.portal.ui.preferences

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.ui.preferences.viewmodel.AccountSettingsViewModel
import com.meltarix.portal.ui.preferences.viewmodel.AccountSettingsViewModelFactory
import de.web.mobile.android.mail.R

/**
 * An account's settings: shows the account and removes it with its data.
 */
class AccountSettingsActivity : AppCompatActivity() {
    /**
     * inject(this) in onCreate fills this field, so it must run before the ViewModelProvider line,
     * or the lateinit read throws.
     */
    lateinit var viewModelFactory: AccountSettingsViewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ComponentProvider.getApplicationComponent().inject(this)
        setContentView(R.layout.activity_account_settings)
        // ViewModelProvider keeps the same view model across configuration changes, so a removal
        // in progress continues after a rotation.
        val viewModel = ViewModelProvider(this, viewModelFactory)[AccountSettingsViewModel::class.java]
        // A missing extra gives 0L. A null account calls finish() and returns before any view is
        // bound.
        val account = viewModel.getAccount(intent.getLongExtra(EXTRA_ACCOUNT_ID, 0L)) ?: return finish()
        findViewById<TextView>(R.id.account_settings_account).text = account.loginName
        findViewById<View>(R.id.account_settings_remove).setOnClickListener {
            // The button is disabled first so that a second tap cannot start another removal.
            it.isEnabled = false
            viewModel.removeAccount(account)
        }
        // Any emitted value closes the screen. LiveData hands a value that was already set to a
        // new observer, so a recreated activity also finishes.
        viewModel.accountRemoved.observe(this) { finish() }
    }

    companion object {
        private const val EXTRA_ACCOUNT_ID = "AccountSettingsActivity.accountId"

        fun getIntent(context: Context, accountId: Long): Intent =
            Intent(context, AccountSettingsActivity::class.java).putExtra(EXTRA_ACCOUNT_ID, accountId)
    }
}
