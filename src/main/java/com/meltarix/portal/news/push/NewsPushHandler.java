/*
 * Connects news pushes to the device: it decides whether to register for news pushes, registers
 * the chosen account through a command, and turns incoming push intents into a breaking-news
 * notification. Registration is attempted only when the last keep-alive date is more than a week
 * old and, unless the always-subscribed feature is on, the user has breaking news enabled.
 * Incoming messages are always stored, but a notification and a tracking call follow only while
 * breaking news notifications are enabled. All methods share one NewsPreferenceManager, created in
 * the constructor, which holds the application id, subscription type, keep-alive date and the
 * enabled flag.
 */
package com.meltarix.portal.news.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.module.Push;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.android.mail.tracking.TrackerSection;
import com.meltarix.portal.featuretoggle.FeatureEnum;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.news.preferences.NewsPreferenceManager;
import com.meltarix.portal.news.preferences.NewsPushAccountManager;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.HostActivity;

import de.web.mobile.android.mail.R;

import java.util.UUID;

import javax.inject.Inject;

import timber.log.Timber;

public class NewsPushHandler implements Push {

    public static final String PUSH_TYPE_NEWS = "NEWS";

    public static final String ACTION_OPEN_NEWS_WITH_URL = "action_open_news_with_url";

    public static final String URL_EXTRA = "URL_EXTRA";

    /**
     * Seven days in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000, which still fits in an
     * int; it is widened to long when added to the stored keep-alive date.
     */
    public static final int ONE_WEEK_MILLISECONDS = 604_800_000;

    /**
     * Key of the incoming push extra that carries the URL the notification opens.
     */
    public static final String NEWS_PUSH_INTENT_EXTRA_URL = "event-url";

    public static final String NEWS_PUSH_INTENT_EXTRA_MESSAGE = "message";

    /**
     * Channel id passed both to the builder constructor and to setChannelId, so both places name
     * the same channel.
     */
    private static final String BREAKING_NEWS_NOTIFICATION_CHANNEL = "breaking_news_channel";

    @Inject
    Tracker trackerHelper;

    @Inject
    Context context;

    @Inject
    FeatureManager featureManager;

    @Inject
    RxCommandExecutor rxCommandExecutor;

    @Inject
    NewsPushAccountManager newsPushAccountManager;

    private final NewsPreferenceManager newsPreferenceManager;

    /**
     * Read once in the constructor, so a toggle change after construction does not affect
     * shouldRegister, while isFCMRequired reads the toggle anew on each call.
     */
    private final boolean breakingNewsAlwaysSubscribed;

    public NewsPushHandler() {
        // Injection must come first, because the next lines read featureManager, which is null
        // until injected.
        ComponentProvider.getApplicationComponent().inject(this);
        newsPreferenceManager = new NewsPreferenceManager();
        breakingNewsAlwaysSubscribed = featureManager.isFeatureEnabled(FeatureEnum.BREAKING_NEWS_ALWAYS_SUBSCRIBED);

        initApplicationId();
    }

    private void initApplicationId() {
        // TextUtils.isEmpty also treats null as empty; an id already stored is kept, so a random
        // UUID is created only when none is stored.
        if (TextUtils.isEmpty(newsPreferenceManager.getApplicationId())) {
            String generatedUUID = UUID.randomUUID().toString();
            newsPreferenceManager.setApplicationId(generatedUUID);
        }
    }

    @Override
    public void registerPush(String token) {
        if (shouldRegister()) {
            Timber.d("registerPush");
            // The stored id must parse as a long; a null or non-numeric id makes Long.parseLong
            // throw NumberFormatException.
            String newsAccountId = newsPushAccountManager.getNewsPushAccountId(newsPreferenceManager);
            Account newsAccount = ComponentProvider.getApplicationComponent().getPreferences()
                    .getAccount(Long.parseLong(newsAccountId));
            // With no account for that id, nothing is tracked or registered.
            if (newsAccount == null) {
                return;
            }
            Timber.d("registerPushfor account %s", newsAccount);
            SubscriptionType subscriptionType = newsPreferenceManager.getSubscriptionType();
            // A user who never subscribed is registered as NEWS_BADGE, so the tracker below
            // records NEWS_PUSH_ON_AUTO for them.
            if (subscriptionType == SubscriptionType.NOT_SUBSCRIBED) {
                subscriptionType = SubscriptionType.NEWS_BADGE;
            }
            TrackerSection trackerSection = getTrackerSectionForSubscriptionType(
                    subscriptionType);
            // Tracking runs before the registration command is handed to the executor.
            trackerHelper.callTracker(newsAccount.getId(), trackerSection);

            rxCommandExecutor.execute(new RegisterNewsPushCommand(newsAccount, subscriptionType));
        }
    }

