package com.meltarix.portal.ui.main;

import com.meltarix.portal.ui.folder.FolderSelectedListener;

/**
 * A main fragment that wants to hear of the folder the user selects in the drawer.
 */
public interface FolderSelectedListenerProvider {
    FolderSelectedListener getFolderSelectedListener();
}
