package com.meltarix.portal.manager

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.meltarix.portal.cocosconfig.network.OneInboxTextJson
import kotlinx.coroutines.flow.first

/**
 * Top-level delegate so only one DataStore exists for the "oneInbox" file per process; a second
 * instance on the same file fails.
 */
private val Context.datastore: DataStore<Preferences> by preferencesDataStore("oneInbox")

private val ONE_INBOX_SPOTLIGHT_TEXT = stringPreferencesKey("spotlight.text")
private val ONE_INBOX_ON_TEXT = stringPreferencesKey("on.text")
private val ONE_INBOX_OFF_TEXT = stringPreferencesKey("off.text")

/**
 * Keeps the remote config's One Inbox texts; each reads as "" until the config has given it.
 */
class OneInboxTextDataStoreManager(private val context: Context) {

    /** Stores the texts the config gives; a text it leaves out keeps its stored value. */
    suspend fun storeTexts(texts: OneInboxTextJson) {
        context.datastore.edit { store ->
            texts.spotlightText?.let { store[ONE_INBOX_SPOTLIGHT_TEXT] = it }
            texts.onText?.let { store[ONE_INBOX_ON_TEXT] = it }
            texts.offText?.let { store[ONE_INBOX_OFF_TEXT] = it }
        }
    }

    suspend fun getOneInboxSpotLightText(): String = read(ONE_INBOX_SPOTLIGHT_TEXT)

    suspend fun getOneInboxOnText(): String = read(ONE_INBOX_ON_TEXT)

    suspend fun getOneInboxOffText(): String = read(ONE_INBOX_OFF_TEXT)

    private suspend fun read(key: Preferences.Key<String>): String = context.datastore.data.first()[key] ?: ""
}
