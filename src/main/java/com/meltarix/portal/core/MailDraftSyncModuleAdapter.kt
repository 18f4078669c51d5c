package com.meltarix.portal.core

/**
 * The app's side of the draft sync module.
 */
class MailDraftSyncModuleAdapter
