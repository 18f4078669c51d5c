package com.meltarix.portal.navigationDrawer.repo

import com.meltarix.portal.navigationDrawer.data.DrawerFolder
import kotlinx.coroutines.flow.Flow

/**
 * An account's folders for the drawer, emitted again whenever they change.
 */
interface NavigationDrawerRepo {
    fun observeSmartInboxFoldersFlow(accountUuid: String): Flow<List<DrawerFolder>>

    fun observeNonSmartInboxFoldersFlow(accountUuid: String): Flow<List<DrawerFolder>>

    fun observeUnifiedInboxFoldersFlow(): Flow<List<DrawerFolder>>

    fun observeOneInboxFoldersFlow(accountUuid: String): Flow<List<DrawerFolder>>
}
