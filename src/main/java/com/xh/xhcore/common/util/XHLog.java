package com.xh.xhcore.common.util;

import android.util.Log;

/**
 * Logcat output of the XH core.
 */
public final class XHLog {

    private XHLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * A failed request: what was asked, and the code and message the server answered.
     */
    public static void e(String tag, String msg, int code, String errMsg) {
        Log.e(tag, msg + " code: " + code + " msg: " + errMsg);
    }
}
