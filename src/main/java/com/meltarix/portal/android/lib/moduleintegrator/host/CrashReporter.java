/*
 * Lets a module report a caught throwable together with a message.
 */
package com.meltarix.portal.android.lib.moduleintegrator.host;

public interface CrashReporter {
    void submitHandledCrash(Throwable throwable, String message);
}
