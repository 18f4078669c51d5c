/*
 * Builds a Material Snackbar, recolours its background and text from the app's colour resources,
 * and returns it without showing it.
 */
package com.meltarix.portal.android.ui

import android.view.View
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import de.web.mobile.android.mail.R

/**
 * A Snackbar in the app's colours.
 */
object ColoredSnackbar {

    @JvmStatic
    fun make(view: View, @StringRes text: Int, duration: Int): Snackbar =
        Snackbar.make(view, text, duration).apply {
            // this.view is the Snackbar's own view; the view passed in only anchors the Snackbar
            // and supplies the context.
            this.view.setBackgroundColor(ContextCompat.getColor(view.context, R.color.colored_snackbar_background))
            setTextColor(ContextCompat.getColor(view.context, R.color.colored_snackbar_text))
        }
}
