package com.meltarix.portal.android.mail.outboxsync

/**
 * The mails waiting to be sent; the compose feature and the mail list reach it through
 * OutboxSyncModule's component.
 */
class OutboxRepo
