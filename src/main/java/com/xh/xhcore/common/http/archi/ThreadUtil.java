package com.xh.xhcore.common.http.archi;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a block on the main thread when asked to and not already there, otherwise in place.
 */
public final class ThreadUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtil() {
    }

    public static void toMainThread(boolean toMainThread, Runnable runnable) {
        if (toMainThread && Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(runnable);
        } else {
            runnable.run();
        }
    }
}
