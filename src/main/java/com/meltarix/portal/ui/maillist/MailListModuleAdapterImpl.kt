package com.meltarix.portal.ui.maillist

import android.app.Activity
import com.meltarix.portal.android.database.room.MailDatabase
import com.meltarix.portal.model.Folder
import com.meltarix.portal.service.PersistentCommandEnqueuer
import com.meltarix.portal.ui.search.SearchActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The app's side of the mail list.
 */
class MailListModuleAdapterImpl(
    private val mailDatabase: dagger.Lazy<MailDatabase>,
    private val commandEnqueuer: PersistentCommandEnqueuer,
) {
    fun provideMailDatabase(): dagger.Lazy<MailDatabase> = mailDatabase

    /** Syncs the folder's mails through the command queue; true once the sync ran. */
    suspend fun refreshFolder(accountId: Long, folder: Folder): Boolean {
        val sync = commandEnqueuer.refreshFolder(accountId, folder, true)
        return withContext(Dispatchers.IO) {
            sync.get()
            true
        }
    }

    fun startSearchActivity(activity: Activity, accountId: Long) {
        activity.startActivity(SearchActivity.newIntent(activity, accountId))
    }
}
