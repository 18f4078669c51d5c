package com.meltarix.portal.core.restmail;

import android.content.Context;

import com.meltarix.portal.injection.ComponentProvider;

/**
 * Keeps, per account, whether the account is registered for push at the mail back-end.
 */
public class RESTPushRegistrar {
    private final Context context = ComponentProvider.getApplicationComponent().getApplication();

    public void clearAllPushRegistrationStates() {
        context.getSharedPreferences("RestPushRegistration", Context.MODE_PRIVATE).edit().clear().apply();
    }
}
