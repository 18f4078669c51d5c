/*
 * Checks how PrefsAppVersionHistoryFactory keeps the version history in the app_versions
 * preferences: version codes as a comma-separated version_history string and readable versions in
 * formatted_version_history. Each call reads the stored history, adds the current version once and
 * writes it back, so repeated calls leave the same list.
 */
package com.meltarix.portal.helper.versionhistory

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PrefsAppVersionHistoryFactoryTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val prefs = context.getSharedPreferences("app_versions", Context.MODE_PRIVATE)

    @Test
    fun keepsTheHistoryAndAppendsTheCurrentVersionOnce() {
        val first = PrefsAppVersionHistoryFactory().appVersionHistoryInfo(context)
        val second = PrefsAppVersionHistoryFactory().appVersionHistoryInfo(context)

        // A fresh install starts with a 0 entry ahead of the current code.
        assertEquals(listOf(0, 72600), first.versionCodes())
        assertEquals(listOf(0, 72600), second.versionCodes())
        assertEquals("0,72600", prefs.getString("version_history", null))
        assertEquals(listOf("7.26"), second.formattedVersions())
        // The formatted list keeps a trailing comma after its only entry.
        assertEquals("7.26,", prefs.getString("formatted_version_history", null))
    }

    @Test
    fun capsTheCodesAtTenWithTheNewestLast() {
        prefs.edit().putString("version_history", (1..12).joinToString(",")).commit()

        val history = PrefsAppVersionHistoryFactory().appVersionHistoryInfo(context)

        // Twelve stored codes plus the current one are trimmed to ten by dropping the oldest: 1, 2
        // and 3 go, 4 through 12 stay, and the current code comes last.
        assertEquals((4..12).toList() + 72600, history.versionCodes())
    }

    @Test(expected = RuntimeException::class)
    fun refusesAHistoryWithAnIllegalNumber() {
        prefs.edit().putString("version_history", "1,x").commit()

        // A code that does not parse as a number fails the whole read with a RuntimeException
        // rather than being skipped.
        PrefsAppVersionHistoryFactory().appVersionHistoryInfo(context)
    }
}
