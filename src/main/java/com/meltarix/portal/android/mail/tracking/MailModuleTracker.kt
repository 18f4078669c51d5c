package com.meltarix.portal.android.mail.tracking

import com.meltarix.portal.model.Folder
import com.meltarix.portal.tracking.MailTrackerSections

/**
 * The mail module's tracking calls, handed to the app's tracker.
 */
class MailModuleTracker(private val tracker: Tracker) {
    @JvmOverloads
    fun callTracker(accountId: Long, section: TrackerSection, label: String? = null) = tracker.callTracker(accountId, section, label)

    /**
     * Tracks a click on a smart inbox category; other folders are not tracked.
     */
    fun trackVirtualFolderClick(folder: Folder, accountId: Long) {
        if (folder.isVirtual) {
            callTracker(accountId, MailTrackerSections.NAVIGATION_DRAWER_VIRTUAL_FOLDER_CLICK, "folder=${folder.id}")
        }
    }
}
