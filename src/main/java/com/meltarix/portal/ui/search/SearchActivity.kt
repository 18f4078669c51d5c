/*
 * A search action or a tap on a recent query stores the query. The persistent command queue then
 * gets one search per non-virtual folder of the account, and the activity waits for all of them.
 * Mails are then read from the local mail database by SQL LIKE on sender, subject and preview. The
 * results go to the RecyclerView adapter, and the recent-query list is reloaded. Disk and queue
 * work runs on the IO dispatcher within lifecycleScope, so results are dropped if the activity is
 * destroyed first.
 */
package com.meltarix.portal.ui.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.ui.main.MailListRecyclerViewAdapter
import com.meltarix.portal.ui.search.database.RecentSearchSuggestion
import de.web.mobile.android.mail.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The mail search: a query field that searches the account's folders at the mail back-end and shows the mails
 * found, newest first, and the recent queries, newest first, to search again. Each query is kept as a recent one.
 */
class SearchActivity : AppCompatActivity() {
    /**
     * This is read when the activity is constructed, so the application component must exist
     * before then.
     */
    private val component = ComponentProvider.getApplicationComponent()
    /**
     * lazy delays opening the DAO until first use, which happens inside the IO context of
     * showSuggestions.
     */
    private val suggestionsDao by lazy { component.searchSuggestionsDatabase.searchSuggestionsDao() }
    private val resultsAdapter = MailListRecyclerViewAdapter()
    private lateinit var suggestionsAdapter: ArrayAdapter<String>
    private lateinit var queryField: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        queryField = findViewById(R.id.search_query)!!
        // The listener returns true, meaning handled, only for IME_ACTION_SEARCH. Other actions
        // return false and keep their default behaviour.
        queryField.setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) search(queryField.text.toString()) }
        }
        suggestionsAdapter = ArrayAdapter(this, android.R.layout.simple_list_item_1)
        findViewById<ListView>(R.id.search_suggestions)!!.apply {
            adapter = suggestionsAdapter
            setOnItemClickListener { _, _, position, _ ->
                val query = suggestionsAdapter.getItem(position)!!
                queryField.setText(query)
                // setText comes first, so the field shows the query being searched.
                search(query)
            }
        }
        findViewById<RecyclerView>(R.id.search_results)!!.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = resultsAdapter
        }
        showSuggestions()
    }

    private fun showSuggestions() = lifecycleScope.launch {
        val queries = withContext(Dispatchers.IO) { suggestionsDao.getRecentSuggestions().map { it.queryString } }
        // clear followed by addAll replaces the whole list, so repeated calls never duplicate
        // entries.
        suggestionsAdapter.clear()
        suggestionsAdapter.addAll(queries)
    }

    private fun search(query: String) {
        // Trimming turns "  invoice " into "invoice" for both storage and search. Empty or
        // all-space input returns here without doing any work.
        val text = query.trim()
        if (text.isEmpty()) return
        // A missing extra gives -1L, which is passed to getFolders and to the mail query
        // unchanged.
        val accountId = intent.getLongExtra(EXTRA_ACCOUNT_ID, -1L)
        lifecycleScope.launch {
            val results = withContext(Dispatchers.IO) {
                // The query is stored before any folder search, so it is kept even if a later step
                // throws.
                suggestionsDao.insert(RecentSearchSuggestion(queryString = text, timestamp = System.currentTimeMillis()))
                // map queues every folder search before forEach calls get() on the first one. Each
                // get() then blocks the IO thread until that search completes.
                component.folderRepository.getFolders(accountId).map { it.folder }.filter { !it.isVirtual }
                    .map { component.persistentCommandEnqueuer.searchFolder(accountId, it, text) }
                    .forEach { it.get() }
                // The % signs on both sides make LIKE match the text anywhere: "inv" becomes
                // "%inv%", which matches "invoice 42".
                val pattern = "%$text%"
                // The bound arguments fill the ? marks in order: the account id as text, then the
                // pattern three times.
                component.mailDatabase.getMails(
                    "accountId = ? AND (sender LIKE ? OR subject LIKE ? OR preview LIKE ?)", accountId.toString(), pattern, pattern, pattern
                )
            }
            resultsAdapter.submitList(results)
            // Reloading the suggestions shows the query that was just stored.
            showSuggestions()
        }
    }

    companion object {
        private const val EXTRA_ACCOUNT_ID = "SearchActivity.accountId"

        /**
         * search reads the account id from this extra, so callers must start the activity through
         * this intent.
         */
        fun newIntent(activity: Activity, accountId: Long): Intent =
            Intent(activity, SearchActivity::class.java).putExtra(EXTRA_ACCOUNT_ID, accountId)
    }
}
