/*
 * Builds one registration body from the stored application id, the current Firebase token, the
 * account's hashed id, the subscription type and the device infos, and posts it as JSON. Only on
 * an HTTP success does it record the current time as the last keep-alive through
 * NewsPreferenceManager. Every failure ends in a log line rather than a thrown exception.
 */
package com.meltarix.portal.news.push;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.news.DeviceInfoCreator;
import com.meltarix.portal.news.preferences.NewsPreferenceManager;

import org.json.JSONObject;

import de.web.mobile.android.mail.R;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import timber.log.Timber;

/**
 * Registers the news account with this installation's push token at the news push service (string
 * resource news_push_url), with the device infos the news tab sends, and stores the time as the
 * last keep-alive.
 */
public class RegisterNewsPushCommand implements Command {
    private final Account account;
    private final SubscriptionType subscriptionType;

    public RegisterNewsPushCommand(Account account, SubscriptionType subscriptionType) {
        this.account = account;
        this.subscriptionType = subscriptionType;
    }

    @Override
    public void execute() {
        MailApplication application = ComponentProvider.getApplicationComponent().getMailApplication();
        NewsPreferenceManager newsPreferenceManager = new NewsPreferenceManager();
        try {
            // Tasks.await blocks until Firebase returns the instance id, so execute must run off
            // the main thread; on the main thread Tasks.await throws, and the catch below logs
            // that.
            String token = Tasks.await(FirebaseInstanceId.getInstance().getInstanceId()).getToken();
            // When no application id is stored, org.json's put with a null value leaves the key
            // out of the body entirely.
            JSONObject registration = new JSONObject()
                    .put("applicationId", newsPreferenceManager.getApplicationId())
                    .put("pushToken", token)
                    .put("account", account.getHashedAccountId())
                    .put("subscriptionType", subscriptionType.name())
                    .put("deviceInfo", new JSONObject(new DeviceInfoCreator(application,
                            new ConnectivityManagerWrapper(application)).getDeviceInfosForNewsTab()));
            Request request = new Request.Builder()
                    .url(application.getString(R.string.news_push_url) + "/register")
                    .post(RequestBody.create(registration.toString(), MediaType.get("application/json")))
                    .build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                // A failed status returns before the keep-alive date is written, so the time of
                // the last successful registration stays in place.
                if (!response.isSuccessful()) {
                    Timber.w("News push registration failed: HTTP %d", response.code());
                    return;
                }
            }
            newsPreferenceManager.setLastPushKeepAliveDate(System.currentTimeMillis());
        } catch (Exception e) {
            Timber.e(e, "News push registration failed");
        }
    }
}
