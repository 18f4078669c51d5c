package com.meltarix.portal.android.lib.moduleintegrator.host;

import androidx.fragment.app.Fragment;

/**
 * What the host activity offers to the drawer and to feature modules.
 */
public interface HostActivityApi {
    void showBottomNavigation();

    void hideBottomNavigation();

    void openDrawer();

    void closeDrawer();

    boolean isDrawerOpened();

    void enableDrawer(boolean drawerEnabled);

    void showHamburger(boolean show);

    void setToolbarElevation(float elevation);

    void updateToolbarTitle(String title);

    void updateToolbarTitle(String title, String subTitle);

    Fragment getCurrentMainFragment();
}
