/*
 * Static helpers that report a caught throwable twice: first through SentryUtil and then to
 * Bugly's CrashReport. One overload also passes Bugly the thread the error occurred on.
 */
package com.pribelio.component.base.crash;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pribelio.component.base.utils.SentryUtil;

public class CrashReportUtils {

    /**
     * Private constructor; only the static methods are used.
     */
    private CrashReportUtils() {
    }

    public static void postCatchedException(Throwable throwable) {
        AppMethodBeat.i(31833);
        SentryUtil.captureException(throwable);
        CrashReport.postCatchedException(throwable);
        AppMethodBeat.o(31833);
    }

    public static void postCatchedException(Throwable throwable, Thread thread) {
        AppMethodBeat.i(31835);
        SentryUtil.captureException(throwable);
        CrashReport.postCatchedException(throwable, thread);
        AppMethodBeat.o(31835);
    }
}
