/*
 * Builds a debug drawer panel whose switches, text fields and spinner read and write debug
 * settings kept in shared preferences, plus a button that copies the app's databases and
 * preference files out to the Downloads folder. onCreateView inflates the layout, binds every
 * view, attaches the listeners and fills the text fields and spinner from their own named
 * preference files. onOpened then sets the switches from the injected Preferences store. Each
 * switch listener and text watcher writes its new value straight back with apply(), so the panel
 * has no save step and the views and stored values stay in step.
 */
package com.meltarix.portal.debug

import android.content.Context
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.injection.ComponentProvider
import de.web.mobile.android.mail.R
import io.palaima.debugdrawer.base.DebugModuleAdapter
import java.io.File
import java.io.IOException
import org.apache.commons.io.FileUtils
import timber.log.Timber

/**
 * Provides debug settings in AppSettings.
 */
class AppSettingsModule(private val preferences: Preferences, private val context: Context) : DebugModuleAdapter() {

    /**
     * Bound in onCreateView; onOpened and the text watchers read these lateinit fields, so
     * onCreateView must run before them or they throw UninitializedPropertyAccessException.
     */
    private lateinit var trackingToastSwitch: CheckBox
    private lateinit var trackingStageSwitch: SwitchCompat
    private lateinit var iapEnabledSwitch: SwitchCompat
    private lateinit var newNavDrawerSwitch: SwitchCompat
    private lateinit var disableStrictModeSwitch: CheckBox
    private lateinit var cocosBucketEditText: EditText
    private lateinit var trafficControlHeaderEditText: EditText
    private lateinit var trafficControlModeSpinner: Spinner
    private lateinit var inboxAdsSmartCategoriesEditText: EditText
    private lateinit var iapTrackFreeOverrideSwitch: SwitchCompat

    /**
     * Wires the listeners before setSelection and setText, so restoring saved values also fires
     * the listeners and writes those values back unchanged.
     */
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        val view = inflater.inflate(R.layout.debug_module_content_aio, parent, false)

        trackingToastSwitch = view.findViewById(R.id.debug_tracking_toast_switch)
        trackingStageSwitch = view.findViewById(R.id.debug_tracking_toast_stage_switch)
        iapEnabledSwitch = view.findViewById(R.id.debug_iap_enabled_switch)
        newNavDrawerSwitch = view.findViewById(R.id.debug_new_navdrawer_switch)
        disableStrictModeSwitch = view.findViewById(R.id.debug_disable_strict_mode_switch)
        cocosBucketEditText = view.findViewById(R.id.debug_cocos_bucket_setting)
        trafficControlHeaderEditText = view.findViewById(R.id.debug_x_ui_app_header)
        inboxAdsSmartCategoriesEditText = view.findViewById(R.id.debug_inbox_ads_smart_categories)
        iapTrackFreeOverrideSwitch = view.findViewById(R.id.debug_trackfree_override_switch)
        trafficControlModeSpinner = view.findViewById(R.id.debug_traffic_control_mode)

