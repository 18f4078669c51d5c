package com.meltarix.portal.helper.versionhistory;

import java.util.List;

/**
 * The versions the app has run as, oldest first.
 */
public interface AppVersionHistory {
    List<Integer> versionCodes();

    List<String> formattedVersions();
}
