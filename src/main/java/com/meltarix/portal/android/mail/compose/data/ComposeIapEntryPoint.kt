package com.meltarix.portal.android.mail.compose.data

/**
 * The places in the compose feature that offer an in-app purchase, with their entry point names.
 */
enum class ComposeIapEntryPoint(val entryPoint: String) {
    ATTACHMENT_SIZE("mail_compose_attachment_size")
}
