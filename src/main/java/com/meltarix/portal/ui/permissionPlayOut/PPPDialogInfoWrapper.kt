/*
 * Groups a PPP dialog's settings with its account and Usecase.
 */
package com.meltarix.portal.ui.permissionPlayOut

data class PPPDialogInfoWrapper(
    val pppSettings: PPPSettings,
    val accountUuid: String,
    val accountId: Long,
    val usecase: Usecase
)
