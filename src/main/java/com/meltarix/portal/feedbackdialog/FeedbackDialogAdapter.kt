package com.meltarix.portal.feedbackdialog

/**
 * The app's side of the feedback dialog module.
 */
class FeedbackDialogAdapter
