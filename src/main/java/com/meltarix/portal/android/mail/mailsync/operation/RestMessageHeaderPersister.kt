/*
 * Writes mail headers received from a REST response into local storage and then links each stored
 * mail to its virtual folders and attachments. The three public entry points cover a full folder
 * fill, a merge of search results, and an incremental folder update with deletes, updates and
 * additions. Each stores or updates the mail rows first, because createVirtualFolderXRefs and the
 * attachment steps look up stored mails by remote uid. Only updateFolder ends by asking the module
 * adapter to refresh inbox ads.
 */
package com.meltarix.portal.android.mail.mailsync.operation

import android.content.Context
import android.text.TextUtils

import com.meltarix.portal.android.database.room.RoomMailProvider
import com.meltarix.portal.android.database.room.entities.MailEntity
import com.meltarix.portal.android.database.room.entities.MailVirtualFolderXRefEntity
import com.meltarix.portal.android.mail.mailsync.MailSyncModuleAdapter
import com.meltarix.portal.android.mail.mailsync.data.MailSyncRepository
import com.meltarix.portal.android.mail.mailsync.data.RestMessageHeaderResponseConverter
import com.meltarix.portal.android.mail.mailsync.data.TrinityAttachmentConverter
import com.meltarix.portal.android.mail.mailsync.response.RestMessageHeaderResponse
import com.meltarix.portal.android.mail.types.MailSyncState

import dagger.Lazy
import dagger.Reusable

import timber.log.Timber
import javax.inject.Inject

/**
 * Holds no mutable state of its own, so Dagger's reusable scoping lets callers share or recreate
 * an instance freely.
 */
