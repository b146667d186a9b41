package com.xh.xhcore.common.http.strategy;

import android.util.Log;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Logcat output of the XH core's network layer; calls without a tag use "XHLog".
 */
public final class LogUtils {

    private static final String TAG = "XHLog";

    /** Class names of logging wrappers, skipped when the calling class is looked up. */
    private static final Set<String> LOG_CLASSES = new CopyOnWriteArraySet<>();

    private LogUtils() {
    }

    public static void registerLogClass(String className) {
        LOG_CLASSES.add(className);
    }

    public static void e(Throwable tr) {
        e(callerTag(), "", tr);
    }

    public static void e(String tag, Throwable tr) {
        e(tag, "", tr);
    }

    /** Simple name of the first class on the stack that is neither this class nor a registered wrapper. */
    private static String callerTag() {
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            String name = element.getClassName();
            if (!name.equals(LogUtils.class.getName()) && !LOG_CLASSES.contains(name)) {
                return name.substring(name.lastIndexOf('.') + 1);
            }
        }
        return TAG;
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static String getStackTraceString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }
}
