package com.meltarix.portal.core.controller.rest

import com.meltarix.portal.account.Account
import com.meltarix.portal.commands.DoAdditionalServiceCommand

/**
 * Gives the commands that talk to the mail back-end.
 */
class CommandsProvider {
    /**
     * The spam setting is fetched by the additional service command; the flag is kept for callers.
     */
    fun getSpamSettingCommand(account: Account, flag: Boolean) = DoAdditionalServiceCommand(account)
}
