/*
 * Lets a module report an account's expired token with its error code, or delete an account by
 * login name.
 */
package com.meltarix.portal.android.lib.moduleintegrator.host;

import android.app.Activity;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;

public interface ModuleAccountEvents {
    void onTokenExpired(Activity activity, HostAccount account, int authErrorCode);

    void deleteAccount(String loginName);
}
