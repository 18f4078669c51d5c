package com.meltarix.portal.commands.login;

/**
 * Account set-up failed. Codes: 0 wrong login, 1 network problem, 3 other error, 4 login not allowed.
 */
public class AutomaticAccountSetupException extends RuntimeException {
    private final int errorCode;

    public AutomaticAccountSetupException(int errorCode) {
        super("Account set-up failed with code " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
