package com.meltarix.portal.android.lib.moduleintegrator.host;

import java.io.File;

/**
 * A module's own folders.
 */
public interface Directories {
    File getFilesDir();

    File getCacheDir();
}
