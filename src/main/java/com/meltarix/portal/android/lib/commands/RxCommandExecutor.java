/*
 * execute returns at once; the command runs later on an IO thread, and anything it throws is only
 * logged through Timber, never passed back to the caller.
 */
package com.meltarix.portal.android.lib.commands;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Runs commands on RxJava's IO scheduler.
 */
public class RxCommandExecutor {
    public void execute(Command command) {
        Completable.fromAction(command::execute)
                .subscribeOn(Schedulers.io())
                .subscribe(() -> { }, error -> Timber.e(error, "Command failed"));
    }
}
