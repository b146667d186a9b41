/*
 * Static wrappers over android.util.Log; each message goes through String.valueOf, so a null msg
 * logs as "null", and the forms without a tag use TAG.
 */
package com.pelnotor.xh_handwriting.utils;

import android.util.Log;

/**
 * 手写日志
 */
public class HWLogUtils {

    private HWLogUtils() {
    }

    private static final String TAG = "HandWriting";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void e(Throwable throwable) {
        // The throwable's own text is the message, and Log.e appends its stack trace.
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
