package com.meltarix.portal.android.mail.outboxsync

/**
 * The outbox sync's graph: one outbox repo for the whole app.
 */
object OutboxSyncModule {

    private val outboxSyncComponent = OutboxSyncComponent(OutboxRepo())

    @JvmStatic
    fun getOutboxSyncComponent(): OutboxSyncComponent = outboxSyncComponent

    class OutboxSyncComponent(private val outboxRepo: OutboxRepo) {
        fun getOutboxRepo(): OutboxRepo = outboxRepo
    }
}
