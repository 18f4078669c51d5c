/*
 * Shows a banner built entirely from its arguments bundle: newInstance stores an icon resource and
 * three strings under private keys, and onCreateView reads them back into the inflated layout's
 * views.
 */
package com.meltarix.portal.android.inapppurchase.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import de.web.mobile.android.mail.R

/**
 * A banner with an icon, a title, details and a footer. A click goes to the parent fragment, which
 * must be an [OnBannerClickListener].
 */
class AdBannerFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Throws when the fragment has no arguments, as with a plain constructor call instead of
        // newInstance.
        val args = requireArguments()
        return inflater.inflate(R.layout.fragment_ad_banner, container, false).apply {
            findViewById<ImageView>(R.id.adBannerIconImageView).setImageResource(args.getInt(ICON_KEY))
            findViewById<TextView>(R.id.adBannerTitleTextView).text = args.getString(TITLE_KEY)
            findViewById<TextView>(R.id.adBannerDetailsTextView).text = args.getString(DETAILS_KEY)
            findViewById<TextView>(R.id.adBannerFooterTextView).text = args.getString(FOOTER_KEY)
            // The cast happens on each click, so a parent that is not a listener, or a missing
            // parent, throws at that point rather than when the banner is created.
            setOnClickListener { (parentFragment as OnBannerClickListener).onBannerClicked() }
        }
    }

    companion object {
        private const val ICON_KEY = "AdBannerFragment.Icon"
        private const val TITLE_KEY = "AdBannerFragment.Title"
        private const val DETAILS_KEY = "AdBannerFragment.Details"
        private const val FOOTER_KEY = "AdBannerFragment.Footer"

        @JvmStatic
        fun newInstance(@DrawableRes icon: Int, title: String, details: String, footer: String): AdBannerFragment =
            AdBannerFragment().apply {
                // Because they are kept in the arguments bundle, the values survive the fragment
                // being recreated by the framework.
                arguments = bundleOf(ICON_KEY to icon, TITLE_KEY to title, DETAILS_KEY to details, FOOTER_KEY to footer)
            }
    }
}
