/*
 * Gives the app its shared threads: a request pool sized to the CPU count, a single-thread IO
 * pool, the main-thread handler and a dedicated looper thread with its own handler. Each pool sits
 * inside a PPThreadExecutorStub that is built lazily on first use, so its coroutine dispatcher,
 * RxJava scheduler and plain runnables all share the same threads. myScope launches on the main
 * thread and can switch to either pool. The posting helpers first drop any pending post of the
 * same runnable or message id, so repeated calls keep only the latest one.
 */
package com.xh.photoplus.common.thread

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import com.tencent.matrix.trace.core.AppMethodBeat
import io.reactivex.Scheduler
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object PPThreadPlugins {

    /**
     * Passing a dispatcher to launch replaces only the dispatcher, so each job stays a child of
     * this scope's job.
     */
    class MyCoroutineScope(override val coroutineContext: CoroutineContext) : CoroutineScope {
        fun launchInIO(block: suspend CoroutineScope.() -> Unit): Job {
            AppMethodBeat.i(75163)
            return launch(ioDispatcher) {
                block()
            }.also { AppMethodBeat.o(75163) }
        }

        fun launchInRequest(block: suspend CoroutineScope.() -> Unit): Job {
            AppMethodBeat.i(75167)
            return launch(requestDispatcher) {
                block()
            }.also {
                AppMethodBeat.o(75167)
            }
        }
    }

    /**
     * With SupervisorJob, a failing child does not cancel the scope or its sibling jobs.
     * Main.immediate runs code at once when the caller is already on the main thread.
     */
    val myScope: MyCoroutineScope = MyCoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    internal val CPU_COUNT = Runtime.getRuntime().availableProcessors()

    /**
     * The queue is unbounded, so the pool never grows past its core size of CPU_COUNT threads. On
     * an 8-core device that is 8 threads, and extra tasks wait in the queue.
     */
    private val requestExecutorStub: PPThreadExecutorStub by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        AppMethodBeat.i(75235)
        PPThreadExecutorStub(
            ThreadPoolExecutor(
                CPU_COUNT,
                CPU_COUNT * 2,
                30L,
                TimeUnit.SECONDS,
                LinkedBlockingQueue(),
                DefaultFactory("photo_plus_request")
            )
        ).also { AppMethodBeat.o(75235) }
    }

    /**
     * Coroutines on this dispatcher share threads with requestScheduler().
     */
    val requestDispatcher: ExecutorCoroutineDispatcher by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        AppMethodBeat.i(75218)
        requestExecutorStub.coroutineDispatcher.also { AppMethodBeat.o(75218) }
    }

    /**
     * With one thread and an unbounded queue, IO tasks run one at a time in the order they were
     * submitted.
     */
    private val ioExecutorStub: PPThreadExecutorStub by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        AppMethodBeat.i(75201)
        PPThreadExecutorStub(
            ThreadPoolExecutor(
                1,
                1,
                3,
                TimeUnit.SECONDS,
                LinkedBlockingQueue(),
                DefaultFactory("photo_plus_io")
            )
        ).also { AppMethodBeat.o(75201) }
    }

    val ioDispatcher: ExecutorCoroutineDispatcher by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        AppMethodBeat.i(75180)
        ioExecutorStub.coroutineDispatcher.also { AppMethodBeat.o(75180) }
    }

    private val uiHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    @Volatile
    private var workThread: HandlerThread

    @JvmStatic
    @Volatile
    private var workHandler: Handler

    /**
     * This runs on first access to the object. The thread must be started before its looper is
     * read, or no looper exists yet for the handler.
     */
    init {
        AppMethodBeat.i(75338)
        // Dedicated looper thread backing the work handler
        workThread = HandlerThread("photo_plus_work_thread").also { it.start() }
        workHandler = Handler(workThread.looper)
        AppMethodBeat.o(75338)
    }

    @JvmStatic
    fun requestScheduler(): Scheduler {
        AppMethodBeat.i(75293)
        return requestExecutorStub.rxScheduler.also { AppMethodBeat.o(75293) }
    }

    @JvmStatic
    fun runInIoThread(runnable: Runnable) {
        AppMethodBeat.i(75296)
        ioExecutorStub.execute(runnable)
        AppMethodBeat.o(75296)
    }

    @JvmStatic
    fun isOnIOThread(): Boolean {
        AppMethodBeat.i(75297)
        return ioExecutorStub.isOnThread().also { AppMethodBeat.o(75297) }
    }

    @JvmStatic
    fun ioScheduler(): Scheduler {
        AppMethodBeat.i(75299)
        return ioExecutorStub.rxScheduler.also { AppMethodBeat.o(75299) }
    }

    // Any pending post of the same runnable is replaced
    @JvmStatic
    fun runInUIThread(runnable: Runnable, delay: Long = 0L) {
        AppMethodBeat.i(75301)
        uiHandler.removeCallbacks(runnable)
        // The delay is in milliseconds.
        uiHandler.postDelayed(runnable, delay)
        AppMethodBeat.o(75301)
    }

    /**
     * Only pending posts of this exact instance are removed. A runnable that is already running is
     * not stopped.
     */
    fun removeUICallbacks(runnable: Runnable) {
        AppMethodBeat.i(75304)
        uiHandler.removeCallbacks(runnable)
        AppMethodBeat.o(75304)
    }

    @JvmStatic
    fun removeWorkMessages(what: Int) {
        AppMethodBeat.i(75306)
        workHandler.removeMessages(what)
        AppMethodBeat.o(75306)
    }

    @JvmStatic
    fun sendWorkMessage(what: Int, delay: Long = 0L) {
        AppMethodBeat.i(75307)
        // Three calls within the delay leave a single pending message, timed from the last call.
        removeWorkMessages(what)
        workHandler.sendEmptyMessageDelayed(what, delay)
        AppMethodBeat.o(75307)
    }

    @JvmStatic
    fun runInWorkThread(runnable: Runnable, delay: Long = 0L) {
        AppMethodBeat.i(75315)
        // The runnable runs on the one work thread, after any earlier posts that are already due.
        workHandler.removeCallbacks(runnable)
        workHandler.postDelayed(runnable, delay)
        AppMethodBeat.o(75315)
    }

    @JvmStatic
    fun removeWorkCallbacks(runnable: Runnable) {
        AppMethodBeat.i(75324)
        workHandler.removeCallbacks(runnable)
        AppMethodBeat.o(75324)
    }

    @JvmStatic
    fun isOnMainThread(): Boolean {
        AppMethodBeat.i(75327)
        // The check compares thread identity, so it works from any thread.
        return (Looper.getMainLooper().thread == Thread.currentThread()).also {
            AppMethodBeat.o(75327)
        }
    }
}
