/*
 * Builds a JSON text describing the device and user for the news tab: API level, app version,
 * network name, screen size, platform, hardware names, orientation, paid or free level, hashed
 * account IDs and advertising ID. The constructor gathers its collaborators once: display metrics,
 * a DeviceTargetingHelper, the application component and the application. getDeviceInfosForNewsTab
 * reads them on every call and returns the object as a string.
 */
package com.meltarix.portal.news;

import android.os.Build;
import android.util.DisplayMetrics;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.ads.DeviceTargetingHelper;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.injection.ApplicationComponent;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.mail.BuildConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Utility class to create a device info string for the news tab
 */
public class DeviceInfoCreator {
    /**
     * These constants are the JSON key names written to the output, so changing any of them
     * changes the format the news tab receives.
     */
    private static final String APILEVEL_INFO = "apilevel";
    private static final String APPVERS_INFO = "appvers";
    private static final String NET_INFO = "net";
    private static final String SCREENSIZEWIDTH_INFO = "screensizewidth";
    private static final String SCREENSIZEHEIGHT_INFO = "screensizeheight";
    private static final String PLATFORM_INFO = "d";
    private static final String DEVICE_INFO = "hw";
    private static final String ORIENTATION_INFO = "orientation";
    private static final String USERLEVEL_INFO = "userlevel";
    private static final String USER_LEVEL_INFO_FREE = "free";
    private static final String USER_LEVEL_INFO_PAY = "pay";
    private static final String HASHED_ACCOUNT_IDS = "hids";
    private static final String DEVICE_AD_ID = "device-idfa";
    /**
     * Platform value which represents an Android device
     */
    private static final String PLATFORM_VALUE = "android";
    private final DisplayMetrics metrics;

    private final DeviceTargetingHelper deviceTargetingHelper;
    private final ApplicationComponent applicationComponent;
    private final MailApplication mailApplication;

    /**
     * Constructor
     * @param mailApplication mail application context
     * @param connectivityManagerWrapper connectivity manager wrapper
     */
    public DeviceInfoCreator(MailApplication mailApplication,
                             ConnectivityManagerWrapper connectivityManagerWrapper) {
        // Display metrics are fetched here once and read on each later call.
        metrics = mailApplication.getResources().getDisplayMetrics();
        deviceTargetingHelper = new DeviceTargetingHelper(mailApplication, connectivityManagerWrapper);
        // ComponentProvider must already hold an application component when this object is built,
        // since it is read here and not again.
        applicationComponent = ComponentProvider.getApplicationComponent();
        this.mailApplication = mailApplication;
    }

    /**
     * Creates a device information string for the news tab
     * @return string containing information about the device this app runs on in json format
     */
    public String getDeviceInfosForNewsTab() {
        JSONObject deviceInfos = new JSONObject();

        // Read before the try block, so an exception from this call escapes the method instead of
        // being logged.
        boolean adFreeCustomer = applicationComponent.getPayMailManager().isAdFreeCustomer();

        // If a put throws, keys added before it stay and later ones are missing, yet the partial
        // JSON is still returned.
        try {
            deviceInfos.put(APILEVEL_INFO, Build.VERSION.SDK_INT);
            deviceInfos.put(APPVERS_INFO, BuildConfig.VERSION_NAME);
            deviceInfos.put(NET_INFO, deviceTargetingHelper.getActiveNetworkName());
            // Width and height are stored as strings, e.g. 1080 becomes "1080", while the API
            // level is stored as a number.
            deviceInfos.put(SCREENSIZEWIDTH_INFO, String.valueOf(metrics.widthPixels));
            deviceInfos.put(SCREENSIZEHEIGHT_INFO, String.valueOf(metrics.heightPixels));
            deviceInfos.put(PLATFORM_INFO, PLATFORM_VALUE);
            // The three build values are joined by single spaces into one "hw" string.
            deviceInfos.put(DEVICE_INFO, Build.DEVICE + " " + Build.MODEL + " " + Build.PRODUCT);
            deviceInfos.put(ORIENTATION_INFO, deviceTargetingHelper.getOrientation());
            // "pay" for an ad-free customer, otherwise "free".
            deviceInfos.put(USERLEVEL_INFO, adFreeCustomer ? USER_LEVEL_INFO_PAY : USER_LEVEL_INFO_FREE);
            // The array keeps the order of the hashed IDs; with no accounts it is an empty array.
            deviceInfos.put(HASHED_ACCOUNT_IDS, new JSONArray(getHashedAccountIds()));
            // With org.json, putting a null value removes the key, so a null advertising ID leaves
            // "device-idfa" out.
            deviceInfos.put(DEVICE_AD_ID, mailApplication.getAdvertisingId());
        } catch (JSONException e) {
            Timber.e(e,"Error creating device info json");
        }

        // Logged at verbose level, including the hashed IDs and advertising ID.
        Timber.v("Generated device infos: %s", deviceInfos.toString());
        return deviceInfos.toString();
    }

    /**
     * One entry per account, in the order getAccounts returns them; duplicates are kept as they
     * are.
     */
    private List<String> getHashedAccountIds() {
        List<String> hashedAccountIds = new ArrayList<>();
        for (Account account : applicationComponent.getPreferences().getAccounts()) {
            hashedAccountIds.add(account.getHashedAccountId());
        }

        return hashedAccountIds;
    }
}
