/*
 * Gives a feature module its own files and cache folders, each a subfolder named after the module
 * under the app's folder, created again on every request.
 */
package com.meltarix.portal.modules;

import android.content.Context;

import com.meltarix.portal.android.lib.moduleintegrator.host.Directories;

import java.io.File;

/**
 * A module's folders: one below the app's files and cache folders, named after the module.
 */
class MailHostDirectories implements Directories {
    private final Context context;
    private final String moduleName;

    MailHostDirectories(Context context, String moduleName) {
        this.context = context;
        this.moduleName = moduleName;
    }

    @Override
    public File getFilesDir() {
        return folder(context.getFilesDir());
    }

    @Override
    public File getCacheDir() {
        return folder(context.getCacheDir());
    }

    /**
     * mkdirs also returns false when the folder already exists, and the File is returned whatever
     * that result is.
     */
    private File folder(File parent) {
        File folder = new File(parent, moduleName);
        folder.mkdirs();
        return folder;
    }
}
