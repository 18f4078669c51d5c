/*
 * Lists the names of the account's folders in a plain list view. The account id is taken from the
 * intent.
 */
package com.meltarix.portal.ui.foldermanagement

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.meltarix.portal.injection.ComponentProvider
import de.web.mobile.android.mail.R

/**
 * Folder management: the account's folders.
 */
class FolderManagementActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_folder_management)
        // The id is -1 when the extra is missing, and the repository is then asked for the folders
        // of that id.
        val accountId = intent.getLongExtra("FolderManagementActivity.accountId", -1L)
        // The folders are read once here, so the list does not change if folders change while it
        // is shown.
        val names = ComponentProvider.getApplicationComponent().folderRepository.getFolders(accountId).map { it.name }
        findViewById<ListView>(R.id.folder_management_list)!!.adapter =
            ArrayAdapter(this, android.R.layout.simple_list_item_1, names)
    }
}
