package com.meltarix.portal.ui.settings

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import de.web.mobile.android.mail.R

/**
 * The settings screen.
 */
class SettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
    }
}
