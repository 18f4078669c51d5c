package com.meltarix.portal.android.database.room.entities

/**
 * An image of an inbox ad: a row of the table `inboxadimages`, deleted with its ad.
 */
data class InboxAdImage(val imageId: Long = 0, val adId: Long, val imageUrl: String)
