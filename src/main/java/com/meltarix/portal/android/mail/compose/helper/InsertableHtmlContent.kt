package com.meltarix.portal.android.mail.compose.helper

/**
 * The quoted mail's HTML, inserted below the written text.
 */
data class InsertableHtmlContent(val html: String)
