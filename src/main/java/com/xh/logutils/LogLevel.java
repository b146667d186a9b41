package com.xh.logutils;

import android.util.Log;

/**
 * Level an issue log is written to logcat with.
 */
public enum LogLevel {
    LOG_LEVEL_INFO(Log.INFO),
    LOG_LEVEL_WARNING(Log.WARN),
    LOG_LEVEL_ERROR(Log.ERROR);

    public final int priority;

    LogLevel(int priority) {
        this.priority = priority;
    }
}
