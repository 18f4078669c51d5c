/*
 * Adapts the mail application to the module integrator's HostApi, so that modules reach the host's
 * lock screen, directories, accounts, tracker, push setup and fragments through one object. Almost
 * every method looks up shared singletons through ComponentProvider's application component on
 * each call, rather than caching them. The constructor caches the pin-lock manager, and the inner
 * LockScreenImpl forwards to it, so lock state is shared with the rest of the app. For push,
 * requestFirebaseInitialization turns Firebase on and registers every module with the new token,
 * while requestInstanceIdRemoval undoes this only when no enabled module still needs FCM.
 */
package com.meltarix.portal.modules;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.moduleintegrator.host.CrashReporter;
import com.meltarix.portal.android.lib.moduleintegrator.host.Directories;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostTracker;
import com.meltarix.portal.android.lib.moduleintegrator.host.LockScreen;
import com.meltarix.portal.android.lib.moduleintegrator.host.ModuleAccountEvents;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.mail.login.view.LoginActivity;
import com.meltarix.portal.core.restmail.RESTPushRegistrar;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.navigationDrawer.ui.DrawerAccountListFragment;
import com.meltarix.portal.push.FirebasePushPreferences;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.pinlock.PinLockManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import timber.log.Timber;

class MailHostApi implements HostApi {

    /**
     * Application context, used to build the intents for the launcher and login screens and to
     * instantiate fragments by class name.
     */
    private final Context context;
    private final PinLockManager pinlockManager;
    /**
     * Decides the module name used for the directories and whether the module may configure the
     * lock screen (only MAIL may).
     */
    private final ModuleType moduleType;
    private final LockScreen lockScreen = new LockScreenImpl();
    private final CrashReporter crashReporter;
    private final AttentionMessageSharedPreferences attentionMessageSharedPrefs;
    private Directories directories;

    MailHostApi(final Context applicationContext, final ModuleType moduleType) {
        context = applicationContext;
        this.moduleType = moduleType;
        this.directories = new MailHostDirectories(applicationContext, moduleType.toString());
        this.crashReporter = new ModuleCrashReporter();

        pinlockManager = ComponentProvider.getApplicationComponent().getPinlockMananger();
        attentionMessageSharedPrefs = new AttentionMessageSharedPreferences(applicationContext);
    }

    @Override
    public LockScreen getLockScreen() {
        return lockScreen;
    }

    @Override
    public Directories getDirectories() {
        return directories;
    }

    @Override
    public Intent getLauncherActivityIntent() {
        return new Intent(context, HostActivity.class);
    }

