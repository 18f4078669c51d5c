package com.meltarix.portal.android.database

import com.meltarix.portal.android.database.room.MailDatabase

/**
 * The database module's graph: hands the app's mail database to the feature modules. init runs at
 * start, before any module reads the component.
 */
object DatabaseModule {

    private lateinit var roomDatabaseComponent: RoomDatabaseComponent

    @JvmStatic
    fun init(mailDatabase: MailDatabase) {
        roomDatabaseComponent = RoomDatabaseComponent(mailDatabase)
    }

    @JvmStatic
    fun getRoomDatabaseComponent(): RoomDatabaseComponent = roomDatabaseComponent

    class RoomDatabaseComponent(private val mailDatabase: MailDatabase) {
        fun getMailDatabase(): MailDatabase = mailDatabase
    }
}
