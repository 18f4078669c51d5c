package com.meltarix.portal.ads;

public class ApplicationHelper {
    /**
     * Turns a version name such as "7.26" or "7.26.1" into a number that orders versions:
     * major * 10000 + minor * 100 + patch, so "7.26" gives 72600 and "7.3" gives 70300.
     */
    public int generateVersionCodeInt(String versionName) {
        String[] parts = versionName.split("\\.");
        int code = 0;
        for (int i = 0; i < 3; i++) {
            code = code * 100 + (i < parts.length ? Integer.parseInt(parts[i]) : 0);
        }
        return code;
    }
}
