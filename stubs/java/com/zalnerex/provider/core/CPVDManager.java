/*
 * Stand-in for the tablet platform SDK's CPVDManager (no registry serves the SDK): registers the
 * receiver for the launcher's broadcasts. The user store (CPVDUserData) keeps no cache.
 */
package com.zalnerex.provider.core;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Keeps one static receiver: init registers it once on the application context for both
 * broadcasts, and unRegisterCPVD drops the callback and unregisters it.
 */
public final class CPVDManager {
    public static CPVDReceiver cpvdReceiver;

    private CPVDManager() {
    }

    public static void init(Context context, String packageName) {
        if (cpvdReceiver != null) {
            return;
        }
        cpvdReceiver = new CPVDReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(CPVDReceiver.ACTION_APP_DATA_CLEARED);
        filter.addAction(CPVDReceiver.ACTION_LAUNCHER_LOGOUT);
        if (Build.VERSION.SDK_INT >= 33) {
            context.getApplicationContext().registerReceiver(cpvdReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(cpvdReceiver, filter);
        }
    }

    public static void setCallback(CPVDReceiver.BroadcastCallback callback) {
        CPVDReceiver.setCallback(callback);
    }

    public static void clearAllCache() {
    }

    public static void unRegisterCPVD(Context context) {
        CPVDReceiver.removeCallback();
        if (cpvdReceiver != null) {
            CPVDReceiver receiver = cpvdReceiver;
            cpvdReceiver = null;
            context.getApplicationContext().unregisterReceiver(receiver);
        }
    }
}
