package com.meltarix.portal.iap

/**
 * The places in the app that offer an in-app purchase. Accounts that Account.isGMXCom marks buy in
 * another store region, so each entry point has a product of its own for them.
 */
object EntryPoint {
    const val MAIL_NAV_DRAWER = "mail_nav_drawer"

    const val MAIL_SWIPE_TO_DELETE = "mail_swipe_to_delete"

    val ALL = listOf(MAIL_NAV_DRAWER, MAIL_SWIPE_TO_DELETE)

    fun getEntryPointForAccount(isGmx: Boolean, entryPoint: String): String =
        if (isGmx) "${entryPoint}_intl" else entryPoint
}
