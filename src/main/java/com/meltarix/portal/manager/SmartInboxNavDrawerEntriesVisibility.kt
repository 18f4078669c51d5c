package com.meltarix.portal.manager

/**
 * What the drawer shows of the smart inbox for an account.
 */
data class SmartInboxNavDrawerEntriesVisibility(
    val isSmartInboxSectionVisible: Boolean,
    val isTeaserVisible: Boolean,
    val newsletterCategoryState: SmartInboxNavDrawerEntryState,
    val ordersCategoryState: SmartInboxNavDrawerEntryState,
    val generalCategoryState: SmartInboxNavDrawerEntryState,
    val socialMediaCategoryState: SmartInboxNavDrawerEntryState
)
