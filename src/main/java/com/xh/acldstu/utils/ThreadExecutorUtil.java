/*
 * Provides one shared, lazily created thread pool for running background Runnables. Pool limits
 * come from the processor count, and releasePool drops queued work and shuts the pool down for
 * good.
 */
package com.xh.acldstu.utils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadExecutorUtil {

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a half-built instance.
     */
    private static volatile ThreadExecutorUtil threadExecutorUtil;

    public static ThreadExecutorUtil getInstance() {
        if (threadExecutorUtil == null) {
            synchronized (ThreadExecutorUtil.class) {
                if (threadExecutorUtil == null) {
                    threadExecutorUtil = new ThreadExecutorUtil();
                }
            }
        }
        return threadExecutorUtil;
    }

    public ThreadExecutorUtil() {

    }

    private ThreadPoolExecutor mThreadPool;
    /**
     * Example: 4 processors gives CPU_SIZE 8, 5 core threads and at most 8 threads; 2 processors
     * gives 4 for both.
     */
    private final int CPU_SIZE = Runtime.getRuntime().availableProcessors() * 2;
    private final int MAX_CORE_POOL_SIZE = CPU_SIZE < 5 ? CPU_SIZE : 5;
    private final int MAX_IMUM_POOL_SIZE = CPU_SIZE;
    private final long KEEP_ALIVE_TIME = 3 * 1000L;
    private final int MAX_QUEUE_SIZE = 5000;

    {
        // Threads beyond the core count start only when the 5000-slot queue is full; once the
        // queue and all threads are busy, the default handler makes execute throw
        // RejectedExecutionException. Every thread is named xh_thread.
        mThreadPool = new ThreadPoolExecutor(MAX_CORE_POOL_SIZE, MAX_IMUM_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit
                .MILLISECONDS, new ArrayBlockingQueue<>(MAX_QUEUE_SIZE), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "xh_thread");
            }
        });
    }

    public void releasePool() {
        // Queued tasks are discarded before shutdown, so only running tasks finish; after this,
        // execute calls are rejected, and getInstance still returns the same instance.
        mThreadPool.getQueue().clear();
        mThreadPool.shutdown();
    }

    public void execute(Runnable runnable) {
        mThreadPool.execute(runnable);
    }
}
