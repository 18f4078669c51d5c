// Stand-in for the Google Mobile Ads AdMob adapter (not served): only its class is used, as the key of the network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
