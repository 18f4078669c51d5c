package com.meltarix.portal.android.mail.compose.data.attachment

import android.net.Uri

/**
 * A file attached to the mail being written: where its content is, its name and content type.
 */
data class ComposeAttachmentRepresentation(val uri: Uri, val name: String, val contentType: String)
