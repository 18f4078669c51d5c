/*
 * Groups the navigation drawer's dependencies into one data class value; the tracker is wrapped in
 * Lazy, so it is built only when first read, and the premium callback receives a folder count and
 * a fragment.
 */
package com.meltarix.portal.navigationDrawer.compose

import androidx.fragment.app.Fragment
import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi
import com.meltarix.portal.android.lib.moduleintegrator.module.AccountUiEvents
import com.meltarix.portal.android.mail.tracking.MailModuleTracker
import com.meltarix.portal.ui.pinlock.PinLockManager

internal data class NavigationDrawerParams(
    val viewModel: NavigationDrawerViewModelCompose,
    val hostActivityApi: HostActivityApi,
    val accountUIEvents: AccountUiEvents,
    val trackerHelper: Lazy<MailModuleTracker>,
    val pinLockManager: PinLockManager,
    val saveAndRetrievePremiumFragment: (foldersAmount: Int, fragmentInstance: Fragment) -> Unit
)
