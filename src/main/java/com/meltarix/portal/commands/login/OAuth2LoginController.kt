/*
 * Signs accounts in through one shared sign-in client, by password or by authorisation code, and
 * writes both tokens of the grant onto the account; forgetTokens clears both again.
 */
package com.meltarix.portal.commands.login

import com.meltarix.portal.account.Account
import com.meltarix.portal.android.lib.LoginException
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeContainer
import java.io.IOException

/**
 * Signs accounts in through OAuth2, with a password or with an authorisation code.
 */
class OAuth2LoginController(private val signInClient: SignInClient) : RestLoginController {
    @Throws(IOException::class, LoginException::class)
    override fun login(account: Account, username: String, password: String) =
        keepTokens(account, signInClient.passwordGrant(username, password))

    /**
     * Only the code goes to the service; the container's brand is not sent.
     */
    @Throws(IOException::class, LoginException::class)
    fun login(account: Account, authorizationCodeContainer: AuthorizationCodeContainer) =
        keepTokens(account, signInClient.authorizationCodeGrant(authorizationCodeContainer.authorizationCode))

    fun forgetTokens(account: Account) {
        account.accessToken = null
        account.setRefreshToken(null)
    }

    /**
     * Both tokens are overwritten together, so a grant without a refresh token clears any refresh
     * token kept from before.
     */
    private fun keepTokens(account: Account, tokens: SignInClient.Tokens) {
        account.accessToken = tokens.accessToken
        account.setRefreshToken(tokens.refreshToken)
    }
}
