// Stand-in for the Google Mobile Ads service, which can't be had here. It records each interstitial request and
// answers it with "no fill" unless a test's own call sets a loaded ad (fill) or another load error; reset goes back
// to that. It keeps the ad it showed and the activity it was shown on until dismiss() closes it.
package com.meltarix.portal.standin;

import android.app.Activity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdsStandIn {
    private static final LoadAdError NO_FILL = new LoadAdError(3, "No fill.");
    private static final List<String> requestedAdUnitIds = new CopyOnWriteArrayList<>();
    private static volatile LoadAdError loadError = NO_FILL;
    private static volatile AdManagerAdRequest lastRequest;
    private static volatile AdManagerInterstitialAd shownAd;
    private static volatile Activity shownOn;

    private AdsStandIn() {
    }

    /** Answers the following loads with an ad. */
    public static void fill() {
        loadError = null;
    }

    /** Answers the following loads with this error. */
    public static void failWith(int code, String message) {
        loadError = new LoadAdError(code, message);
    }

    /** Back to "no fill", no requests and no shown ad. */
    public static void reset() {
        loadError = NO_FILL;
        requestedAdUnitIds.clear();
        lastRequest = null;
        shownAd = null;
        shownOn = null;
    }

    public static LoadAdError loadError() {
        return loadError;
    }

    public static void requested(String adUnitId, AdManagerAdRequest request) {
        requestedAdUnitIds.add(adUnitId);
        lastRequest = request;
    }

    public static List<String> getRequestedAdUnitIds() {
        return requestedAdUnitIds;
    }

    public static AdManagerAdRequest getLastRequest() {
        return lastRequest;
    }

    public static void shown(AdManagerInterstitialAd ad, Activity activity) {
        shownAd = ad;
        shownOn = activity;
    }

    public static Activity getShownOn() {
        return shownOn;
    }

    /** The user closes the shown ad. */
    public static void dismiss() {
        AdManagerInterstitialAd ad = shownAd;
        shownAd = null;
        shownOn = null;
        if (ad != null && ad.getFullScreenContentCallback() != null) {
            ad.getFullScreenContentCallback().onAdDismissedFullScreenContent();
        }
    }
}
