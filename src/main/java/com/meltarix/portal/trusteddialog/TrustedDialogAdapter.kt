package com.meltarix.portal.trusteddialog

/**
 * The app's side of the trusted dialog module.
 */
class TrustedDialogAdapter
