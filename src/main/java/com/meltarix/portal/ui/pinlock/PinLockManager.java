package com.meltarix.portal.ui.pinlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * The app lock: when a PIN is set and the app is locked, the PIN screen is shown.
 */
public class PinLockManager {
    private static final String KEY_PIN = "pin";
    private static final String KEY_LOCKED = "locked";

    private final SharedPreferences preferences;

    public PinLockManager(Context context) {
        preferences = context.getSharedPreferences("PinLock", Context.MODE_PRIVATE);
    }

    public boolean isLockingEnabled() {
        return preferences.contains(KEY_PIN);
    }

    public boolean isLocked() {
        return preferences.getBoolean(KEY_LOCKED, false);
    }

    public void setLocked() {
        preferences.edit().putBoolean(KEY_LOCKED, true).apply();
    }

    public void showPinLockIfNeeded(Activity activity) {
        if (activity != null && isLockingEnabled() && isLocked()) {
            activity.startActivity(new Intent(activity, PinLockActivity.class));
        }
    }

    /**
     * Unlocks the app when the PIN is right.
     */
    boolean unlock(String pin) {
        boolean right = pin.equals(preferences.getString(KEY_PIN, null));
        if (right) {
            preferences.edit().putBoolean(KEY_LOCKED, false).apply();
        }
        return right;
    }
}
