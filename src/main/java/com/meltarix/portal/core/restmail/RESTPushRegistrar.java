package com.meltarix.portal.core.restmail;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.injection.ComponentProvider;

/**
 * Keeps, per account, whether the account is registered for push at the mail back-end.
 */
public class RESTPushRegistrar {
    private final Context context = ComponentProvider.getApplicationComponent().getApplication();

    /**
     * Marks the account as still to be registered for push.
     */
    public void requirePushRegistration(long accountId) {
        states().edit().putBoolean(String.valueOf(accountId), false).apply();
    }

    public void clearAllPushRegistrationStates() {
        states().edit().clear().apply();
    }

    private SharedPreferences states() {
        return context.getSharedPreferences("RestPushRegistration", Context.MODE_PRIVATE);
    }
}
