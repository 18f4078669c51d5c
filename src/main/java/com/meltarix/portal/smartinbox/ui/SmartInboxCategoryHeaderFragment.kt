package com.meltarix.portal.smartinbox.ui

import de.web.mobile.android.mail.R

/**
 * The header of the other smart inbox categories: a label that opens the category's folder.
 */
class SmartInboxCategoryHeaderFragment : SmartInboxHeaderFragment("category", R.layout.fragment_smart_inbox_header)
