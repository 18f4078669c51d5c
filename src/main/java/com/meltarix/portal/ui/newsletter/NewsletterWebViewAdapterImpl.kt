package com.meltarix.portal.ui.newsletter

/**
 * The app's side of the newsletter web view module.
 */
class NewsletterWebViewAdapterImpl
