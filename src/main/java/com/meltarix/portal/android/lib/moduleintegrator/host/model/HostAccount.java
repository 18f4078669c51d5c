/*
 * An account as the host exposes it: only its login name.
 */
package com.meltarix.portal.android.lib.moduleintegrator.host.model;

public interface HostAccount {
    String getLoginName();
}
