/*
 * Gives presenters a main-thread coroutine scope that is cancelled on detach, and offers the
 * request extensions to Java callers through plain functions with default arguments.
 */
package com.xh.acldlib.base

import com.xh.acldlib.exception.ViewModelReqBuilder
import com.xh.acldlib.exception.request
import com.xh.acldlib.exception.requestNoLoading
import com.xh.xhcore.common.base.XhBasePresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow

abstract class BasePresenter<T> : XhBasePresenter<T>(), CoroutineScope by MainScope() {
    override fun detach() {
        super.detach()
        // Cancels this presenter's MainScope and every coroutine launched in it.
        cancel()
    }

    // Java-callable wrappers around the request extensions
    @JvmOverloads
    fun <T> requestByJava(
        req: Flow<T>,
        loadingMsg: String = "加载中",
        needLoading: Boolean = true,
        block: ViewModelReqBuilder<T>.() -> Unit
    ): Job = request(req, loadingMsg, needLoading, block)

    /**
     * Builds the request block from two plain callbacks, so Java callers need no receiver lambda.
     * When errorCall is null, errors are simply ignored.
     */
    @JvmOverloads
    fun <T> requestByJavaSuccess(
        req: Flow<T>,
        loadingMsg: String = "加载中",
        needLoading: Boolean = true,
        successCall: (T) -> Unit,
        errorCall: ((Throwable) -> Unit)? = null
    ): Job = request(req, loadingMsg, needLoading) {
        success { successCall(it) }
        error { errorCall?.invoke(it) }
    }

    fun <T> requestNoLoadingByJava(
        req: Flow<T>,
        block: ViewModelReqBuilder<T>.() -> Unit
    ): Job = requestNoLoading(req, block)
}
