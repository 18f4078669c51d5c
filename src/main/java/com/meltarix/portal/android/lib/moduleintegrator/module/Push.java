package com.meltarix.portal.android.lib.moduleintegrator.module;

import android.content.Intent;

/**
 * A module that takes push messages of one FCM type and registers itself for push with the
 * app's push token.
 */
public interface Push {
    void registerPush(String token);

    void handlePushMessage(Intent message);

    boolean isFCMRequired();

    String getSupportedFCMType();
}
