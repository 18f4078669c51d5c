/*
 * Stores dismissals in the private AttentionMessages preferences file, one boolean per message
 * type.
 */
package com.meltarix.portal.modules;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which attention messages the user dismissed.
 */
class AttentionMessageSharedPreferences {
    private final SharedPreferences preferences;

    AttentionMessageSharedPreferences(Context context) {
        preferences = context.getSharedPreferences("AttentionMessages", Context.MODE_PRIVATE);
    }

    void requireDismissAttentionMessage(int messageType) {
        // The key appends the type number, so type 3 is stored under dismissed.3; apply writes in
        // the background.
        preferences.edit().putBoolean("dismissed." + messageType, true).apply();
    }
}
