/*
 * Publishes each emitted list of virtual folder entries into the view model, then fires a
 * completion callback once with that list.
 */
package com.meltarix.portal.navigationDrawer.compose

import com.meltarix.portal.navigationDrawer.data.NavigationDrawerFolderRepresentation
import com.meltarix.portal.navigationDrawer.data.NavigationDrawerVirtualFolderRepresentation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class VirtualFoldersCollector(
    private val viewModel: NavigationDrawerViewModelComposeImpl,
    private val getFoldersCompletedListener: Ref.ObjectRef<((List<NavigationDrawerFolderRepresentation>) -> Unit)?>,
) : FlowCollector<List<NavigationDrawerVirtualFolderRepresentation>>
{
    override suspend fun emit(value: List<NavigationDrawerVirtualFolderRepresentation>) {
        viewModel.virtualFolders.value = value
        // Clearing the shared holder means only the first emission after a callback is set invokes
        // it; later emissions just replace the list.
        getFoldersCompletedListener.element?.invoke(viewModel.virtualFolders.value)
        getFoldersCompletedListener.element = null
    }
}
