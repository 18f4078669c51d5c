/*
 * Holds one mail header parsed from the back-end's JSON, with its flags, attribute block and
 * attachments, and answers whether it has attachments and whether any of them is not inline.
 * listFrom parses a JSON array string and builds one response per element through from.
 */
package com.meltarix.portal.android.mail.mailsync.response

import org.json.JSONArray
import org.json.JSONObject

/**
 * A mail's header as the mail back-end sends it.
 */
class RestMessageHeaderResponse(
    val mailURI: String,
    val mailBodyURI: String?,
    val attribute: Attribute,
    val isSeen: Boolean,
    val isForwarded: Boolean,
    val isReplied: Boolean,
    val isFlagged: Boolean,
    val dispositionNotificationSubmissionUri: String?,
    val denyDispositionNotificationSubmissionUri: String?,
    private val attachments: Attachments,
) {
    class Attribute(val internalDate: Long, val from: String, val subject: String, val preview: String, val virtualFolderIdentifiers: List<String>)

    class Attachments(val attachment: List<AttachmentResponse>)

    class AttachmentResponse(val uri: String, val name: String?, val contentType: String?, val size: Long, val isInline: Boolean)

    fun getAttachments() = attachments

    fun hasAttachments() = attachments.attachment.isNotEmpty()

    fun hasNonInlineAttachments() = attachments.attachment.any { !it.isInline }

    companion object {
        /**
         * Throws JSONException if the text is not a JSON array or an element is not an object; an
         * empty array gives an empty list.
         */
        fun listFrom(json: String): List<RestMessageHeaderResponse> = JSONArray(json).let { array ->
            (0 until array.length()).map { from(array.getJSONObject(it)) }
        }

        /**
         * mailURI, the attribute object and its internalDate are required and throw JSONException
         * when missing; every other field falls back to a default.
         */
        private fun from(json: JSONObject): RestMessageHeaderResponse {
            val attribute = json.getJSONObject("attribute")
            // A missing identifier or attachment list becomes an empty one, so hasAttachments
            // gives false instead of failing.
            val identifiers = attribute.optJSONArray("virtualFolderIdentifiers") ?: JSONArray()
            val attachments = json.optJSONObject("attachments")?.optJSONArray("attachment") ?: JSONArray()
            // optString gives an empty string for a missing key, which ifEmpty turns into null for
            // the URI fields; from, subject and preview stay empty strings, and a missing flag
            // reads as false.
            return RestMessageHeaderResponse(
                json.getString("mailURI"), json.optString("mailBodyURI").ifEmpty { null },
                Attribute(
                    attribute.getLong("internalDate"), attribute.optString("from"), attribute.optString("subject"),
                    attribute.optString("preview"), (0 until identifiers.length()).map { identifiers.getString(it) }
                ),
                json.optBoolean("seen"), json.optBoolean("forwarded"), json.optBoolean("replied"), json.optBoolean("flagged"),
                json.optString("dispositionNotificationSubmissionUri").ifEmpty { null },
                json.optString("denyDispositionNotificationSubmissionUri").ifEmpty { null },
                Attachments((0 until attachments.length()).map { attachments.getJSONObject(it) }.map {
                    // Each attachment needs a uri; a missing size reads as 0 and a missing inline
                    // flag as false, so that attachment counts as non-inline.
                    AttachmentResponse(
                        it.getString("uri"), it.optString("name"), it.optString("contentType"), it.optLong("size"), it.optBoolean("inline")
                    )
                })
            )
        }
    }
}