        // The same file the traffic control header field uses, so the mode index and the header
        // text sit side by side.
        val trafficControlPreferences = trafficControlModeSpinner.context.getSharedPreferences(
            "TrafficControlPreferences",
            Context.MODE_PRIVATE
        )
        // Remembers the chosen traffic control mode
        trafficControlModeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, selectedView: View?, position: Int, id: Long) {
                // Stores the adapter position, not the item shown, so the saved value follows the
                // order of the spinner's entries.
                trafficControlPreferences.edit().putInt("TrafficControlSelectedMode", position).apply()
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
        // The listener is already attached, so restoring the selection writes the same index back;
        // with nothing saved it selects position 0.
        trafficControlModeSpinner.setSelection(trafficControlPreferences.getInt("TrafficControlSelectedMode", 0))

        trackingToastSwitch.setOnCheckedChangeListener { _, isOn -> onDebugTrackingToggled(isOn) }
        trackingStageSwitch.setOnCheckedChangeListener { _, isOn -> onDebugTrackingStageToggled(isOn) }
        iapEnabledSwitch.setOnCheckedChangeListener { _, isOn -> onDebugIapToggled(isOn) }
        newNavDrawerSwitch.setOnCheckedChangeListener { _, isOn ->
            onDebugNavDrawerToggled(isOn)
            Toast.makeText(context, "Please restart the app", Toast.LENGTH_LONG).show()
        }
        disableStrictModeSwitch.setOnCheckedChangeListener { _, isOn -> onDebugStrictModeSwitchToggled(isOn) }
        iapTrackFreeOverrideSwitch.setOnCheckedChangeListener { _, isOn -> onIapTrackFreeOverrideSwitchToggled(isOn) }

        cocosBucketEditText.addTextChangedListener(CocosBucketTextWatcher())
        trafficControlHeaderEditText.addTextChangedListener(TrafficControlTextWatcher())
        inboxAdsSmartCategoriesEditText.addTextChangedListener(InboxAdsSmartCategoriesTextWatcher())

        // The export button runs clickExport on the main thread when tapped.
        view.findViewById<View>(R.id.export_all_db_prefs).setOnClickListener { clickExport() }

        val cocos = cocosBucketEditText.context.getSharedPreferences(
            "CocosBucketPreferences",
            Context.MODE_PRIVATE
        )
        // A missing value shows as "-1.0"; setText fires CocosBucketTextWatcher, and since -1.0 is
        // at most 100 it is stored, so the default gets saved on the first open.
        cocosBucketEditText.setText(cocos.getFloat("CocosBucket", -1.0f).toString())

        val trafficControl = trafficControlHeaderEditText.context.getSharedPreferences(
            "TrafficControlPreferences",
            Context.MODE_PRIVATE
        )
        // A missing header shows as empty text, and the watcher then saves that empty string.
        trafficControlHeaderEditText.setText(trafficControl.getString("PREF_TRAFFIC_CONTROL_X_UI_APP_TEST_HEADER", ""))

        val inboxAdsSmartCategories = inboxAdsSmartCategoriesEditText.context.getSharedPreferences(
            PREF_DEBUG_INBOX_ADS_SMART_CATEGORIES,
            Context.MODE_PRIVATE
        )
        // Set order is not kept, so the categories may come back in a different order than typed;
        // InboxAdsSmartCategoriesTextWatcher then splits this joined text and saves it again.
        inboxAdsSmartCategoriesEditText.setText(
            inboxAdsSmartCategories.getStringSet(PREF_DEBUG_INBOX_ADS_SMART_CATEGORIES, emptySet())?.joinToString(",")
        )

        return view
    }

    /**
     * filesDir.parent is the app's private data directory, which holds the databases and
     * shared_prefs folders.
     */
    private fun clickExport() {
        try {
            val appComponent = ComponentProvider.getApplicationComponent()
            val appDirPath = appComponent.application.filesDir.parent
            val dumpDir = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "mail_dump"
            )
            // Both folders are copied into the same mail_dump folder, so a file in shared_prefs
            // with the same name as a database file replaces it.
            FileUtils.copyDirectory(File("$appDirPath/databases"), dumpDir)
            FileUtils.copyDirectory(File("$appDirPath/shared_prefs"), dumpDir)
        } catch (e: IOException) {
            Timber.d(e, "Failed to copy stuff")
        }
    }

    private fun onDebugTrackingToggled(isOn: Boolean) {
        preferences.preferences.edit().putBoolean(PREF_DEBUG_TRACKING_TOASTS, isOn).apply()
    }

    private fun onDebugTrackingStageToggled(isOn: Boolean) {
        Timber.d("switch is working %s", isOn)
        preferences.preferences.edit().putBoolean(PREF_DEBUG_TRACKING_PRELIVE, isOn).apply()
    }

    private fun onDebugIapToggled(isOn: Boolean) {
        preferences.preferences.edit().putBoolean(PREF_DEBUG_IAP_UPSELLING, isOn).apply()
    }

    private fun onDebugNavDrawerToggled(isOn: Boolean) {
        preferences.preferences.edit().putBoolean(PREF_DEBUG_NEW_NAV_DRAWER, isOn).apply()
    }

    private fun onDebugStrictModeSwitchToggled(isOn: Boolean) {
        preferences.preferences.edit().putBoolean(PREF_DEBUG_STRICT_MODE_NO_DEATH, isOn).apply()
    }

    private fun onIapTrackFreeOverrideSwitchToggled(isOn: Boolean) {
        preferences.preferences.edit().putBoolean(PREF_DEBUG_IAP_TRACKFREE_OVERRIDE, isOn).apply()
    }

    override fun onOpened() {
        // Setting isChecked runs the change listener when the state changes. That writes the value
        // back, and for newNavDrawerSwitch it also shows the restart toast. Prelive and nav drawer
        // default to on; the rest default to off.
        trackingToastSwitch.isChecked = preferences.preferences.getBoolean(PREF_DEBUG_TRACKING_TOASTS, false)
        trackingStageSwitch.isChecked = preferences.preferences.getBoolean(PREF_DEBUG_TRACKING_PRELIVE, true)
        disableStrictModeSwitch.isChecked = preferences.preferences.getBoolean(PREF_DEBUG_STRICT_MODE_NO_DEATH, false)
        iapEnabledSwitch.isChecked = preferences.preferences.getBoolean(PREF_DEBUG_IAP_UPSELLING, false)
        iapTrackFreeOverrideSwitch.isChecked = preferences.preferences.getBoolean(PREF_DEBUG_IAP_TRACKFREE_OVERRIDE, false)
        newNavDrawerSwitch.isChecked = preferences.preferences.getBoolean(PREF_DEBUG_NEW_NAV_DRAWER, true)
    }

    /**
     * Runs after each edit; it reads the field itself, which holds the same text as editable.
     */
    private inner class CocosBucketTextWatcher : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(editable: Editable) {
            try {
                val value = cocosBucketEditText.text.toString().toFloat()
                // Only an upper bound is checked: "42.5" and "-3" are saved, "100" is saved,
                // "100.5" only shows a toast and keeps the last saved value.
                if (value <= 100f) {
                    cocosBucketEditText.context.getSharedPreferences(
                        "CocosBucketPreferences",
                        Context.MODE_PRIVATE
                    ).edit().putFloat("CocosBucket", value).apply()
                } else {
                    Toast.makeText(
                        cocosBucketEditText.context.applicationContext,
                        "Max number is 100.0",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (exception: NumberFormatException) {
                // Empty text or "abc" ends here, so clearing the field leaves the stored value as
                // it was.
                Toast.makeText(
                    cocosBucketEditText.context.applicationContext,
                    "Not a valid float",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private inner class TrafficControlTextWatcher : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

        /**
         * Saves on every keystroke, with no checks; clearing the field stores an empty string.
         */
        override fun afterTextChanged(editable: Editable) {
            val value = trafficControlHeaderEditText.text.toString()
            trafficControlHeaderEditText.context.getSharedPreferences(
                "TrafficControlPreferences",
                Context.MODE_PRIVATE
            ).edit().putString("PREF_TRAFFIC_CONTROL_X_UI_APP_TEST_HEADER", value).apply()
        }
    }

    private inner class InboxAdsSmartCategoriesTextWatcher : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(editable: Editable) {
            // For example "a, b ,a" becomes {"a","b"}; an empty field becomes a set holding one
            // empty string, not an empty set.
            val value = inboxAdsSmartCategoriesEditText.text.toString().split(",").map { it.trim() }.toSet()
            inboxAdsSmartCategoriesEditText.context.getSharedPreferences(
                PREF_DEBUG_INBOX_ADS_SMART_CATEGORIES,
                Context.MODE_PRIVATE
            ).edit().putStringSet(PREF_DEBUG_INBOX_ADS_SMART_CATEGORIES, value).apply()
        }
    }

    /**
     * The first six keys are used in the injected Preferences store; the last is used both as the
     * name of its own preference file and as the key inside it.
     */
    companion object {
        const val PREF_DEBUG_TRACKING_TOASTS = "debug_tracking_toasts"
        const val PREF_DEBUG_TRACKING_PRELIVE = "debug_tracking_stage_prelive"
        const val PREF_DEBUG_IAP_UPSELLING = "debug_iap_enabled"
        const val PREF_DEBUG_NEW_NAV_DRAWER = "debug_newNavDrawer_enabled"
        const val PREF_DEBUG_STRICT_MODE_NO_DEATH = "debug_strict_mode_no_death"
        const val PREF_DEBUG_IAP_TRACKFREE_OVERRIDE = "debug_iap_trackfree_override"
        const val PREF_DEBUG_INBOX_ADS_SMART_CATEGORIES = "debug_inbox_ads_smart_categories"
    }
}
