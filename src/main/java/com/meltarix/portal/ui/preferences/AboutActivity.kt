/*
 * Shows a version line built from BuildConfig. An intent extra, set through getIntent, decides
 * whether the version code is appended.
 */
package com.meltarix.portal.ui.preferences

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.meltarix.portal.mail.BuildConfig
import de.web.mobile.android.mail.R

/**
 * Shows the app's name and version (with the version code when asked).
 */
class AboutActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        // With details on, a name of 3.2 and a code of 320 give "3.2 (320)". A missing extra
        // counts as false, so only the name is shown.
        val version = if (intent.getBooleanExtra(EXTRA_VERSION_DETAILS, false)) {
            "${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})"
        } else {
            BuildConfig.VERSION_NAME
        }
        // !! throws if the layout has no about_version view. The string resource takes the chosen
        // text as its format argument.
        findViewById<TextView>(R.id.about_version)!!.text = getString(R.string.about_version, version)
    }

    companion object {
        private const val EXTRA_VERSION_DETAILS = "AboutActivity.versionDetails"

        @JvmStatic
        fun getIntent(context: Context, showVersionDetails: Boolean): Intent =
            Intent(context, AboutActivity::class.java).putExtra(EXTRA_VERSION_DETAILS, showVersionDetails)
    }
}
