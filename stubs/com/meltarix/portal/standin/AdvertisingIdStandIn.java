// Stand-in for Google Play services' advertising id service, an ad service that can't be had here.
// MailApplication.getAdvertisingId() asks it. It gives one id for this device, made on first ask; a
// test's own call (setAdvertisingId) sets another, or none (null), as with ad tracking limited.
package com.meltarix.portal.standin;

import java.util.UUID;

public final class AdvertisingIdStandIn {
    private static String advertisingId = UUID.randomUUID().toString();

    private AdvertisingIdStandIn() {
    }

    public static synchronized String getAdvertisingId() {
        return advertisingId;
    }

    public static synchronized void setAdvertisingId(String id) {
        advertisingId = id;
    }
}
