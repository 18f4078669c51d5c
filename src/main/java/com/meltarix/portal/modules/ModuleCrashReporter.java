/*
 * Logs crashes that a module caught and reported, at Timber's error level with the module's
 * message.
 */
package com.meltarix.portal.modules;

import com.meltarix.portal.android.lib.moduleintegrator.host.CrashReporter;

import timber.log.Timber;

class ModuleCrashReporter implements CrashReporter {
    @Override
    public void submitHandledCrash(Throwable throwable, String message) {
        Timber.e(throwable, message);
    }
}
