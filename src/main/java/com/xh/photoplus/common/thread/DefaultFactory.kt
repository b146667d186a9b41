/*
 * Makes threads that all share one thread group named after the factory, each numbered in creation
 * order. They are forced to be non-daemon and normal priority. An uncaught exception in any of
 * them is printed and logged as a warning by a per-thread handler.
 */
package com.xh.photoplus.common.thread

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.log.PPLog
import java.util.concurrent.ThreadFactory

class DefaultFactory(val name: String = "PP_default") : ThreadFactory {

    private var threadCount = 0
    private var group: ThreadGroup

    init {
        AppMethodBeat.i(75006)
        group = ThreadGroup(name)
        AppMethodBeat.o(75006)
    }

    override fun newThread(r: Runnable?): Thread {
        AppMethodBeat.i(75013)
        // With the default name, threads are PP_default_0, PP_default_1 and so on; a stack size of
        // 0 leaves the size to the VM.
        val thread = Thread(group, r, name + "_" + (threadCount++), 0)
        // A new thread inherits daemon status and priority from the thread creating it, so both
        // are reset here.
        if (thread.isDaemon) {
            thread.isDaemon = false
        }
        if (thread.priority != Thread.NORM_PRIORITY) {
            thread.priority = Thread.NORM_PRIORITY
        }
        thread.setUncaughtExceptionHandler { t, e ->
            AppMethodBeat.i(75016)
            e.printStackTrace()
            PPLog.w("PhotoPlusThreadFactory", "Appeared exception! Thread [" + t.name + "], because [" + e.message + "]")
            AppMethodBeat.o(75016)
        }
        AppMethodBeat.o(75013)
        return thread
    }
}
