package com.meltarix.portal.navigationDrawer.data

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.meltarix.portal.account.Account

/**
 * An account as a row of the drawer's account list shows it.
 */
data class DrawerAccountRepresentation(
    val accountID: Long,
    val displayName: String,
    val unreadCount: Int,
    val isSelected: MutableState<Boolean>
)

fun Account.toDrawerAccountRepresentation(selectedAccountId: Long, unreadCount: Int = 0) = DrawerAccountRepresentation(
    accountID = id,
    displayName = email ?: loginName,
    unreadCount = unreadCount,
    isSelected = mutableStateOf(id == selectedAccountId)
)
