/*
 * Controls the host's app lock: its timeout, showing the lock screen, locking now, and reporting
 * lock state.
 */
package com.meltarix.portal.android.lib.moduleintegrator.host;

import android.app.Activity;

public interface LockScreen {
    void startTimeout();

    void callLockScreen(Activity activity);

    boolean isLocked();

    boolean isLockConfigured();

    void lockApp();

    boolean isModuleAllowedToConfigureLockScreen();
}
