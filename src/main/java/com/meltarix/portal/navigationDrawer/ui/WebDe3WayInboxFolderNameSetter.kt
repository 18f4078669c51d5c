package com.meltarix.portal.navigationDrawer.ui

import android.content.Context
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.types.FolderTypes
import com.meltarix.portal.core.restmail.SpamSetting
import de.web.mobile.android.mail.R

/**
 * WEB.DE accounts with the three-way spam filter show their inbox as the trusted inbox.
 */
class WebDe3WayInboxFolderNameSetter(private val context: Context, private val preferences: Preferences) {
    fun getCheckedFolderName(accountId: Long, folderType: Int, folderName: String): String {
        val account = preferences.getAccount(accountId)
        val isWebDe3Way = account != null && account.isWEBDE && account.spamSettingMode == SpamSetting.SpamMode.THREE_WAY
        return if (isWebDe3Way && folderType == FolderTypes.INBOX) context.getString(R.string.webde_3way_inbox_name) else folderName
    }
}
