package com.meltarix.portal.android.mail.draftsync

import com.meltarix.portal.android.mail.draftsync.helper.AddressParser

/**
 * The draft sync's graph: one draft repo and address parser for the whole app.
 */
object DraftSyncModule {

    private val draftSyncComponent = DraftSyncComponent(DraftRepo(), AddressParser())

    @JvmStatic
    fun getDraftSyncComponent(): DraftSyncComponent = draftSyncComponent

    class DraftSyncComponent(private val draftRepo: DraftRepo, private val addressParser: AddressParser) {
        fun getDraftRepo(): DraftRepo = draftRepo

        fun getAddressParser(): AddressParser = addressParser
    }
}
