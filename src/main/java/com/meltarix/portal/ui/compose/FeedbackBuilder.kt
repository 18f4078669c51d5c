package com.meltarix.portal.ui.compose

/**
 * Builds the feedback mail; the settings take it, nothing calls it yet.
 */
class FeedbackBuilder
