/*
 * Copies each emitted spinner state into remoteRefreshingFolders, which NormalFoldersCollector
 * also sets back to false.
 */
package com.meltarix.portal.navigationDrawer.compose

import kotlinx.coroutines.flow.FlowCollector

internal class SpinnerStateCollector(
    private val viewModel: NavigationDrawerViewModelComposeImpl,
) : FlowCollector<Boolean>
{
    override suspend fun emit(value: Boolean) {
        viewModel.remoteRefreshingFolders.value = value
    }
}
