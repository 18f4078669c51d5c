package com.meltarix.portal.commands.login

import java.util.Locale

/**
 * Guesses the owner's name from an address: "anna.maria-berg@example.org" gives "Anna Maria-Berg".
 */
class OwnerNameResolver {
    fun getOwnerName(email: String?): String? = email?.substringBefore('@')
        ?.split('.', '_')
        ?.filter { it.isNotEmpty() }
        ?.joinToString(" ") { part -> part.replaceFirstChar { it.titlecase(Locale.ROOT) } }
        ?.ifEmpty { null }
}
