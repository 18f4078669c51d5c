package com.meltarix.portal.commands.login

import com.meltarix.portal.account.Account
import java.io.IOException

/**
 * Checks that the signed-in user is the account's owner: an authorisation code may have been issued
 * for another address than the one the user typed.
 */
class CorrectLoginIdentityVerifier(private val signInClient: SignInClient) {
    @Throws(IOException::class)
    fun verifyCorrectIdentity(account: Account) {
        if (!signInClient.userEmail(account.accessToken).equals(account.email, ignoreCase = true)) {
            throw AutomaticAccountSetupException(0)
        }
    }
}
