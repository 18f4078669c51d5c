package com.meltarix.portal.android.lib;

/**
 * The sign-in service refused a login, with its status and reason.
 */
public class LoginException extends Exception {
    private final int status;
    private final int reason;

    public LoginException(int status, int reason) {
        super("Login refused: status " + status + ", reason " + reason);
        this.status = status;
        this.reason = reason;
    }

    public int getStatus() {
        return status;
    }

    public int getReason() {
        return reason;
    }
}
