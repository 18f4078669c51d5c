/*
 * Looks up one mail by the id in its intent and shows its sender, subject and preview in a plain
 * text view, one per line.
 */
package com.meltarix.portal.ui.maildetails

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.meltarix.portal.injection.ComponentProvider

/**
 * Shows a mail of the mail database: its sender, subject and preview.
 */
class MailDetailsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The id is -1 when the extra is missing. When no row matches, mail is null and the text
        // is empty.
        val mail = ComponentProvider.getApplicationComponent().mailDatabase
            .getMails("id = ?", intent.getLongExtra(EXTRA_MAIL_ID, -1L).toString()).firstOrNull()
        setContentView(TextView(this).apply {
            // Example: sender a, subject b and preview c give the three lines a, b and c.
            text = mail?.let { listOf(it.sender, it.subject, it.preview).joinToString("\n") }.orEmpty()
        })
    }

    companion object {
        private const val EXTRA_MAIL_ID = "MailDetailsActivity.mailId"

        /**
         * This is the only way to build an intent whose extra the activity reads.
         */
        fun createIntent(context: Context, mailId: Long): Intent =
            Intent(context, MailDetailsActivity::class.java).putExtra(EXTRA_MAIL_ID, mailId)
    }
}
