/*
 * Inflates two generated view bindings and checks that each binding field is the very view object
 * the layout holds under the matching id. The inflater wraps the application in R.style.AppTheme,
 * so the layouts inflate against the app theme rather than the bare application context.
 */
package com.meltarix.portal.mail

import android.view.LayoutInflater
import android.view.ContextThemeWrapper
import com.meltarix.portal.mail.databinding.DebugModuleContentAioBinding
import com.meltarix.portal.mail.maillist.databinding.MailListItemBinding
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    private val inflater =
        LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))

    @Test
    fun mailListItemBindsEveryView() {
        val binding = MailListItemBinding.inflate(inflater)

        // The root view carries the contentOfMailitem id itself, so the binding exposes the same
        // object under both names.
        assertSame(binding.root, binding.contentOfMailitem)
        assertSame(binding.txtSubject, binding.root.findViewById(R.id.txtSubject))
        assertSame(binding.customFolderNameOfCategoryMailTextView, binding.root.findViewById(R.id.customFolderNameOfCategoryMailTextView))
    }

    @Test
    fun debugModuleContentBindsEveryView() {
        val binding = DebugModuleContentAioBinding.inflate(inflater)

        assertSame(binding.debugNewNavdrawerSwitch, binding.root.findViewById(R.id.debug_new_navdrawer_switch))
        assertSame(binding.exportAllDbPrefs, binding.root.findViewById(R.id.export_all_db_prefs))
    }
}
