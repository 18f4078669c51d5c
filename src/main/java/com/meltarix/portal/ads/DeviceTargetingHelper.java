package com.meltarix.portal.ads;

import android.content.Context;
import android.content.res.Configuration;

import com.meltarix.portal.helper.ConnectivityManagerWrapper;

import java.util.Locale;

/**
 * The device facts that ads and the news tab are targeted by.
 */
public class DeviceTargetingHelper {
    private final Context context;
    private final ConnectivityManagerWrapper connectivityManagerWrapper;

    public DeviceTargetingHelper(Context context, ConnectivityManagerWrapper connectivityManagerWrapper) {
        this.context = context;
        this.connectivityManagerWrapper = connectivityManagerWrapper;
    }

    /**
     * The active network's type in lower case ("wifi", "mobile"), or null when offline.
     */
    public String getActiveNetworkName() {
        String name = connectivityManagerWrapper.getActiveNetworkTypeName();
        return name == null ? null : name.toLowerCase(Locale.ROOT);
    }

    public String getOrientation() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? "landscape" : "portrait";
    }
}
