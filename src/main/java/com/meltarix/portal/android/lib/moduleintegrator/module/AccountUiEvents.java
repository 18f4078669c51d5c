package com.meltarix.portal.android.lib.moduleintegrator.module;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;

/**
 * Told when the user selects an account.
 */
public interface AccountUiEvents {
    void onAccountSelected(HostAccount account);
}
