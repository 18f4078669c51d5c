package com.meltarix.portal.android.lib;

/**
 * A request to a mail service cannot be made or failed.
 */
public class RequestException extends Exception {
    public RequestException(String message) {
        super(message);
    }
}
