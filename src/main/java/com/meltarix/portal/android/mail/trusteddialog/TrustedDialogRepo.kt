package com.meltarix.portal.android.mail.trusteddialog

/**
 * The trusted-dialog module's store; the mail list only hands it on.
 */
class TrustedDialogRepo
