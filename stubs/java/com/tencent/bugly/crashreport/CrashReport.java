/*
 * Stand-in for Tencent Bugly's crash reporter (com.tencent.bugly:crashreport). The real SDK sends
 * reports and device data to its vendor's host, which this app can't reach here; this plain
 * stand-in records and sends nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.webkit.WebView;

public final class CrashReport {

    private CrashReport() {
    }

    public static class UserStrategy {
        private boolean uploadProcess = true;

        public UserStrategy(Context context) {
        }

        public boolean isUploadProcess() {
            return uploadProcess;
        }

        public void setUploadProcess(boolean uploadProcess) {
            this.uploadProcess = uploadProcess;
        }
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
    }

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
    }

    public static void setUserId(Context context, String userId) {
    }

    public static void putUserData(Context context, String key, String value) {
    }

    public static boolean setJavascriptMonitor(WebView webView, boolean autoInject) {
        return false;
    }

    public static void postCatchedException(Throwable throwable) {
    }

    public static void postCatchedException(Throwable throwable, Thread thread) {
    }
}
