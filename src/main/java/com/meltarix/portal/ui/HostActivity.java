/*
 * Hosts the app's main screen and implements the host API that the modules use to drive its drawer
 * and toolbar. The screen is a drawer layout with a toolbar, the navigation drawer fragment, a
 * view-less permission play-out fragment and the main content fragment. onCreate first forwards a
 * news push URL to a viewer. It then sends the user to account creation when no account exists;
 * otherwise it builds the layout and, on a fresh start only, adds the fragments for the last used
 * account. An account change is stored by onAccountSelected and then applied by doAccountChange,
 * which reads it back from the preferences.
 */
package com.meltarix.portal.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.MaterialToolbar;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.lib.moduleintegrator.module.AccountUiEvents;
import com.meltarix.portal.android.mail.login.tracking.Source;
import com.meltarix.portal.helper.FolderHelper;
import com.meltarix.portal.helper.Interactions;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.navigationDrawer.ui.NavigationDrawerFragment;
import com.meltarix.portal.ui.permissionPlayOut.PermissionPlayOutLogicFragment;
import com.meltarix.portal.util.TimeTracker;
import com.meltarix.portal.news.push.NewsPushHandler;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.ui.main.MainFragment;

import de.web.mobile.android.mail.R;

/**
 * The app's main screen: the navigation drawer beside the main content. Without an account it
 * opens the login screen instead.
 */
public class HostActivity extends AppCompatActivity implements HostActivityApi, AccountUiEvents {
    /**
     * Filled by the injector at the start of onCreate; nothing may use them before that call.
     */
    public Preferences preferences;
    public TimeTracker timeTracker;

    private DrawerLayout drawerLayout;
    private MaterialToolbar toolbar;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Held only in memory, so it is lost when the activity is recreated.
     */
    private String comingFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because timeTracker and preferences are used right after it.
        ComponentProvider.getApplicationComponent().inject(this);
        timeTracker.trackStart("HostActivity.onCreate");
        // Only on a fresh start, so a recreated activity does not open the URL a second time. The
        // extra is checked for null before it is parsed.
        if (savedInstanceState == null && NewsPushHandler.ACTION_OPEN_NEWS_WITH_URL.equals(getIntent().getAction())
                && getIntent().getStringExtra(NewsPushHandler.URL_EXTRA) != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra(NewsPushHandler.URL_EXTRA))));
        }
        // With no account the activity ends right after starting account creation, so no layout,
        // toolbar or fragments are set up.
        if (preferences.getAccounts().isEmpty()) {
            Interactions.startCreateNewAccount(this, Source.APP_START, null);
            finish();
            return;
        }
        setContentView(R.layout.activity_host);
        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toggle ties the toolbar's hamburger icon to the drawer. It has to be added as a
        // drawer listener and synced, so the icon matches the drawer's current state.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        showSelectedAccount();
        // Only on a fresh start: after recreation the fragment manager restores these fragments
        // itself, and adding them again would create duplicates.
        if (savedInstanceState == null) {
            long accountId = preferences.getLastUsedAccountId(-333);
            Bundle drawerArguments = new Bundle();
            drawerArguments.putLong(NavigationDrawerFragment.ACCOUNT_ID_KEY, accountId);
            drawerArguments.putParcelable(NavigationDrawerFragment.FOLDER_KEY, FolderHelper.getDefaultFolder(accountId));
            // The play-out fragment is added without a container, so it has no view.
            // doAccountChange and the mail list adapter find it later by its tag.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.navigation_drawer_container, NavigationDrawerFragment.newInstance(drawerArguments), NavigationDrawerFragment.TAG)
                    .add(PermissionPlayOutLogicFragment.newInstance(accountId), PermissionPlayOutLogicFragment.TAG)
                    .replace(R.id.host_container, new MainFragment(), MainFragment.TAG)
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        timeTracker.trackStart("HostActivity.onResume");
        super.onResume();
    }

    public String getComingFrom() {
        return comingFrom;
    }

    public void setComingFrom(String comingFrom) {
        this.comingFrom = comingFrom;
    }

    @Override
    public void onAccountSelected(HostAccount account) {
        // A null account is ignored. Any other account is cast to Account, so the caller must hand
        // in the app's own Account objects, or the cast throws.
        if (account != null) {
            preferences.setLastUsedAccountId(((Account) account).getId());
        }
    }

    /**
     * Shows the newly selected account and closes the drawer.
     */
    public void doAccountChange() {
        // The account is read back from the preferences, so onAccountSelected must have stored the
        // choice before this runs.
        showSelectedAccount();
        long accountId = preferences.getLastUsedAccountId(-333);
        NavigationDrawerFragment drawer = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentByTag(NavigationDrawerFragment.TAG);
        Fragment mainFragment = getCurrentMainFragment();
        // When the main content is a MainFragment, it receives the new account's default folder as
        // the inbox. Otherwise only the drawer is pointed at that folder.
        if (mainFragment instanceof MainFragment) {
            // The main content shows the account's default folder and hands it on to the drawer.
            ((MainFragment) mainFragment).getFolderSelectedListener()
                    .onFolderSelected(accountId, FolderHelper.getDefaultFolder(accountId), FolderTypes.INBOX);
        } else if (drawer != null) {
            drawer.updateAccountAndFolder(accountId, FolderHelper.getDefaultFolder(accountId));
        }
        PermissionPlayOutLogicFragment permissionPlayOut = (PermissionPlayOutLogicFragment) getSupportFragmentManager().findFragmentByTag(PermissionPlayOutLogicFragment.TAG);
        // The play-out fragment may be missing, for example when it was never added; then there is
        // nothing to tell.
        if (permissionPlayOut != null) {
            permissionPlayOut.accountChanged();
        }
        closeDrawer();
    }

    private void showSelectedAccount() {
        Account account = preferences.getAccount(preferences.getLastUsedAccountId(-333));
        // With no stored account the subtitle is set to null, which clears it.
        updateToolbarTitle(getString(R.string.app_name), account != null ? account.getLoginName() : null);
    }

    /**
     * The host API's bottom navigation calls do nothing on this screen.
     */
    @Override
    public void showBottomNavigation() {
    }

    @Override
    public void hideBottomNavigation() {
    }

    @Override
    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    @Override
    public void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public boolean isDrawerOpened() {
        return drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    @Override
    public void enableDrawer(boolean drawerEnabled) {
        // Locking it closed keeps the drawer shut and also blocks the swipe that would open it;
        // unlocking restores normal opening.
        drawerLayout.setDrawerLockMode(drawerEnabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void showHamburger(boolean show) {
        // With the indicator off, the toggle no longer shows the hamburger icon in the toolbar.
        drawerToggle.setDrawerIndicatorEnabled(show);
    }

    @Override
    public void setToolbarElevation(float elevation) {
        toolbar.setElevation(elevation);
    }

    @Override
    public void updateToolbarTitle(String title) {
        toolbar.setTitle(title);
    }

    @Override
    public void updateToolbarTitle(String title, String subTitle) {
        toolbar.setTitle(title);
        toolbar.setSubtitle(subTitle);
    }

    @Override
    public Fragment getCurrentMainFragment() {
        // Returns whichever fragment currently sits in the host container; doAccountChange checks
        // it for MainFragment.
        return getSupportFragmentManager().findFragmentById(R.id.host_container);
    }
}
