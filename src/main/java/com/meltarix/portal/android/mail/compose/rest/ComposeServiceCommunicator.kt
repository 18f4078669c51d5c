package com.meltarix.portal.android.mail.compose.rest

import com.meltarix.portal.account.Account
import com.meltarix.portal.network.MailBackendClient

/**
 * The compose feature's connection to an account's mailbox at the mail back-end.
 */
class ComposeServiceCommunicator(val account: Account, val mailBackendClient: MailBackendClient)
