package com.meltarix.portal.android.lib.commands;

/**
 * A piece of work to run off the main thread.
 */
public interface Command {
    void execute();
}
