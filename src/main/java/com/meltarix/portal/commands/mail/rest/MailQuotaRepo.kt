package com.meltarix.portal.commands.mail.rest

/**
 * The accounts' mail quota; the settings take it, nothing calls it yet.
 */
class MailQuotaRepo
