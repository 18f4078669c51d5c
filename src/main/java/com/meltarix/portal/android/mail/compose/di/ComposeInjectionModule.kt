/*
 * Holds the collaborators the compose graph is built from, all handed in through the constructor,
 * and provides the contact picker from them. Of the ten constructor values, only context and
 * trackingCrashesAdapter feed a provider here; the other eight are exposed as public properties.
 */
package com.meltarix.portal.android.mail.compose.di

import android.content.Context
import com.meltarix.portal.android.database.room.MailDatabase
import com.meltarix.portal.android.mail.compose.ComposeModule
import com.meltarix.portal.android.mail.compose.draft.ContactLoader
import com.meltarix.portal.android.mail.compose.draft.ContactPicker
import com.meltarix.portal.android.mail.draftsync.DraftRepo
import com.meltarix.portal.android.mail.draftsync.helper.AddressParser
import com.meltarix.portal.android.mail.emig.DomainRepo
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo
import com.meltarix.portal.android.mail.outboxsync.OutboxRepo
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.android.mail.tracking.TrackingCrashesAdapter
import dagger.Module
import dagger.Provides

/**
 * What the compose graph is built from: the other modules' repos, the host's plugin and context;
 * it provides the contact pick.
 */
@Module
class ComposeInjectionModule(
    val emigRepo: DomainRepo,
    val mailRepo: MailDatabase,
    val knownReceiverRepo: KnownReceiversRepo,
    val tracker: Tracker,
    val draftRepo: DraftRepo,
    val addressParser: AddressParser,
    private val context: Context,
    val outboxRepo: OutboxRepo,
    val pluginApi: ComposeModule.ComposeModulePlugin,
    private val trackingCrashesAdapter: TrackingCrashesAdapter
) {
    /**
     * Each call builds a new ContactLoader from the module's context and crash-tracking adapter;
     * with no scope annotation, nothing is cached.
     */
    @Provides
    fun provideContactLoader() = ContactLoader(context, trackingCrashesAdapter)

    /**
     * Dagger passes in the ContactLoader from provideContactLoader, so each picker gets its own
     * loader.
     */
    @Provides
    fun provideContactPicker(contactLoader: ContactLoader) = ContactPicker(contactLoader)
}
