/*
 * Shows a dialog with the purchase-success title and message, and an OK button that only dismisses
 * it.
 */
package com.meltarix.portal.ui.inapppurchase

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import de.web.mobile.android.mail.R

/**
 * Tells the user that the purchase went through.
 */
class InAppPurchaseSuccessDialog : DialogFragment() {

    /**
     * The dialog is built in onCreateDialog, so the DialogFragment can rebuild it after a
     * configuration change.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.iap_success_title)
            .setMessage(R.string.iap_success_message)
            .setPositiveButton(android.R.string.ok, null)
            .create()

    companion object {
        // @JvmStatic lets Java callers write InAppPurchaseSuccessDialog.newInstance().
        @JvmStatic
        fun newInstance() = InAppPurchaseSuccessDialog()
    }
}
