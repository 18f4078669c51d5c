package com.meltarix.portal.smartinbox.ui

import com.meltarix.portal.model.Folder

/**
 * Implemented by the parent fragment of a smart inbox header.
 */
interface SmartInboxHeaderCallback {
    fun onLabelClicked(folder: Folder)

    fun onNewsletterTeaserClicked(categoryName: String)
}
