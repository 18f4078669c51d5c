// Stand-in for the Google Mobile Ads API (not served): an interstitial that AdsStandIn fills or refuses. A load
// answers on the main thread, as the real one does; show() tells the full-screen callback, and AdsStandIn.dismiss()
// closes the shown ad as the user would.
package com.google.android.gms.ads.admanager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.meltarix.portal.standin.AdsStandIn;

public final class AdManagerInterstitialAd {
    private FullScreenContentCallback fullScreenContentCallback;

    private AdManagerInterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
                            AdManagerInterstitialAdLoadCallback loadCallback) {
        AdsStandIn.requested(adUnitId, request);
        new Handler(Looper.getMainLooper()).post(() -> {
            LoadAdError error = AdsStandIn.loadError();
            if (error == null) {
                loadCallback.onAdLoaded(new AdManagerInterstitialAd());
            } else {
                loadCallback.onAdFailedToLoad(error);
            }
        });
    }

    public void setAppEventListener(AppEventListener appEventListener) {
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void show(Activity activity) {
        AdsStandIn.shown(this, activity);
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdShowedFullScreenContent();
        }
    }
}
