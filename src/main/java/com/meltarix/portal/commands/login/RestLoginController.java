package com.meltarix.portal.commands.login;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.LoginException;

import java.io.IOException;

/**
 * Signs an account in with its login name and password and keeps the tokens on the account.
 */
public interface RestLoginController {
    void login(Account account, String username, String password) throws IOException, LoginException;
}