    private TrackerSection getTrackerSectionForSubscriptionType(SubscriptionType subscriptionType) {
        return (subscriptionType == SubscriptionType.NEWS_BADGE) ? MailTrackerSections.NEWS_PUSH_ON_AUTO
                : MailTrackerSections.NEWS_PUSH_ON;
    }

    protected boolean shouldRegister() {
        boolean doRegister;
        long now = System.currentTimeMillis();

        if (breakingNewsAlwaysSubscribed) {
            // The keep-alive must be strictly older than one week: eight days ago puts the sum a
            // day before now, so registration runs; three days ago, or exactly one week ago, it
            // does not.
            doRegister = (newsPreferenceManager.getLastPushKeepAliveDate() + ONE_WEEK_MILLISECONDS) < now;
        } else {
            // Without the feature, the user's breaking news setting must also be on.
            doRegister = newsPreferenceManager.isBreakingNewsNotificationEnabled()
                    && (newsPreferenceManager.getLastPushKeepAliveDate() + ONE_WEEK_MILLISECONDS) < now;
        }

        return doRegister;
    }

    @Override
    public void handlePushMessage(Intent message) {
        // Stored before the enabled check, so the message is kept even when no notification is
        // shown.
        newsPreferenceManager.storeBreakingNewsAttentionMessage(message);
        if (newsPreferenceManager.isBreakingNewsNotificationEnabled()) {
            NotificationCompat.Builder notificationBuilder;
            notificationBuilder = new NotificationCompat.Builder(context,
                    BREAKING_NEWS_NOTIFICATION_CHANNEL);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

            // getStringExtra returns null for a missing extra, so the message and the URL may be
            // null here.
            String displayMessage = message.getStringExtra(NEWS_PUSH_INTENT_EXTRA_MESSAGE);
            String url = message.getStringExtra(NEWS_PUSH_INTENT_EXTRA_URL);

            String breakingNewsTitle = context.getString(R.string.label) + " "
                    + context.getString(R.string.news_breaking_news_notification_title);
            Notification notification = createNotification(notificationBuilder, displayMessage, breakingNewsTitle,
                    createPendingIntent(url));
            // With a fixed tag and id 1, a newer breaking news notification replaces one still
            // shown.
            notificationManager.notify(PUSH_TYPE_NEWS, 1, notification);

            // Counted only when a notification was actually shown.
            trackerHelper.callAccountIndependentTracker(MailTrackerSections.NEWS_PUSH_RECEIVED);
        }
    }

    protected PendingIntent createPendingIntent(String url) {
        Intent resultIntent = new Intent(context, HostActivity.class);
        resultIntent.putExtra(URL_EXTRA, url);
        resultIntent.setAction(ACTION_OPEN_NEWS_WITH_URL);
        // CLEAR_TASK together with NEW_TASK replaces any existing task of the app with the host
        // activity.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(resultIntent);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses the matching PendingIntent and overwrites
        // its URL extra, so each new push updates the one shared PendingIntent rather than adding
        // another.
        return stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * BigTextStyle shows the whole message when the notification is expanded, while setContentText
     * gives the collapsed line; auto-cancel removes the notification when it is tapped.
     */
    protected Notification createNotification(NotificationCompat.Builder notificationBuilder, String displayMessage,
            String title, PendingIntent pendingContentIntent) {

        return notificationBuilder
                .setStyle(new NotificationCompat.BigTextStyle().bigText(displayMessage))
                .setSmallIcon(R.drawable.ic_magazin_notification)
                .setCategory(NotificationCompat.CATEGORY_RECOMMENDATION)
                .setShowWhen(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentTitle(title)
                .setContentText(displayMessage)
                .setContentIntent(pendingContentIntent)
                .setChannelId(BREAKING_NEWS_NOTIFICATION_CHANNEL)
                .setAutoCancel(true)
                .build();
    }

    @Override
    public boolean isFCMRequired() {
        // True when breaking news is enabled or the always-subscribed toggle is on at the time of
        // the call.
        return newsPreferenceManager.isBreakingNewsNotificationEnabled() || featureManager
                .isFeatureEnabled(FeatureEnum.BREAKING_NEWS_ALWAYS_SUBSCRIBED);
    }

    @Override
    public String getSupportedFCMType() {
        // Returns the NEWS type, the same string used as the notification tag.
        return PUSH_TYPE_NEWS;
    }
}
