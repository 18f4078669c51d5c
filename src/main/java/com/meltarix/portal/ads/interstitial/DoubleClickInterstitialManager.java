/*
 * Requests an Ad Manager interstitial for one account and shows it on the calling activity once
 * the SDK has loaded it, passing shown, dismissed and failure events to a caller-supplied
 * callback. displayInterstitial stores that callback and a weak reference to the activity. Only
 * when the account exists and isMailcom returns true does it build a request with the
 * personalized-ads extras and the account's targeting, then load it with this object as the load
 * callback. The SDK answers through onAdLoaded or onAdFailedToLoad, and both read the stored
 * callback, so a newer displayInterstitial call changes what an older pending load reports to.
 */
package com.meltarix.portal.ads.interstitial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.admanager.AppEventListener;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.ads.AdConfiguration;
import com.meltarix.portal.ads.AdManagerBuilderExtension;
import com.meltarix.portal.ads.AdPlacement;
import com.meltarix.portal.consents.GooglePersonalizedAdsStatusProvider;
import com.meltarix.portal.injection.ComponentProvider;

import de.web.mobile.android.mail.R;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import timber.log.Timber;

public class DoubleClickInterstitialManager extends AdManagerInterstitialAdLoadCallback implements AppEventListener {

    @Inject
    AdManagerBuilderExtension adManagerBuilderExtension;

    @Inject
    Context context;

    @Inject
    GooglePersonalizedAdsStatusProvider googlePersonalizedAdsStatusProvider;

    /**
     * Set on each displayInterstitial call and read when the load finishes; after a dismiss it is
     * cleared only if no newer request has replaced it.
     */
    private DoubleClickInterstitialCallback doubleClickInterstitialCallback;

    /**
     * Held weakly so a pending load does not keep a finished activity alive; the ad is shown only
     * if the activity can still be reached when it loads.
     */
    private WeakReference<Activity> interstitialActivity;

    /**
     * Creates an instance of DoubleClickInterstitialManager.
     */
    public DoubleClickInterstitialManager() {
        // Fills the three injected fields, which displayInterstitial needs before it can build a
        // request.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * Displays an interstitial.
     *
     * @param interstitialActivity        Activity from where the interstitial is called.
     * @param doubleClickInterstitialCallback The interstitial callback.
     * @param adPlacement                 The ad placement.
     * @param accountId                   The account id.
     */
    public void displayInterstitial(final Activity interstitialActivity,
                                    final DoubleClickInterstitialCallback doubleClickInterstitialCallback,
                                    final AdPlacement adPlacement,
                                    final long accountId) {
        // If the account is null or isMailcom is false, nothing is loaded and the callback
        // receives no event at all.
        final Account account = ComponentProvider.getApplicationComponent().getPreferences().getAccount(accountId);
        this.doubleClickInterstitialCallback = doubleClickInterstitialCallback;
        this.interstitialActivity = new WeakReference<>(interstitialActivity);
        if (account != null && account.isMailcom()) {

            new AdConfiguration().setProbability(adPlacement.getProbability());

            try {
                final String adUnitId = context.getString(R.string.dfp_interstitial_id);
                final AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();

                // Adds the consent-derived extras bundle under the AdMob adapter, so the request
                // carries the personalized-ads status.
                builder.addNetworkExtrasBundle(AdMobAdapter.class, googlePersonalizedAdsStatusProvider.getPersonalizedAdsBundle());

                // The account uuid and the "interstitial" key go to the builder extension, and the
                // builder it returns is the one that is built and sent.
                final AdManagerAdRequest.Builder adRequestBuilder = adManagerBuilderExtension.addTargetMap(account.getUuid(), builder, "interstitial");
                // Loading is asynchronous; the result arrives later through onAdLoaded or
                // onAdFailedToLoad on this object.
                AdManagerInterstitialAd.load(context, adUnitId, adRequestBuilder.build(), this);

            } catch (Exception exception) {
                // An exception while building or starting the request is only logged, so the
                // caller gets no event in that case.
                Timber.d(exception, "something happened while trying to display an interstitial");
            }
        }
    }

    @Override
    public void onAdLoaded(AdManagerInterstitialAd adManagerInterstitialAd) {
        Timber.d("onAdLoaded %s", adManagerInterstitialAd);
        // The ad keeps the callback it was loaded for, so a later request does not take its events.
        final DoubleClickInterstitialCallback callback = doubleClickInterstitialCallback;
        // App events from the loaded ad go to onAppEvent, which logs them and does nothing else.
        adManagerInterstitialAd.setAppEventListener(this);
        adManagerInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                Timber.i("The ad was dismissed.");
                callback.onInterstitialDismiss();

                // Clears the field only while it still holds this ad's callback, so a request made
                // while the ad was on screen keeps its own callback.
                if (doubleClickInterstitialCallback == callback) {
                    doubleClickInterstitialCallback = null;
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(final AdError adError) {
                Timber.w("The ad failed to show. %s", adError);
                callback.onInterstitialFailedToLoad();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Timber.i("The ad was shown.");
                callback.onInterstitialDisplay();
            }


        });
        // If the activity has been collected, the loaded ad is dropped without being shown and no
        // callback event fires.
        Activity activity = interstitialActivity.get();
        if (activity != null) {
            adManagerInterstitialAd.show(activity);
        }
    }


    @SuppressLint("CheckResult")
    @Override
    public void onAdFailedToLoad(final LoadAdError loadAdError) {
        Timber.w("Error displaying a Doubleclick ad - %s", loadAdError);
        // Show failures reach the caller the same way, from the callback above.
        doubleClickInterstitialCallback.onInterstitialFailedToLoad();
    }


    @Override
    public void onAppEvent(final String name, final String info) {
        Timber.w("Unknown event received, ignoring - " + name + " - " + info);
    }
}
