package com.meltarix.portal.smartinbox

import android.content.Context

/**
 * Counts how often a smart inbox header of each type was shown.
 */
class SmartInboxViewCounter(context: Context) {
    private val preferences = context.getSharedPreferences("SmartInboxViewCounter", Context.MODE_PRIVATE)

    fun increment(type: SmartHeaderType) {
        preferences.edit().putInt(type.name, preferences.getInt(type.name, 0) + 1).apply()
    }
}
