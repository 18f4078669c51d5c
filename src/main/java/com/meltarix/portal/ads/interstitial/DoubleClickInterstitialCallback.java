package com.meltarix.portal.ads.interstitial;

/**
 * Hears what becomes of an interstitial that DoubleClickInterstitialManager requested.
 */
public interface DoubleClickInterstitialCallback {
    void onInterstitialDisplay();

    void onInterstitialDismiss();

    void onInterstitialFailedToLoad();
}
