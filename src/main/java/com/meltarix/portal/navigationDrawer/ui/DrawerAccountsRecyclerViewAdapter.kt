/*
 * Adapter for account cards whose view holders share one single-selection tracker. The tracker is
 * built lazily from the RecyclerView. Each bind registers the row's position and account ID with
 * it before binding data. A click on a tracked item passes the account ID to onAccountClicked.
 */
package com.meltarix.portal.navigationDrawer.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.meltarix.portal.android.mail.mailutils.lazyUnsync
import com.meltarix.portal.navigationDrawer.data.DrawerAccountRepresentation
import de.web.mobile.android.mail.R

class DrawerAccountsRecyclerViewAdapter(
    recyclerView: RecyclerView,
    private val shouldShowUnreadCount: Boolean,
    onAccountClicked: (Long) -> Unit
) : ListAdapter<DrawerAccountRepresentation, DrawerAccountsViewHolder>(DIFF_CALLBACK) {

    /**
     * Built on first access, from either the fragment's setSelectedAccount or the first
     * onCreateViewHolder. The second component of a clicked item is its account ID.
     */
    val selectionTracker by lazyUnsync {
        SimpleSelectionTracker(
            recyclerView,
            numberOfSelectedItems = 1,
            onItemClicked = { (_, accountId) ->
                onAccountClicked(accountId)
            }
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DrawerAccountsViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.selectable_drawer_account_list_item,
                parent,
                false
            )
        return DrawerAccountsViewHolder(shouldShowUnreadCount, itemView, selectionTracker)
    }

    override fun onBindViewHolder(holder: DrawerAccountsViewHolder, position: Int) {
        val account = getItem(position)
        val id = getItemId(position)

        // Registering before bind keeps the tracker's position-to-ID mapping current for recycled
        // rows.
        selectionTracker.track(position, id)

        holder.bind(account)
    }

    /**
     * Account IDs serve as item IDs, so tracker keys match the IDs the fragment passes to
     * setSelection.
     */
    override fun getItemId(position: Int) = getItem(position).accountID
}
