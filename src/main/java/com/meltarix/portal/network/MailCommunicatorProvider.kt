/*
 * An empty class with no members, so its instances carry no state.
 */
package com.meltarix.portal.network

class MailCommunicatorProvider
