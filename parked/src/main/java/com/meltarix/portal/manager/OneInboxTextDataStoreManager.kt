package com.meltarix.portal.manager

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * Top-level delegate so only one DataStore exists for the "oneInbox" file per process; a second
 * instance on the same file fails.
 */
private val Context.datastore: DataStore<Preferences> by preferencesDataStore("oneInbox")

private val ONE_INBOX_SPOTLIGHT_TEXT = stringPreferencesKey("spotlight.text")
private val ONE_INBOX_ON_TEXT = stringPreferencesKey("on.text")
private val ONE_INBOX_OFF_TEXT = stringPreferencesKey("off.text")
