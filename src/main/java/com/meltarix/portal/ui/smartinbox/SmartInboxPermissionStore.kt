package com.meltarix.portal.ui.smartinbox

import android.content.Context

/**
 * Whether the user turned the smart inbox on for an account (in the onboarding).
 */
class SmartInboxPermissionStore(context: Context) {
    private val preferences = context.getSharedPreferences("SmartInboxPermission", Context.MODE_PRIVATE)

    fun shouldShowSmartInboxOnBoardingWizard(accountUuid: String) = !preferences.getBoolean(accountUuid, false)

    fun grantSmartInboxPermission(accountUuid: String) {
        preferences.edit().putBoolean(accountUuid, true).apply()
    }

    fun withdrawSmartInboxPermission(accountUuid: String) {
        preferences.edit().putBoolean(accountUuid, false).apply()
    }
}
