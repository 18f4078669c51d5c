/*
 * Keeps the two list references it is given and returns them unchanged. The constructor neither
 * copies nor checks them, so null lists or lists of different lengths pass straight through.
 */
package com.meltarix.portal.helper.versionhistory;

import java.util.List;

public final class BasicAppVersionHistory implements AppVersionHistory {
    private final List<Integer> versionCodes;
    private final List<String> formattedVersions;

    public BasicAppVersionHistory(List<Integer> versionCodes, List<String> formattedVersions) {
        this.versionCodes = versionCodes;
        this.formattedVersions = formattedVersions;
    }

    @Override
    public List<Integer> versionCodes() {
        return versionCodes;
    }

    @Override
    public List<String> formattedVersions() {
        return formattedVersions;
    }
}
