package com.xh.logutils;

/**
 * Told about every uncaught exception before the default handler runs.
 */
public interface UncaughtExceptionCallback {

    void onCallback(Thread t, Throwable e);
}
