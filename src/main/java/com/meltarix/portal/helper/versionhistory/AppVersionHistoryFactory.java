package com.meltarix.portal.helper.versionhistory;

import android.content.Context;

/**
 * Creates the app's version history.
 */
public interface AppVersionHistoryFactory {
    AppVersionHistory appVersionHistoryInfo(Context context);
}
