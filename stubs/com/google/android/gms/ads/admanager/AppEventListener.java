// Stand-in for the Google Mobile Ads API (not served): hears an ad's app events.
package com.google.android.gms.ads.admanager;

public interface AppEventListener {
    void onAppEvent(String name, String info);
}
