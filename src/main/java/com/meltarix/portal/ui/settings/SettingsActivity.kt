package com.meltarix.portal.ui.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import de.web.mobile.android.mail.R

/**
 * The settings screen.
 */
class SettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        findViewById<View>(R.id.debug_settings_button).setOnClickListener {
            startActivity(Intent(this, DebugSettingsActivity::class.java))
        }
    }
}
