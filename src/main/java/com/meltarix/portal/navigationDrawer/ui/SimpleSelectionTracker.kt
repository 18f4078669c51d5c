package com.meltarix.portal.navigationDrawer.ui

import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps which items of a list are selected, by item id, and reports clicks as (position, id).
 */
class SimpleSelectionTracker(
    private val recyclerView: RecyclerView,
    private val numberOfSelectedItems: Int,
    private val onItemClicked: (Pair<Int, Long>) -> Unit
) {
    private val idsByPosition = mutableMapOf<Int, Long>()
    private val selection = ArrayDeque<Long>()

    fun track(position: Int, id: Long) {
        idsByPosition[position] = id
    }

    fun setSelection(id: Long) {
        selection.remove(id)
        selection.addLast(id)
        while (selection.size > numberOfSelectedItems) selection.removeFirst()
        recyclerView.adapter?.notifyDataSetChanged()
    }

    fun onClick(position: Int) {
        idsByPosition[position]?.let { onItemClicked(position to it) }
    }
}
