package com.meltarix.portal.android.mail.compose.di

import com.meltarix.portal.android.mail.compose.draft.ContactPicker

/**
 * What the compose graph offers the compose feature's screens.
 */
interface ComposeComponent {
    fun getContactPicker(): ContactPicker
}
