package com.meltarix.portal.ui.maillist.view

/**
 * The mails selected in the mail list.
 */
fun interface MailSelectorInterface {
    fun getSelectedMailIds(): Set<Long>
}
