/*
 * Sends one tracking event for a host section, with string key-value parameters.
 */
package com.meltarix.portal.android.lib.moduleintegrator.host;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection;

import java.util.Map;

public interface HostTracker {
    void track(HostTrackerSection section, Map<String, String> parameters);
}
