/*
 * Wraps android.util.Log with a default tag for calls that pass none. Each message goes through
 * String.valueOf, so a null message is logged as the text "null" and never throws.
 */
package com.xh.questiontype.utils;

import android.util.Log;

/**
 * Log of the question library; info logs only in debug, warnings and errors always.
 */
public class QTLogUtils {

    private static final String DEF_TAG = "QuestionType";

    private QTLogUtils() {
    }

    /**
     * IS_DEBUG is read on every call, so changing it later takes effect at once.
     */
    public static void i(String tag, String msg) {
        if (QTUtils.IS_DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        w(DEF_TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(DEF_TAG, msg);
    }

    /**
     * Logs the exception's text and its stack trace under the default tag.
     */
    public static void e(Exception e) {
        Log.e(DEF_TAG, String.valueOf(e), e);
    }
}
