package com.meltarix.portal.smartinbox.newsletter.teaser

import com.meltarix.portal.smartinbox.ui.SmartInboxHeaderFragment
import de.web.mobile.android.mail.R

/**
 * The header of the newsletter category: a teaser whose click reports the category's name.
 */
class NewsletterTeaserSmartViewFragment : SmartInboxHeaderFragment("newsletter", R.layout.fragment_newsletter_teaser)
