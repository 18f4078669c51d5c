/*
 * Shows mail entities as list rows and diffs each new list against the old one on a background
 * thread, as ListAdapter does. A row's click and long click call the two lambdas given to the
 * constructor; both default to doing nothing. Each row shows the sender in bold while the mail is
 * unread, plus the subject, the preview and the date, and one icon for each flag that is set.
 */
package com.meltarix.portal.ui.main

import android.graphics.Typeface
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.meltarix.portal.android.database.room.entities.MailEntity
import com.meltarix.portal.mail.maillist.databinding.MailListItemBinding
import java.text.DateFormat

/**
 * The main content's mail rows; a click and a long click on a row are handed on, where given.
 */
class MailListRecyclerViewAdapter(
    private val onMailClicked: (MailEntity) -> Unit = {},
    private val onMailLongClicked: (MailEntity, View) -> Unit = { _, _ -> },
) : ListAdapter<MailEntity, MailListRecyclerViewAdapter.MailViewHolder>(DIFF) {
    class MailViewHolder(val binding: MailListItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MailViewHolder(MailListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: MailViewHolder, position: Int) {
        val mail = getItem(position)
        with(holder.binding) {
            // The listeners are set again on every bind, so a reused row always reports the mail
            // it shows now.
            root.setOnClickListener { onMailClicked(mail) }
            // Returning true consumes the long click, so the row's plain click does not also fire.
            root.setOnLongClickListener { onMailLongClicked(mail, it); true }
            txtFrom.text = mail.sender
            txtFrom.setTypeface(null, if (mail.unread) Typeface.BOLD else Typeface.NORMAL)
            txtSubject.text = mail.subject
            txtMessage.text = mail.preview
            // formatSameDayTime shows only the time when the mail is from today, and only the date
            // otherwise.
            txtDate.text = DateUtils.formatSameDayTime(mail.date, System.currentTimeMillis(), DateFormat.SHORT, DateFormat.SHORT)
            imgStarredIcon.visibility = visibleIf(mail.starred)
            imgAnsweredIcon.visibility = visibleIf(mail.answered)
            imgForwardedIcon.visibility = visibleIf(mail.forwarded)
            imgAttachmentIcon.visibility = visibleIf(mail.hasAttachments)
        }
    }

    // GONE rather than INVISIBLE, so a hidden icon takes up no space in the row.
    private fun visibleIf(shown: Boolean) = if (shown) View.VISIBLE else View.GONE

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<MailEntity>() {
            // Rows match by mail id, so a changed mail keeps its row and moves instead of being
            // removed and inserted.
            override fun areItemsTheSame(oldItem: MailEntity, newItem: MailEntity) = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: MailEntity, newItem: MailEntity) = false
        }
    }
}
