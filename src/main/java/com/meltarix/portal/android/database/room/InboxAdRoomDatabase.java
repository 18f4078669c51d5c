package com.meltarix.portal.android.database.room;

import androidx.room.RoomDatabase;

import com.meltarix.portal.android.database.room.dao.AccountPreBiddingAdUnitDao;
import com.meltarix.portal.android.database.room.dao.InboxAdDao;
import com.meltarix.portal.android.database.room.dao.InboxAdImageDao;

/**
 * The inbox ads, their images and the accounts' pre-bidding ad units. Room.databaseBuilder opens it through
 * InboxAdRoomDatabase_Impl.
 */
public abstract class InboxAdRoomDatabase extends RoomDatabase {
    public static final String NAME = "inboxads.db";

    public abstract InboxAdDao inboxAdDao();

    public abstract InboxAdImageDao inboxAdImageDao();

    public abstract AccountPreBiddingAdUnitDao accountPreBiddingAdUnitDao();
}
