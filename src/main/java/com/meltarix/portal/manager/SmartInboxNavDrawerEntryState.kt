/*
 * Whether the drawer shows or hides one smart inbox category row.
 */
package com.meltarix.portal.manager

enum class SmartInboxNavDrawerEntryState {
    VISIBLE,
    HIDDEN
}
