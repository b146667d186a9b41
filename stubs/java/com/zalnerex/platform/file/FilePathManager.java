/*
 * Stand-in for the tablet platform SDK's FilePathManager (per-school, per-user folders; no
 * registry serves the SDK): the app's cache folder is <cacheDir>/zalnerex/<schoolId>/<userId>.
 */
package com.zalnerex.platform.file;

import android.content.Context;

import java.io.File;

public final class FilePathManager {
    private final File appCacheDir;

    private FilePathManager(File appCacheDir) {
        this.appCacheDir = appCacheDir;
    }

    public static FilePathManager newInstance(Context context, int schoolId, long userId) {
        return new FilePathManager(new File(context.getCacheDir(),
                "zalnerex" + File.separator + schoolId + File.separator + userId));
    }

    public String getAppCacheFileDir() {
        appCacheDir.mkdirs();
        return appCacheDir.getAbsolutePath();
    }
}
