/*
 * Keeps a per-account flag in the private SharedPreferences file SmartInboxPermission, keyed by
 * account uuid. A missing key reads as not granted, so the wizard shows. grant stores true,
 * withdraw stores false, and deleteAccountData removes the key.
 */
package com.meltarix.portal.ui.smartinbox

import android.content.Context
import com.meltarix.portal.android.mail.contracts.AccountDataHolder

/**
 * Whether the user turned the smart inbox on for an account (in the onboarding).
 */
class SmartInboxPermissionStore(context: Context) : AccountDataHolder {
    private val preferences = context.getSharedPreferences("SmartInboxPermission", Context.MODE_PRIVATE)

    /**
     * For example, a new uuid has no key, so getBoolean returns false and this returns true. After
     * a grant it returns false.
     */
    fun shouldShowSmartInboxOnBoardingWizard(accountUuid: String) = !preferences.getBoolean(accountUuid, false)

    fun grantSmartInboxPermission(accountUuid: String) {
        // apply() updates memory at once and writes to disk in the background.
        preferences.edit().putBoolean(accountUuid, true).apply()
    }

    override fun deleteAccountData(accountUuid: String) {
        preferences.edit().remove(accountUuid).apply()
    }

    fun withdrawSmartInboxPermission(accountUuid: String) {
        preferences.edit().putBoolean(accountUuid, false).apply()
    }
}
