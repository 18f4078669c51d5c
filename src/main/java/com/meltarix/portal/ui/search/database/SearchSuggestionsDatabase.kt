package com.meltarix.portal.ui.search.database

import androidx.room.RoomDatabase

/**
 * The queries the user searched for. Room.databaseBuilder opens it through SearchSuggestionsDatabase_Impl.
 */
abstract class SearchSuggestionsDatabase : RoomDatabase() {
    abstract fun searchSuggestionsDao(): SearchSuggestionsDao

    companion object {
        const val NAME = "search_suggestions.db"
    }
}
