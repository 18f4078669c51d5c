/*
 * Shows the smart inbox settings of the account that SmartInboxAccountProvider returns. The
 * category list and the permission switch both go through a SmartInboxSettingsViewModel built by
 * SmartInboxSettingsViewModelFactory. The switch writes the permission through the model on every
 * toggle.
 */
package com.meltarix.portal.ui.smartinbox

import android.os.Bundle
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.helper.ConnectivityManagerWrapper
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.navigationDrawer.compose.NavigationDrawerManager
import de.web.mobile.android.mail.R
import javax.inject.Inject

/**
 * The smart inbox settings of the selected account: its categories, and a switch that grants or
 * withdraws the smart inbox permission.
 */
class SmartInboxSettingsOverviewActivity : AppCompatActivity() {
    @Inject
    lateinit var trackerHelper: Tracker

    @Inject
    lateinit var connectivityManagerWrapper: ConnectivityManagerWrapper

    @Inject
    lateinit var smartInboxAccountProvider: SmartInboxAccountProvider

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var featureManager: FeatureManager

    @Inject
    lateinit var navigationDrawerManager: NavigationDrawerManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before smartInboxAccountProvider is read on the next line.
        ComponentProvider.getApplicationComponent().inject(this)
        // finish() returns Unit, so with no account the activity closes here, before any layout is
        // set.
        val account = smartInboxAccountProvider.getAccount() ?: return finish()
        setContentView(R.layout.activity_smart_inbox_settings)
        // A new factory is made on each onCreate, and it fills its own fields in its init block.
        // ViewModelProvider calls it only when no model is stored yet.
        val viewModel = ViewModelProvider(this, SmartInboxSettingsViewModelFactory())[SmartInboxSettingsViewModel::class.java]
        // Category names go one per line; an account without smart inbox folders gets an empty
        // text.
        findViewById<TextView>(R.id.smartInboxCategoriesTextView).text = viewModel.getCategoryNames(account).joinToString("\n")
        findViewById<CompoundButton>(R.id.smartInboxPermissionSwitch).apply {
            // The stored permission is applied before the listener is attached, so showing it
            // writes nothing back.
            isChecked = viewModel.isPermissionGiven(account)
            // Each toggle stores the new value at once for the captured account.
            setOnCheckedChangeListener { _, isChecked -> viewModel.setPermissionGiven(account, isChecked) }
        }
    }
}