@Reusable
class RestMessageHeaderPersister @Inject constructor(
    private val restMessageHeaderResponseConverter: RestMessageHeaderResponseConverter,
    private val context: Context,
    private val trinityAttachmentConverter: TrinityAttachmentConverter,
    private val mailSyncRepository: MailSyncRepository,
    private val mailSyncModuleAdapter: Lazy<MailSyncModuleAdapter>,
) {
    /**
     * Every message is stored as synced, visible and first-sync, with no check for mails that
     * already exist; the repository's insert-or-replace decides how clashes are resolved.
     */
    fun insertMailsToFolder(accountId: Long, accountUuid: String, folderId: Long, messagesToInsert: List<RestMessageHeaderResponse>) {
        val inputEntities = messagesToInsert.map { restMessage ->
            restMessageHeaderResponseConverter.convertToMailEntity(
                context = context,
                message = restMessage,
                accountId = accountId,
                accountUuid = accountUuid,
                folderId = folderId,
                synced = true,
                visible = true,
                firstSync = true,
                syncStatus = MailSyncState.SYNCED.ordinal
            )
        }
        try {
            mailSyncRepository.insertOrReplaceMailsList(inputEntities)
        } catch (e: Exception) {
            // A failed insert is only logged, so the ref and attachment steps below still run but
            // find no stored rows for the lost mails.
            Timber.e(e, "failed to update the folder %s", folderId)
        }
        // Must follow the insert, since refs need the ids the database gave the new mails.
        createVirtualFolderXRefs(accountUuid, messagesToInsert)

        messagesToInsert.filter { it.hasAttachments() }.forEach { attachmentMail -> insertAttachments(attachmentMail, folderId) }
    }

    /**
     * Merges search hits into a folder: unknown mails are inserted and marked FROM_SEARCH, and
     * known ones are moved into this folder and updated in place.
     */
    fun insertMailsFromSearchIntoFolder(accountId: Long, accountUuid: String, folderId: Long, messagesToAdd: List<RestMessageHeaderResponse>, syncPointMillis: Long) {
        // Turned into a set so the membership test for each hit does not scan the whole list.
        val existingMailsUids = mailSyncRepository.getMailUidsForAccount(accountUuid).toSet()

        val messagesToInsert = messagesToAdd.mapNotNull {
            if (it.mailURI !in existingMailsUids) {
                val internalDate = it.attribute.internalDate.toLong()
                // A mail counts as synced and visible only if it is at or after the sync point;
                // with syncPointMillis 1000, internalDate 1000 gives true and 999 gives false.
                val notOlderThanSyncTs = internalDate >= syncPointMillis
                // isHidden is forced to 0 on the values so search results are never stored hidden.
                restMessageHeaderResponseConverter.fillMailHeadersContentValues(
                    context = context,
                    message = it,
                    accountId = accountId,
                    accountUuid = accountUuid,
                    folderId = folderId,
                    synced = notOlderThanSyncTs,
                    visible = notOlderThanSyncTs,
                    firstSync = false,
                    syncStatus = MailSyncState.FROM_SEARCH.ordinal
                ).apply { put("isHidden", 0) }
            } else {
                // Known mails are updated directly and mapped to null, so mapNotNull keeps only
                // new mails for the bulk insert.
                mailSyncRepository.getMailByRemoteUuid(accountUuid, it.mailURI)?.let { entity ->
                    updateExistingMailEntityWithMessageHeaderResponse(folderId, it, entity)
                }
                null
            }
        }.toTypedArray()
        // bulkInsert returns the number of rows actually stored, which the log compares with the
        // attempted count.
        val numInserted = context.contentResolver.bulkInsert(RoomMailProvider.getMailUriWithNoUpdate(RoomMailProvider.getAuthority(context)), messagesToInsert)
        Timber.d("Inserted $numInserted search results into the DB, while we tried to insert ${messagesToInsert.size}")

        // Refs are rebuilt for all hits, including the existing mails updated above.
        createVirtualFolderXRefs(accountUuid, messagesToAdd)

        messagesToAdd.filter { it.hasAttachments() }.forEach { attachmentMail -> insertAttachments(attachmentMail, folderId) }
    }

    /**
     * Applies a server diff to one folder in order: delete, update existing, then insert new.
     */
    fun updateFolder(
        accountId: Long,
        accountUuid: String,
        folderId: Long,
        messagesToDelete: Iterable<Long>,
        messagesToUpdate: Iterable<RestMessageHeaderResponse>,
        messagesToAdd: Iterable<RestMessageHeaderResponse>
    ) {
        try {
            mailSyncRepository.deleteMailsByIds(messagesToDelete.toList().filterNotNull())

            // Updates whose remote uid has no stored mail are skipped silently.
            messagesToUpdate.forEach { message ->
                mailSyncRepository.getMailByRemoteUuid(accountUuid, message.mailURI)?.let { entity ->
                    updateExistingMailEntityWithMessageHeaderResponse(folderId, message, entity)
                    // Attachments of updated mails are written here with the known entity id, so
                    // the attachment pass below covers only added mails.
                    insertAttachmentsToDatabase(message, entity.id)
                }
            }

            val inputEntities = messagesToAdd.map { restMessage ->
                restMessageHeaderResponseConverter.convertToMailEntity(
                    context = context,
                    message = restMessage,
                    accountId = accountId,
                    accountUuid = accountUuid,
                    folderId = folderId,
                    synced = true,
                    visible = true,
                    firstSync = true,
                    syncStatus = MailSyncState.SYNCED.ordinal
                )
            }

            mailSyncRepository.insertOrReplaceMailsList(inputEntities)
        } catch (e: Exception) {
            // A failure at any step stops the rest of the try block; deletes already done are not
            // undone.
            Timber.e(e, "failed to update the folder %s", folderId)
        }
        // Updated mails are included so their virtual folder membership follows the server.
        createVirtualFolderXRefs(accountUuid, messagesToAdd + messagesToUpdate)

        messagesToAdd
            .filter { it.hasAttachments() }
            .forEach { attachmentMail -> insertAttachments(attachmentMail, folderId) }

        // Runs even if the folder update failed; the Lazy provider is only asked for the adapter
        // here.
        mailSyncModuleAdapter.get().updateInboxAds(accountUuid, folderId)
    }

    /**
     * Replaces the virtual folder refs of each given mail that is stored, using the identifiers
     * sent with the message.
     */
    private fun createVirtualFolderXRefs(accountUuid: String, messages: List<RestMessageHeaderResponse>) {
        val remoteMailUids = messages.map { it.mailURI }
        val virtualFolderEntities = mailSyncRepository.getVirtualFolders(accountUuid)
        val mailEntities = mailSyncRepository.getMailsByRemoteUids(accountUuid, remoteMailUids)
        // With duplicate mailURIs only the last message's identifiers are used.
        val remoteUidToMessageMap = messages.associateBy { it.mailURI }
        val refsToInsert = mailEntities
            .flatMap { mailEntity ->
                remoteUidToMessageMap[mailEntity.remoteMailUid]
                    ?.let { message ->
                        message.attribute.virtualFolderIdentifiers
                            .map { virtualFolderIdentifier ->
                                val virtualFolderId = virtualFolderEntities.firstOrNull { it.remoteUid == virtualFolderIdentifier }?.id
                                // Identifiers with no known virtual folder give null and are
                                // dropped later; identifiers "a" and "b" with only "a" known yield
                                // one ref.
                                if (virtualFolderId != null) {
                                    MailVirtualFolderXRefEntity(mailEntity.id, virtualFolderId)
                                } else {
                                    null
                                }
                            }
                    }.orEmpty()
            }.filterNotNull()

        // Old refs are deleted for every mail found, so a mail whose identifiers all fail to
        // match loses its previous refs.
        mailSyncRepository.deleteXRefsByMailIds(mailEntities.map { it.id }.toSet())
        // Inserted after the delete so the new refs are not removed with the old ones.
        mailSyncRepository.insertOrUpdateXRefs(refsToInsert)
    }

    /**
     * Copies server flags onto a stored mail and saves it; the folder id is overwritten, moving
     * the mail into the given folder.
     */
    private fun updateExistingMailEntityWithMessageHeaderResponse(
        folderId: Long,
        message: RestMessageHeaderResponse,
        mailEntity: MailEntity
    ) {
        mailEntity.folderId = folderId
        // The server reports seen state, while the entity stores the inverse as unread.
        mailEntity.unread = !message.isSeen
        mailEntity.forwarded = message.isForwarded
        mailEntity.answered = message.isReplied
        mailEntity.starred = message.isFlagged
        mailEntity.syncStatus = MailSyncState.SYNCED.ordinal
        mailEntity.hasAttachments = message.hasAttachments()
        mailEntity.hasNonInlineAttachments = message.hasNonInlineAttachments()
        // Set only when both the submission and the deny URI are present.
        mailEntity.dispositionNotificationExpected = message.dispositionNotificationSubmissionUri != null &&
            message.denyDispositionNotificationSubmissionUri != null
        mailEntity.mailBodyUri = message.mailBodyURI
        mailEntity.synced = true
        mailEntity.visible = true
        // Uses the blocking update, since these methods run outside coroutines.
        mailSyncRepository.updateNonSuspend(mailEntity)
    }

    /**
     * Errors are caught and logged so one bad attachment set does not stop the loop over the other
     * messages.
     */
    private fun insertAttachments(message: RestMessageHeaderResponse, folderId: Long) {
        try {
            val remoteUid = message.mailURI
            if (!TextUtils.isEmpty(remoteUid) && message.hasAttachments()) {
                val mailId = mailSyncRepository.getMailId(folderId, remoteUid)
                // A mail id of zero or less means no stored mail matched this folder and remote
                // uid.
                if (mailId > 0) {
                    insertAttachmentsToDatabase(message, mailId)
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "insertAttachments failed")
        }
    }

    /**
     * The attachment list of the message is converted into entities tied to mailId and stored in
     * one call.
     */
    private fun insertAttachmentsToDatabase(message: RestMessageHeaderResponse, mailId: Long) {
        val attachmentEntityList = trinityAttachmentConverter.convertToAttachmentEntity(message.getAttachments().attachment, mailId)
        mailSyncRepository.insertAttachmentList(attachmentEntityList)
    }
}
