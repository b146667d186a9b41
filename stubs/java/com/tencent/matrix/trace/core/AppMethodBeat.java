/*
 * Stand-in for Tencent Matrix's trace-canary AppMethodBeat (no registry serves it): the build
 * instrumentation calls i/o around every method and at() on window focus. Tracing is off here,
 * so these calls do nothing.
 */
package com.tencent.matrix.trace.core;

import android.app.Activity;

public final class AppMethodBeat {
    private AppMethodBeat() {
    }

    public static void i(int methodId) {
    }

    public static void o(int methodId) {
    }

    public static void at(Activity activity, boolean isFocus) {
    }
}
