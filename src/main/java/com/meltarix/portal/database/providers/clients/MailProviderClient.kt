/*
 * Declares a class with no members, holding no state or behaviour.
 */
package com.meltarix.portal.database.providers.clients

class MailProviderClient
