/*
 * Declares Room access to inboxaddata: a replacing insert that returns the row id, an account's
 * visible ads, flags set by uuid, and removal of all of an account's rows.
 */
package com.meltarix.portal.android.database.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.meltarix.portal.android.database.room.entities.InboxAdData;

import java.util.List;

@Dao
public interface InboxAdDao {
    /** An ad at the same place (or with the same uuid) is replaced, its images with it. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(InboxAdData inboxAd);

    /**
     * Rows flagged by markAsDeleted are skipped; the order follows position.
     */
    @Query("SELECT * FROM inboxaddata WHERE accountUuid = ? AND idDeleted = 0 ORDER BY position")
    List<InboxAdData> getInboxAds(String accountUuid);

    /**
     * Returns the number of rows changed, 0 for an unknown uuid.
     */
    @Query("UPDATE inboxaddata SET isRead = 1 WHERE uuid = ?")
    int markAsRead(String uuid);

    @Query("UPDATE inboxaddata SET idDeleted = 1 WHERE uuid = ?")
    int markAsDeleted(String uuid);

    @Query("DELETE FROM inboxaddata WHERE accountUuid = ?")
    int deleteInboxAds(String accountUuid);
}
