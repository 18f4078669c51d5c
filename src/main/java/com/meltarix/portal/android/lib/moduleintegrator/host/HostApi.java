/*
 * Gives a feature module what it takes from the host app through getters: lock screen,
 * directories, crash reporting, tracking, accounts and account events, launch intents, and
 * fragments looked up by a key with arguments. Beyond these reads, a module can ask the host to
 * dismiss an attention message, remove the instance ID or initialize Firebase.
 */
package com.meltarix.portal.android.lib.moduleintegrator.host;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;

import java.util.Collection;

/**
 * What the host app offers to each feature module.
 */
public interface HostApi {
    LockScreen getLockScreen();

    Directories getDirectories();

    Intent getLauncherActivityIntent();

    Intent getLoginActivityIntent();

    CrashReporter getCrashReporter();

    Application getApplication();

    ModuleAccountEvents getModuleAccountEvents();

    Collection<HostAccount> getAccountsList();

    HostAccount getCurrentSelectedAccount();

    boolean isModuleAllowedToManageAccounts();

    Fragment getAccountsFragment();

    HostTracker getHostTracker();

    void dismissAttentionMessage(int messageType);

    void requestInstanceIdRemoval();

    void requestFirebaseInitialization();

    boolean isAllInOne();

    Fragment getFragment(String propertyKey, Bundle arguments);
}
