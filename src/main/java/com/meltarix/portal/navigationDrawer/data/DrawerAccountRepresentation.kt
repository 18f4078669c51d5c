package com.meltarix.portal.navigationDrawer.data

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.meltarix.portal.account.Account
import com.meltarix.portal.android.mail.types.FolderTypes
import com.meltarix.portal.injection.ComponentProvider

/**
 * An account as a row of the drawer's account list shows it.
 */
data class DrawerAccountRepresentation(
    val accountID: Long,
    val displayName: String,
    val unreadCount: Int,
    val isSelected: MutableState<Boolean>
)

/**
 * The account's row: its address, the unread mails of its inbox, and whether it is the selected one.
 */
fun Account.toDrawerAccountRepresentation(selectedAccountId: Long) = DrawerAccountRepresentation(
    accountID = id,
    displayName = email ?: loginName,
    unreadCount = ComponentProvider.getApplicationComponent().folderRepository.getFolders(id)
        .filter { it.type == FolderTypes.INBOX }.sumOf { it.unreadCount },
    isSelected = mutableStateOf(id == selectedAccountId)
)
