package com.meltarix.portal.navigationDrawer.compose

/**
 * The drawer's shared state: the selected account.
 */
interface NavigationDrawerManagerInterface {
    fun setSelectedAccount(accountId: Long)
}
