/*
 * Checks runtime permissions with ContextCompat and returns true only when each requested
 * permission is granted. It stops at the first denied one. An empty argument list returns true.
 */
package com.xh.xhcore.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks.
 */
public final class XhPermissionUtil {

    private XhPermissionUtil() {
    }

    /** True when every permission is granted. */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
