/*
 * Hosts AppSettingsModule in a ScrollView and forwards each activity lifecycle callback to it. On
 * the way up, super runs first and then the module; on the way down, the module runs first and
 * then super. The module therefore always sees a fully started activity and is told before the
 * activity stops.
 */
package com.meltarix.portal.ui.settings

import android.os.Bundle
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity
import com.meltarix.portal.debug.AppSettingsModule
import com.meltarix.portal.injection.ComponentProvider

/**
 * The debug settings screen: loads [AppSettingsModule] and passes it its lifecycle.
 */
class DebugSettingsActivity : AppCompatActivity() {
    private lateinit var module: AppSettingsModule

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The module is built from the application component's Preferences and from this activity.
        module = AppSettingsModule(ComponentProvider.getApplicationComponent().preferences, this)
        val container = ScrollView(this)
        // A ScrollView may hold only one direct child, so the whole module view goes in as that
        // single child.
        container.addView(module.onCreateView(layoutInflater, container))
        setContentView(container)
        // onOpened runs after setContentView, so the module's view is already part of the window
        // content.
        module.onOpened()
    }

    override fun onStart() {
        super.onStart()
        module.onStart()
    }

    override fun onResume() {
        super.onResume()
        module.onResume()
    }

    override fun onPause() {
        module.onPause()
        super.onPause()
    }

    override fun onStop() {
        module.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        module.onClosed()
        super.onDestroy()
    }
}
