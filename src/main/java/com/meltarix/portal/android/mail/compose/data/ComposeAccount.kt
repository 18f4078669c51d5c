package com.meltarix.portal.android.mail.compose.data

import com.meltarix.portal.android.mail.compose.ComposeModule

/**
 * The account a mail is written from, as the compose feature sees it.
 */
data class ComposeAccount(
    val id: Long,
    val uuid: String?,
    val email: String?,
    val name: String?,
    val signature: String?,
    val brand: ComposeModule.AccountBrand
)
