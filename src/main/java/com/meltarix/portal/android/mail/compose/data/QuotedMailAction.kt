package com.meltarix.portal.android.mail.compose.data

/**
 * What the written mail does with the mail it quotes.
 */
enum class QuotedMailAction {
    REPLY,
    REPLY_ALL,
    FORWARD
}
