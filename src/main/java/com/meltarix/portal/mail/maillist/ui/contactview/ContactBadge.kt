package com.meltarix.portal.mail.maillist.ui.contactview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The sender's badge in a mail list item.
 */
class ContactBadge(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs)
