package com.meltarix.portal.android.lib.moduleintegrator.module;

/**
 * Marks the fragments that make up the navigation drawer.
 */
public interface NavigationDrawerFragmentApi {
}
