package com.meltarix.portal.mail.maillist.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The row of inline attachments in a mail list item.
 */
class MailListAttachmentView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs)
