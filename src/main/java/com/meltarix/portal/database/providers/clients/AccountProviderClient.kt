package com.meltarix.portal.database.providers.clients

import com.meltarix.portal.account.Preferences

/**
 * Access to the stored accounts for the account set-up.
 */
class AccountProviderClient(val preferences: Preferences)
