package com.meltarix.portal.navigationDrawer.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.meltarix.portal.navigationDrawer.data.DrawerAccountRepresentation
import de.web.mobile.android.mail.R

internal val DIFF_CALLBACK = object : DiffUtil.ItemCallback<DrawerAccountRepresentation>() {
    override fun areItemsTheSame(oldItem: DrawerAccountRepresentation, newItem: DrawerAccountRepresentation) =
        oldItem.accountID == newItem.accountID

    override fun areContentsTheSame(oldItem: DrawerAccountRepresentation, newItem: DrawerAccountRepresentation) =
        oldItem.displayName == newItem.displayName && oldItem.unreadCount == newItem.unreadCount &&
            oldItem.isSelected.value == newItem.isSelected.value
}

class DrawerAccountsViewHolder(
    private val shouldShowUnreadCount: Boolean,
    itemView: View,
    private val selectionTracker: SimpleSelectionTracker
) : RecyclerView.ViewHolder(itemView) {
    private val name: TextView = itemView.findViewById<TextView>(R.id.account_name)
    private val unreadCount: TextView = itemView.findViewById<TextView>(R.id.account_unread_count)

    init {
        itemView.setOnClickListener { selectionTracker.onClick(bindingAdapterPosition) }
    }

    fun bind(account: DrawerAccountRepresentation) {
        name.text = account.displayName
        unreadCount.text = account.unreadCount.toString()
        unreadCount.visibility = if (shouldShowUnreadCount && account.unreadCount > 0) View.VISIBLE else View.GONE
        itemView.isSelected = account.isSelected.value
    }
}
