/*
 * Stand-in for the tablet platform SDK's CPVDReceiver (no registry serves the SDK): receives the
 * launcher's broadcasts that this app's data was cleared or that the user logged out, and passes
 * them to the callback set through CPVDManager.
 */
package com.zalnerex.provider.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CPVDReceiver extends BroadcastReceiver {
    public static final String ACTION_APP_DATA_CLEARED = "com.zalnerex.provider.action.APP_DATA_CLEARED";
    public static final String ACTION_LAUNCHER_LOGOUT = "com.zalnerex.provider.action.LAUNCHER_LOGOUT";

    private static BroadcastCallback sCallback;

    public abstract static class BroadcastCallback {
        public void onAppDataCleared() {
        }

        public void onLauncherLogout() {
        }
    }

    static void setCallback(BroadcastCallback callback) {
        sCallback = callback;
    }

    public static void removeCallback() {
        sCallback = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BroadcastCallback callback = sCallback;
        if (callback == null || intent == null) {
            return;
        }
        if (ACTION_APP_DATA_CLEARED.equals(intent.getAction())) {
            callback.onAppDataCleared();
        } else if (ACTION_LAUNCHER_LOGOUT.equals(intent.getAction())) {
            callback.onLauncherLogout();
        }
    }
}
