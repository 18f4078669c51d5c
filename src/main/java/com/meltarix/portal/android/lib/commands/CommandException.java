/*
 * Wraps a failure with a message and the throwable that caused it.
 */
package com.meltarix.portal.android.lib.commands;

public class CommandException extends Exception {
    public CommandException(String message, Throwable cause) {
        super(message, cause);
    }
}
