package com.meltarix.portal.commands

import com.meltarix.portal.account.Account
import com.meltarix.portal.android.lib.commands.CommandException
import com.meltarix.portal.injection.ComponentProvider
import java.io.IOException

/**
 * Asks the mail back-end for the account's further service settings (its spam filter mode) and keeps
 * them on the account.
 */
class DoAdditionalServiceCommand(private val account: Account) {
    @Throws(CommandException::class)
    fun doCommand() {
        val component = ComponentProvider.getApplicationComponent()
        try {
            account.spamSettingMode = component.mailBackendClient.getSpamMode(account)
        } catch (e: IOException) {
            throw CommandException("Service settings of account ${account.id} not fetched", e)
        }
        component.preferences.addNewAccount(account)
    }
}
