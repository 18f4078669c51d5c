package com.meltarix.portal.manager

/**
 * Which permission play-out layers the app shows: only the campaign layer, only forced layers, or
 * forced layers with the campaign layer as fallback.
 */
enum class PermissionPlayOutMode {
    CAMPAIGN,
    FORCED,
    ALL
}
