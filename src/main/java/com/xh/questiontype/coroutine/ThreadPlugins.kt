package com.xh.questiontype.coroutine

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors

/**
 * Coroutine scope and dispatcher of the question library's background work (restoring strokes,
 * saving photos).
 */
object ThreadPlugins {

    /** Scope on the main thread whose jobs fail independently. */
    val qtScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** A few threads for parallel stroke work. */
    val multiDispatcher: CoroutineDispatcher = Executors.newFixedThreadPool(
        Math.max(2, Runtime.getRuntime().availableProcessors())
    ).asCoroutineDispatcher()
}
