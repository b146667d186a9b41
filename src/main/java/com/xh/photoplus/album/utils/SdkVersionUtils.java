/*
 * Tells whether the device runs API level 29 or later; LocalMediaLoader uses it to choose content
 * uris over file paths.
 */
package com.xh.photoplus.album.utils;

import android.os.Build;

public final class SdkVersionUtils {

    private SdkVersionUtils() {
    }

    /** Android 10 (Q) 及以上 */
    public static boolean isQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
