/*
 * A fragment with only a view and no state or logic: a dimming layer with a spinner in its centre.
 */
package com.meltarix.portal.ui.permissionPlayOut

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment

/**
 * The blocking progress shown while a forced layer loads: it covers the screen and takes its touches.
 */
class PermissionPlayOutProgressFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            isClickable = true
            // 0x99000000 is an ARGB colour, alpha 0x99 over black, which gives a partial dim. As a
            // literal it is a Long beyond Int range, and toInt() keeps its bit pattern.
            setBackgroundColor(0x99000000.toInt())
            // WRAP_CONTENT with Gravity.CENTER keeps the spinner at its natural size in the middle
            // of the layer.
            addView(ProgressBar(context), FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }

    companion object {
        @JvmStatic
        fun newInstance() = PermissionPlayOutProgressFragment()
    }
}
