package com.meltarix.portal.ui.search.database

/**
 * A query the user searched for: a row of the table `SearchSuggestions`, one per query string. id 0 lets the
 * database choose the id.
 */
data class RecentSearchSuggestion(
    val id: Long = 0,
    val queryString: String,
    val timestamp: Long,
    val suggestionType: Int = TYPE_RECENT,
) {
    companion object {
        const val TYPE_RECENT = 0
    }
}
