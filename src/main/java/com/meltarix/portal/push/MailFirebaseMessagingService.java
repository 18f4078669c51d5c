package com.meltarix.portal.push;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.meltarix.portal.MailApplication;

/**
 * Receives the app's FCM messages and tokens: a message goes to the modules that take its type
 * (its "type" data field), a new token to every module's push registration.
 */
public class MailFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        ((MailApplication) getApplication()).getModulesManager()
                .handlePushMessage(remoteMessage.getData().get("type"), remoteMessage.toIntent());
    }

    @Override
    public void onNewToken(@NonNull String token) {
        ((MailApplication) getApplication()).getModulesManager().registerAllModulesForPush(token);
    }
}
