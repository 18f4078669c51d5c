/*
 * Publishes each emitted list of drawer folders as the view model's normal folder entries, then
 * clears the refreshing flag and fires a completion callback once.
 */
package com.meltarix.portal.navigationDrawer.compose

import com.meltarix.portal.navigationDrawer.NavigationDrawerFolderTypeConverter
import com.meltarix.portal.navigationDrawer.data.DrawerFolder
import com.meltarix.portal.navigationDrawer.data.NavigationDrawerFolderRepresentation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class NormalFoldersCollector(
    private val viewModel: NavigationDrawerViewModelComposeImpl,
    private val completedListener: Ref.ObjectRef<((List<NavigationDrawerFolderRepresentation>) -> Unit)?>,
) : FlowCollector<List<DrawerFolder>> {
    override suspend fun emit(value: List<DrawerFolder>) {
        viewModel.normalFolders.value = value
            .take(
                if (viewModel.showAllFolders.value) {
                    Int.MAX_VALUE
                } else {
                    viewModel.categoriesMode.value.maxCollapsedVisibleFolderCount
                },
            ).map {
                NavigationDrawerFolderTypeConverter.getOneInboxFolderRepresentation(it)
            }

        viewModel.remoteRefreshingFolders.value = false
        // The callback receives the trimmed, converted list and is then cleared, so later
        // emissions only update the list.
        completedListener.element?.invoke(viewModel.normalFolders.value)
        completedListener.element = null
    }
}
