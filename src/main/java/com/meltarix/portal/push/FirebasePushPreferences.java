/*
 * Keeps the latest Firebase push token in the private FirebasePush preferences file.
 */
package com.meltarix.portal.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.injection.ComponentProvider;

/**
 * The push token the app got from Firebase.
 */
public class FirebasePushPreferences {
    private final SharedPreferences preferences = ComponentProvider.getApplicationComponent().getApplication()
            .getSharedPreferences("FirebasePush", Context.MODE_PRIVATE);

    /**
     * Replaces any earlier token; apply writes to disk in the background.
     */
    public void storePushToken(String token) {
        preferences.edit().putString("pushToken", token).apply();
    }
}
