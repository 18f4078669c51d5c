package com.meltarix.portal.commands.login.authcodegrant

/**
 * An authorisation code from the MFA redirect, with the brand it was issued for.
 */
data class AuthorizationCodeContainer(val authorizationCode: String, val eueBrand: Int)
