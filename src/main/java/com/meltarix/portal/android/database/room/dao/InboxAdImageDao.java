/*
 * Declares Room access to inboxadimages: a plain insert that returns the new row id, and an ad's
 * images in imageId order.
 */
package com.meltarix.portal.android.database.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.meltarix.portal.android.database.room.entities.InboxAdImage;

import java.util.List;

@Dao
public interface InboxAdImageDao {
    @Insert
    long insert(InboxAdImage image);

    @Query("SELECT * FROM inboxadimages WHERE adId = ? ORDER BY imageId")
    List<InboxAdImage> getImages(long adId);
}
