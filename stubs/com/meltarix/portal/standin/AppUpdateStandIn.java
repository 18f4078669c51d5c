// Stand-in for the app store's in-app update client library, which the registry does not serve (nor
// can its store be reached from here). InAppUpdateHelper asks it which version the store offers.
// It offers no update unless a test's own call sets one.
package com.meltarix.portal.standin;

public final class AppUpdateStandIn {
    public static final int INSTALL_STATUS_NONE = 0;
    public static final int INSTALL_STATUS_DOWNLOADING = 1;
    public static final int INSTALL_STATUS_DOWNLOADED = 2;

    private static volatile int availableVersionCode;
    private static volatile int stalenessDays;
    private static volatile int installStatus;

    private AppUpdateStandIn() {
    }

    /** Offers the version, published that many days ago, with the given download state on this device. */
    public static void setUpdate(int versionCode, int days, int status) {
        availableVersionCode = versionCode;
        stalenessDays = days;
        installStatus = status;
    }

    /** Back to no update. */
    public static void reset() {
        setUpdate(0, 0, INSTALL_STATUS_NONE);
    }

    public static int getAvailableVersionCode() {
        return availableVersionCode;
    }

    public static int getStalenessDays() {
        return stalenessDays;
    }

    public static int getInstallStatus() {
        return installStatus;
    }
}
