package com.meltarix.portal.android.mail.draftsync

/**
 * The drafts the draft sync keeps; the compose feature and the mail list reach it through
 * DraftSyncModule's component.
 */
class DraftRepo
