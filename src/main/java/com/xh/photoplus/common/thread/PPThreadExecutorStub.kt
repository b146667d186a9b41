/*
 * Exposes one thread pool as a coroutine dispatcher, an Rx scheduler and a plain executor, and all
 * three run tasks on the same threads.
 */
package com.xh.photoplus.common.thread

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.ThreadPoolExecutor

/**
 * 一个线程池的三种用法：协程调度器、Rx 调度器、直接执行
 */
class PPThreadExecutorStub(private val executor: ThreadPoolExecutor) {

    /**
     * Each wrapper is created once, on first use.
     */
    val coroutineDispatcher: ExecutorCoroutineDispatcher by lazy { executor.asCoroutineDispatcher() }

    val rxScheduler: Scheduler by lazy { Schedulers.from(executor) }

    fun execute(runnable: Runnable) {
        executor.execute(runnable)
    }

    /** 当前线程是否属于这个线程池 */
    fun isOnThread(): Boolean {
        // Answers false whenever the pool's thread factory is not a DefaultFactory.
        val factory = executor.threadFactory as? DefaultFactory ?: return false
        return Thread.currentThread().threadGroup?.name == factory.name
    }
}
