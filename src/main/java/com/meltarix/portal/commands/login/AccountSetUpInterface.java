package com.meltarix.portal.commands.login;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeContainer;

/**
 * Sets up a new account after the user signed in.
 */
public interface AccountSetUpInterface {
    Account setUpAccount(String username, String password) throws AutomaticAccountSetupException;

    Account setUpAccount(String emailAddress, AuthorizationCodeContainer authorizationCodeContainer)
            throws AutomaticAccountSetupException;
}
