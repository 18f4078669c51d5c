package com.meltarix.portal.smartinbox

/**
 * The kinds of smart inbox header, by the category whose folder shows it.
 */
enum class SmartHeaderType {
    TNT,
    NEWSLETTER,
    SOCIAL_MEDIA,
    NONE,
}
