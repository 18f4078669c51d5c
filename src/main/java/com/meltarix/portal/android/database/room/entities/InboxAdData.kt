package com.meltarix.portal.android.database.room.entities

/**
 * An inbox ad of an account's folder: a row of the table `inboxaddata`. adId 0 lets the database choose the id.
 */
data class InboxAdData(
    val adId: Long = 0,
    val uuid: String,
    val position: Int,
    val sender: String = "",
    val subject: String = "",
    val preview: String = "",
    val promotext: String = "",
    val messageType: String = "",
    val contentUrl: String = "",
    val optoutUrl: String = "",
    val targeting: String = "",
    val expiresAt: Long = 0,
    val iconUrl: String = "",
    val avatarIconUrl: String = "",
    val deleteTrackingUrl: String = "",
    val displayTrackingUrl: String = "",
    val clickTrackingUrl: String = "",
    val isRead: Boolean = false,
    val idDeleted: Boolean = false,
    val accountUuid: String,
    val lastTracked: Long = 0,
    val isFallback: Boolean = false,
    val isHidden: Boolean = false,
    val insertTimestamp: Long = 0,
    val campaignId: String = "",
    val bannerId: String = "",
    val folderType: String = "",
    val closeButtonDelay: Long = 0,
    val showVisuals: Boolean = false
)
