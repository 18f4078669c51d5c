/*
 * Maps a DrawerFolder to one of three drawer row models, carrying over its folder, unread count,
 * icon and type. Smart inbox rows get a name string resource chosen by category, while One Inbox
 * and ordinary folder rows keep the folder's own name. Every kind takes its icon from the one
 * shared type-to-drawable mapping in iconFor.
 */
package com.meltarix.portal.navigationDrawer

import com.meltarix.portal.android.mail.types.FolderTypes
import com.meltarix.portal.navigationDrawer.data.DrawerFolder
import com.meltarix.portal.navigationDrawer.data.NavigationDrawerNonVirtualFolderRepresentation
import com.meltarix.portal.navigationDrawer.data.NavigationDrawerOneInboxFolderRepresentation
import com.meltarix.portal.navigationDrawer.data.NavigationDrawerVirtualFolderRepresentation
import de.web.mobile.android.mail.R

/**
 * Turns folders into drawer rows, with the name and icon of their type.
 */
object NavigationDrawerFolderTypeConverter {
    /**
     * Any type other than orders, general or social media gets the newsletter name, so a virtual
     * folder of an unlisted type is labelled as newsletter.
     */
    fun getVirtualFolderRepresentation(drawerFolder: DrawerFolder) = NavigationDrawerVirtualFolderRepresentation(
        drawerFolder.folder,
        drawerFolder.unreadCount,
        when (drawerFolder.type) {
            FolderTypes.ORDERS -> R.string.special_mailbox_name_orders_fmt
            FolderTypes.GENERAL -> R.string.special_mailbox_name_general_fmt
            FolderTypes.SOCIAL_MEDIA -> R.string.special_mailbox_name_social_media_fmt
            else -> R.string.special_mailbox_name_newsletter_fmt
        },
        iconFor(drawerFolder.type),
        drawerFolder.accountId,
        drawerFolder.type
    )

    fun getOneInboxFolderRepresentation(drawerFolder: DrawerFolder) = NavigationDrawerOneInboxFolderRepresentation(
        drawerFolder.folder, drawerFolder.unreadCount, drawerFolder.name, iconFor(drawerFolder.type), drawerFolder.accountId, drawerFolder.type
    )

    /**
     * The row takes the selected account id passed in, not the folder's own accountId, unlike the
     * other two kinds.
     */
    fun getNonVirtualFolderRepresentation(drawerFolder: DrawerFolder, selectedAccountId: Long) = NavigationDrawerNonVirtualFolderRepresentation(
        drawerFolder.folder, drawerFolder.unreadCount, drawerFolder.name, iconFor(drawerFolder.type), selectedAccountId, drawerFolder.type
    )

    private fun iconFor(type: Int) = when (type) {
        FolderTypes.ORDERS -> R.drawable.ic_mail_navigationdrawer_category_orders
        FolderTypes.GENERAL -> R.drawable.ic_mail_navigationdrawer_category_general
        FolderTypes.SOCIAL_MEDIA -> R.drawable.ic_mail_navigationdrawer_category_social_media
        // All three newsletter types share one icon; any type not listed falls back to the plain
        // folder icon.
        FolderTypes.NEWSLETTER, FolderTypes.NEWSLETTER_UNREAD, FolderTypes.NEWSLETTER_ARCHIVE -> R.drawable.ic_mail_navigationdrawer_category_newsletter
        else -> R.drawable.ic_mail_navigationdrawer_folder
    }
}
