package com.meltarix.portal.navigationDrawer.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.meltarix.portal.android.mail.mailutils.lazyUnsync
import com.meltarix.portal.model.Folder
import com.meltarix.portal.navigationDrawer.data.NavigationDrawerFolderRepresentation
import com.meltarix.portal.navigationDrawer.data.NavigationDrawerNonVirtualFolderRepresentation
import com.meltarix.portal.navigationDrawer.data.NavigationDrawerOneInboxFolderRepresentation
import com.meltarix.portal.navigationDrawer.data.NavigationDrawerVirtualFolderRepresentation
import de.web.mobile.android.mail.R

/**
 * The drawer's folder rows; the selected folder is marked.
 */
class NavigationDrawerFolderRecyclerViewAdapter(
    private val recyclerView: RecyclerView,
    private val onFolderClicked: (Folder) -> Unit
) : ListAdapter<NavigationDrawerFolderRepresentation, NavigationDrawerFolderRecyclerViewAdapter.FolderViewHolder>(FOLDER_DIFF_CALLBACK) {

    val selectionTracker by lazyUnsync { FolderSelectionTracker() }

    inner class FolderSelectionTracker {
        private var selectedFolder: Folder? = null

        fun setSelection(folder: Folder?) {
            selectedFolder = folder
            recyclerView.post { notifyItemRangeChanged(0, itemCount) }
        }

        fun isSelected(folder: Folder) = folder == selectedFolder
    }

    inner class FolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val icon = itemView.findViewById<ImageView>(R.id.navigationDrawerFolderImageView)
        private val name = itemView.findViewById<TextView>(R.id.navigationDrawerFolderNameTextView)
        private val count = itemView.findViewById<TextView>(R.id.navigationDrawerCountTextView)

        fun bind(folder: NavigationDrawerFolderRepresentation) {
            icon.setImageResource(folder.icon)
            name.text = when (folder) {
                is NavigationDrawerVirtualFolderRepresentation -> itemView.context.getString(folder.nameWithPlaceHolderResource)
                is NavigationDrawerOneInboxFolderRepresentation -> folder.name
                is NavigationDrawerNonVirtualFolderRepresentation -> folder.name
            }
            count.text = folder.countOfUnreadItems.toString()
            count.visibility = if (folder.countOfUnreadItems > 0) View.VISIBLE else View.GONE
            itemView.isSelected = selectionTracker.isSelected(folder.folder)
            itemView.setOnClickListener { onFolderClicked(folder.folder) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FolderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.navigation_drawer_folder_item, parent, false))

    override fun onBindViewHolder(holder: FolderViewHolder, position: Int) = holder.bind(getItem(position))

    private companion object {
        val FOLDER_DIFF_CALLBACK = object : DiffUtil.ItemCallback<NavigationDrawerFolderRepresentation>() {
            override fun areItemsTheSame(oldItem: NavigationDrawerFolderRepresentation, newItem: NavigationDrawerFolderRepresentation) =
                oldItem.folder == newItem.folder

            override fun areContentsTheSame(oldItem: NavigationDrawerFolderRepresentation, newItem: NavigationDrawerFolderRepresentation) =
                oldItem == newItem
        }
    }
}
