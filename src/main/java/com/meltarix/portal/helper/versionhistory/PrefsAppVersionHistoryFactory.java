package com.meltarix.portal.helper.versionhistory;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.ads.ApplicationHelper;
import com.meltarix.portal.mail.BuildConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dmfs.iterables.CsvIterable;

/**
 * Stores the app's version history in
 * shared preferences.
 */
public final class PrefsAppVersionHistoryFactory implements AppVersionHistoryFactory {
    /**
     * Comma-separated integer version codes, oldest first, capped at MAX_VERSIONS entries.
     */
    private static final String KEY_VERSIONS = "version_history";
    /**
     * Formatted version names are kept under a separate key. That list is never trimmed, so it can
     * grow beyond MAX_VERSIONS.
     */
    private static final String KEY_VERSIONS_FORMATTED = "formatted_version_history";
    private static final char SEPARATOR = ',';
    private static final int MAX_VERSIONS = 10;

    @Override
    public AppVersionHistory appVersionHistoryInfo(final Context context) {
        ApplicationHelper applicationHelper = new ApplicationHelper();
        SharedPreferences prefs = context.getSharedPreferences("app_versions", Context.MODE_PRIVATE);
        // With nothing stored yet, the default "0" parses as one entry. A first run therefore
        // stores "0" followed by the current code, for example "0,X".
        String serialized = prefs.getString(KEY_VERSIONS, "0");

        List<Integer> versions = new ArrayList<>(MAX_VERSIONS);
        for (String entry : new CsvIterable(serialized, SEPARATOR)) {
            // Dropping the oldest entry before each add keeps only the newest MAX_VERSIONS codes,
            // even if more were stored.
            if (versions.size() == MAX_VERSIONS) {
                versions.remove(0);
            }

            // A single non-numeric entry aborts the whole read. No partial history is returned.
            try {
                versions.add(Integer.parseInt(entry));
            } catch (NumberFormatException e) {
                // if we can't parse the content, we can't use any of it :(
                throw new RuntimeException("Illegal number in version history.", e);
            }
        }

        int currentVersion = applicationHelper.generateVersionCodeInt(BuildConfig.VERSION_NAME);

        // append current version if it's a new one
        if (versions.size() == 0 || versions.get(versions.size() - 1) != currentVersion) {
            // Trim first so that appending the current code never exceeds MAX_VERSIONS.
            if (versions.size() == MAX_VERSIONS) {
                versions.remove(0);
            }

            versions.add(currentVersion);

            // rewrite history
            StringBuilder history = new StringBuilder(versions.size() * 7); // reserve some space for small numbers
            boolean first = true;
            for (Integer version : versions) {
                if (first) {
                    first = false;
                } else {
                    history.append(SEPARATOR);
                }
                history.append(version.toString());
            }
            // apply() writes asynchronously. The returned list already holds the new code, whether
            // or not the write has finished.
            prefs.edit().putString(KEY_VERSIONS, history.toString()).apply();
        }

        return new BasicAppVersionHistory(
                versions,
                getFormattedVersionHistory(prefs)
        );
    }

    private List<String> getFormattedVersionHistory(SharedPreferences prefs) {
        String currentVersion = BuildConfig.VERSION_NAME;
        String formattedHistory = prefs.getString(KEY_VERSIONS_FORMATTED, "");
        // The stored string ends with a separator, and split drops trailing empty strings. So
        // "7.25,7.26," yields two names, and nothing stored yields none.
        List<String> versions = formattedHistory.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(formattedHistory.split(",")));
        //Don't rewrite when current version is already in history
        if (formattedHistory.contains(currentVersion)) {
            return versions;
        }
        //Add current version
        formattedHistory += currentVersion + SEPARATOR;
        // Append with a trailing separator so the next append needs no leading one.
        prefs.edit().putString(KEY_VERSIONS_FORMATTED, formattedHistory).apply();
        versions.add(currentVersion);
        return versions;
    }
}
