/*
 * Declares an empty class with no members or behaviour.
 */
package com.meltarix.portal.android.database.room

class WidgetNotifier
