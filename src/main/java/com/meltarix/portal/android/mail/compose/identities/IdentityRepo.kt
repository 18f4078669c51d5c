/*
 * Stores sender identities as one JSON array string per account, in the private "Identities"
 * preferences file keyed by the account id. insertIdentitiesBlocking appends to what is stored,
 * and deleteIdentities drops an account's whole entry.
 */
package com.meltarix.portal.android.mail.compose.identities

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

/**
 * The accounts' sender identities, kept in shared preferences per account.
 */
class IdentityRepo(context: Context) {
    private val preferences = context.getSharedPreferences("Identities", Context.MODE_PRIVATE)

    fun insertIdentitiesBlocking(vararg identities: Identity) {
        val editor = preferences.edit()
        // Appends, never replaces: an identity inserted twice is stored twice.
        identities.groupBy { it.accountId }.forEach { (accountId, added) ->
            val stored = JSONArray(preferences.getString(accountId.toString(), "[]"))
            added.forEach {
                stored.put(JSONObject().putOpt("name", it.name).putOpt("email", it.email).putOpt("signature", it.signature).put("local", it.isLocal))
            }
            editor.putString(accountId.toString(), stored.toString())
        }
        editor.commit()
    }

    fun deleteIdentities(accountId: Long) {
        preferences.edit().remove(accountId.toString()).commit()
    }
}
