/*
 * Reads the running package's info through XhBaseApplication.mContext to get its version code and
 * name, falling back to "0" and "" when the package is not found. Ends the app by killing every
 * other running process of its user id before its own.
 */
package com.xh.xhcore.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;

import com.xh.xhcore.common.base.XhBaseApplication;

import java.util.List;

/**
 * Version of the running app, and ending all its processes.
 */
public final class XHAppUtil {

    private XHAppUtil() {
    }

    private static PackageInfo packageInfo() {
        Context context = XhBaseApplication.mContext;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionCode() {
        PackageInfo info = packageInfo();
        // The int versionCode field, as decimal text.
        return info == null ? "0" : String.valueOf(info.versionCode);
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** Kills the app's other processes, then its own. */
    public static void killAllProcess() {
        Context context = XhBaseApplication.mContext;
        ActivityManager am = context == null ? null
                : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int myPid = Process.myPid();
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    // Same uid and a different pid, so only the app's own other processes are
                    // targeted.
                    if (info.uid == Process.myUid() && info.pid != myPid) {
                        Process.killProcess(info.pid);
                    }
                }
            }
        }
        // Killed last because nothing after this line runs; without a context the other processes
        // are left alone.
        Process.killProcess(myPid);
    }
}
