/*
 * Declares Room access to the accountPreBiddingAdUnit table by account uuid: an insert that
 * replaces on conflict, a lookup of the stored ad unit, and a delete returning how many rows it
 * removed.
 */
package com.meltarix.portal.android.database.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.meltarix.portal.android.database.room.entities.AccountPreBiddingAdUnitEntity;

@Dao
public interface AccountPreBiddingAdUnitDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AccountPreBiddingAdUnitEntity entity);

    /** Null when the account has none. */
    @Query("SELECT preBiddingAdUnit FROM accountPreBiddingAdUnit WHERE accountUuid = ?")
    String getPreBiddingAdUnit(String accountUuid);

    @Query("DELETE FROM accountPreBiddingAdUnit WHERE accountUuid = ?")
    int delete(String accountUuid);
}
