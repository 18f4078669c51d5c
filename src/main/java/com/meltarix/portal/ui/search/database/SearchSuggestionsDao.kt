package com.meltarix.portal.ui.search.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface SearchSuggestionsDao {
    /** A query searched again replaces its row, so it is kept once, with its latest time. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(suggestion: RecentSearchSuggestion): Long

    @Query("SELECT * FROM SearchSuggestions ORDER BY timestamp DESC, _id DESC")
    fun getRecentSuggestions(): List<RecentSearchSuggestion>
}