    @Override
    public Intent getLoginActivityIntent() {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    public CrashReporter getCrashReporter() {
        return crashReporter;
    }

    @Override
    public Application getApplication() {
        return ComponentProvider.getApplicationComponent().getMailApplication();
    }

    @Override
    public ModuleAccountEvents getModuleAccountEvents() {
        return new ModuleAccountEvents() {
            @Override
            public void onTokenExpired(final Activity activity,
                                       final HostAccount account,
                                       final int authErrorCode) {

                ComponentProvider.getApplicationComponent().getLogoutEventManager()
                                 .onLogoutReceived(account.getLoginName(), authErrorCode);
            }

            @Override
            public void deleteAccount(final String loginName) {

            }
        };
    }

    /**
     * Copies the stored accounts into a new list on each call, so callers may change the result
     * without touching Preferences.
     */
    @Override
    public Collection<HostAccount> getAccountsList() {
        final List<HostAccount> accounts = new ArrayList<>();

        final Preferences preferences = ComponentProvider.getApplicationComponent().getPreferences();
        accounts.addAll(preferences.getAvailableAccounts());

        return accounts;
    }

    @Override
    public HostAccount getCurrentSelectedAccount() {
        final Preferences preferences = ComponentProvider.getApplicationComponent().getPreferences();
        // If the stored id is either of the two values -333 or -100, no account is looked up and
        // null is returned.
        final long accountId = preferences.getLastUsedAccountId(-333);
        if (accountId != -333 && accountId != -100) {
            return preferences.getAccount(accountId);
        }
        return null;
    }

    @Override
    public boolean isModuleAllowedToManageAccounts() {
        return false;
    }

    @Override
    public Fragment getAccountsFragment() {
        // Unlike getCurrentSelectedAccount, the raw id goes to the fragment without checking it
        // against -333 or -100.
        final Preferences preferences = ComponentProvider.getApplicationComponent().getPreferences();
        final long accountId = preferences.getLastUsedAccountId(-333);

        return DrawerAccountListFragment.newInstance(false, accountId);
    }

    @Override
    public HostTracker getHostTracker() {
        // The returned tracker resolves the tracker on each call and always uses the
        // account-independent path, whatever account is selected.
        return (section, map) -> ComponentProvider.getApplicationComponent().getTracker().callAccountIndependentTracker(section, map);
    }

    @Override
    public void dismissAttentionMessage(final int messageType) {
        attentionMessageSharedPrefs.requireDismissAttentionMessage(messageType);
    }

    @Override
    public void requestInstanceIdRemoval() {
        AbstractModulesManager modulesManager =
                ComponentProvider.getApplicationComponent().getMailApplication().getModulesManager();

        // push is still needed as long as any enabled module requires FCM
        boolean needPush = false;
        // needPush stays true once set, so it ends true exactly when at least one enabled module
        // reports isFCMRequired.
        for (ModulesAdapter moduleAdapter : modulesManager.getOrderedEnabledModules()) {
            if (needPush || moduleAdapter.isFCMRequired()) {
                needPush = true;
            }
        }

        if(!needPush) {
            Timber.i("Removing instance id");
            FirebasePushPreferences firebasePushPreferences = new FirebasePushPreferences();
            firebasePushPreferences.storePushToken("");

            //clear all registration cached states for rest
            new RESTPushRegistrar().clearAllPushRegistrationStates();

            FirebaseMessaging.getInstance().setAutoInitEnabled(false);
            FirebaseApp.getInstance().setDataCollectionDefaultEnabled(false);
            // deleteInstanceId blocks and throws IOException, so it runs on the background
            // executor; a failure is only logged and the cleanup steps before it are not undone.
            ComponentProvider.getApplicationComponent().getRxCommandExecutor().execute(() -> {
                try {
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                } catch (IOException e) {
                    Timber.e(e, "Deleting instance id failed!");
                }
            });

            // All modules are re-registered with this token, regardless of whether the background
            // deletion has finished or succeeded.
            modulesManager.registerAllModulesForPush("");
        }


    }

    @Override
    public void requestFirebaseInitialization() {
        FirebaseApp.getInstance().setDataCollectionDefaultEnabled(true);
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        // Registration waits for the asynchronous token lookup; if the lookup fails, no listener
        // runs and no module is registered.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(instanceIdResult -> {
            ComponentProvider.getApplicationComponent().getMailApplication().getModulesManager().registerAllModulesForPush(instanceIdResult.getToken());
        });
    }

    @Override
    public boolean isAllInOne() {
        return true;
    }

    @Override
    public Fragment getFragment(final String propertyKey, final Bundle arguments) {
        // Only one key is mapped. Any other key throws a RuntimeException, and a null key throws
        // NullPointerException from the string switch.
        switch(propertyKey) {
            case "image_detail_fragment":
                return Fragment.instantiate(context, "com.meltarix.portal.android.onlinestorage.mediaviewer.exif.ImageDetailFragment", arguments);
            default:
                throw new RuntimeException("Using an unsupported fragment key");
        }
    }

    private class LockScreenImpl implements LockScreen {
        @Override
        public void startTimeout() {
        }

        /**
         * Marks the app locked first, so that showPinLockIfNeeded sees the locked state and can
         * show the pin screen for this activity.
         */
        @Override
        public void callLockScreen(final Activity activity) {
            pinlockManager.setLocked();
            pinlockManager.showPinLockIfNeeded(activity);
        }

        @Override
        public boolean isLocked() {
            return pinlockManager.isLocked();
        }

        @Override
        public boolean isLockConfigured() {
            return pinlockManager.isLockingEnabled();
        }

        @Override
        public void lockApp() {
            pinlockManager.setLocked();
        }

        @Override
        public boolean isModuleAllowedToConfigureLockScreen() {
            return moduleType == ModuleType.MAIL;
        }
    }
}
