package com.meltarix.portal.android.database.room.entities

/**
 * The pre-bidding ad unit of an account: a row of the table `accountPreBiddingAdUnit`.
 */
data class AccountPreBiddingAdUnitEntity(val accountUuid: String, val preBiddingAdUnit: String)
