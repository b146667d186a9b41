/*
 * Stand-in for the tablet platform SDK's CPVDAppData (the launcher's list of installed platform
 * apps; no registry serves the SDK). This host has no platform app list, so no app is found.
 */
package com.zalnerex.provider.core.db;

import android.content.Context;

public final class CPVDAppData {
    private CPVDAppData() {
    }

    public static CPVDApp getAppInfo(Context context, long userId, String packageName) {
        return null;
    }
}
