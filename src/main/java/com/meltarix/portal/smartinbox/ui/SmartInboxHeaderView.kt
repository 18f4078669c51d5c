package com.meltarix.portal.smartinbox.ui

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsOverviewActivity

/**
 * The label of a smart inbox header. While the smart inbox is off for the account, a tap goes to the
 * SI-disabled listener instead of the label listener.
 */
class SmartInboxHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    private var labelClickListener: (() -> Unit)? = null
    private var siDisabledClickListener: (() -> Unit)? = null

    init {
        setOnClickListener { (siDisabledClickListener ?: labelClickListener)?.invoke() }
    }

    fun setOnLabelClickListener(listener: () -> Unit) {
        labelClickListener = listener
    }

    fun setSIDisabledClickListener(listener: (() -> Unit)?) {
        siDisabledClickListener = listener
    }

    fun openSISettings() {
        context.startActivity(Intent(context, SmartInboxSettingsOverviewActivity::class.java))
    }
}
