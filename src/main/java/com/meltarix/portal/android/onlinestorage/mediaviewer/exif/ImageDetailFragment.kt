/*
 * Builds a plain ImageView in code, without a layout, and loads the image from the uri string in
 * the fragment's arguments.
 */
package com.meltarix.portal.android.onlinestorage.mediaviewer.exif

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment

/**
 * Shows the image whose uri its arguments hold under [ARG_IMAGE_URI].
 */
class ImageDetailFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ImageView(inflater.context).apply {
            // requireArguments throws IllegalStateException when the fragment was created without
            // arguments.
            setImageURI(Uri.parse(requireArguments().getString(ARG_IMAGE_URI)))
        }

    companion object {
        const val ARG_IMAGE_URI = "image_uri"
    }
}
