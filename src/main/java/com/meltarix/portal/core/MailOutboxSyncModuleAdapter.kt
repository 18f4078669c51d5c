package com.meltarix.portal.core

/**
 * The app's side of the outbox sync module.
 */
class MailOutboxSyncModuleAdapter
