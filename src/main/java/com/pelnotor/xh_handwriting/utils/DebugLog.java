/*
 * Forwards log calls to android.util.Log only when DEBUG is on, replacing a null message with an
 * empty string first.
 */
package com.pelnotor.xh_handwriting.utils;

import android.util.Log;

import com.pelnotor.xh_handwriting.HandWritingViewHelper;

/**
 * 测试、调试日志,集中控制，方便开启关闭。
 */

public class DebugLog {

    /**
     * Copied once when the class is initialized, so every method checks this snapshot rather than
     * reading HandWritingViewHelper.DEBUG on each call.
     */
    private static boolean DEBUG = HandWritingViewHelper.DEBUG;

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, checkNullLog(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, checkNullLog(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, checkNullLog(msg));
        }
    }

    public static void v(String tag, String msg) {
        if (DEBUG) {
            Log.v(tag, checkNullLog(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (DEBUG) {
            Log.w(tag, checkNullLog(msg));
        }
    }

    private static String checkNullLog(String logMsg) {
        if (logMsg == null) {
            logMsg = "";
        }
        return logMsg;
    }
}
