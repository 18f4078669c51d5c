// Stand-in for the push service's part of Firebase instance ids: the token that Firebase Cloud Messaging
// issues through Google Play services, neither of which can be reached here. It is the FirebaseInstanceId
// the app gets (its Registrar takes the place of firebase-iid's in the manifest); all else stays Firebase's
// own. getInstanceId() issues a token for this app instance and keeps it until deleteInstanceId().
package com.google.firebase.iid;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.Dependency;
import com.google.firebase.events.Subscriber;
import com.google.firebase.heartbeatinfo.HeartBeatInfo;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.platforminfo.UserAgentPublisher;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class PushTokenStandIn extends FirebaseInstanceId {
    private String id;
    private String token;

    PushTokenStandIn(FirebaseApp app, Subscriber subscriber, UserAgentPublisher userAgentPublisher,
                     HeartBeatInfo heartBeatInfo, FirebaseInstallationsApi installations) {
        super(app, subscriber, userAgentPublisher, heartBeatInfo, installations);
    }

    @Override
    @NonNull
    public synchronized Task<InstanceIdResult> getInstanceId() {
        if (token == null) {
            id = UUID.randomUUID().toString();
            token = id + ":" + UUID.randomUUID();
        }
        final String issuedId = id;
        final String issuedToken = token;
        return Tasks.forResult(new InstanceIdResult() {
            @NonNull
            @Override
            public String getId() {
                return issuedId;
            }

            @NonNull
            @Override
            public String getToken() {
                return issuedToken;
            }
        });
    }

    @Override
    public synchronized void deleteInstanceId() {
        id = null;
        token = null;
    }

    public static final class Registrar implements ComponentRegistrar {
        @Override
        public List<Component<?>> getComponents() {
            return Collections.singletonList(Component.builder(FirebaseInstanceId.class)
                    .add(Dependency.required(FirebaseApp.class))
                    .add(Dependency.required(Subscriber.class))
                    .add(Dependency.required(UserAgentPublisher.class))
                    .add(Dependency.required(HeartBeatInfo.class))
                    .add(Dependency.required(FirebaseInstallationsApi.class))
                    .factory(container -> new PushTokenStandIn(container.get(FirebaseApp.class),
                            container.get(Subscriber.class), container.get(UserAgentPublisher.class),
                            container.get(HeartBeatInfo.class), container.get(FirebaseInstallationsApi.class)))
                    .alwaysEager()
                    .build());
        }
    }
}
