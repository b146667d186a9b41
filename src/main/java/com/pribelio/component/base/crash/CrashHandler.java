/*
 * Singleton callback for uncaught exceptions that forwards each throwable, together with the
 * thread it came from, to CrashReportUtils for reporting.
 */
package com.pribelio.component.base.crash;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.logutils.UncaughtExceptionCallback;

public class CrashHandler implements UncaughtExceptionCallback {

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        AppMethodBeat.i(27519);
        CrashHandler handler = CrashInstance.INSTANCE;
        AppMethodBeat.o(27519);
        return handler;
    }

    /**
     * Holder class whose static initializer runs only on the first getInstance call, so the single
     * instance is created lazily without explicit locking.
     */
    private static class CrashInstance {
        private final static CrashHandler INSTANCE;

        static {
            AppMethodBeat.i(28282);
            INSTANCE = new CrashHandler();
            AppMethodBeat.o(28282);
        }
    }

    @Override
    public void onCallback(Thread t, Throwable e) {
        AppMethodBeat.i(27522);
        CrashReportUtils.postCatchedException(e, t);
        AppMethodBeat.o(27522);
    }
}
