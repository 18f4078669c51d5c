package com.meltarix.portal.android.mail.draftsync.helper

/**
 * Turns the address lines of drafts into addresses; the compose feature receives it from
 * DraftSyncModule's component.
 */
class AddressParser
