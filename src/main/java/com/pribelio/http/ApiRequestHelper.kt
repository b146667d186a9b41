/*
 * Bridges the callback-based IHttpApiRequest to coroutines. sendAsSuspend suspends until the
 * callback fires, then resumes with the parsed data or an XhNetException. sendAsFlowWithTip wraps
 * one such call in a cold flow that adds a user tip to failures.
 */
package com.pribelio.http

import com.google.gson.reflect.TypeToken
import com.pribelio.http.callback.IHttpApiRequest
import com.pribelio.http.exception.ApiPathNullException
import com.pribelio.http.exception.RequestFailBean
import com.pribelio.http.exception.XhNetException
import com.pribelio.http.extension.catchXhNetTip
import com.pribelio.http.impl.HttpCallbackImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import java.lang.reflect.Type
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * 协程 / Flow 方式发送请求
 */
object ApiRequestHelper {

    /**
     * 发送请求并把 data 按 [type] 解析返回；失败抛出 [XhNetException]
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> sendAsSuspend(request: IHttpApiRequest, type: Type): T {
        // A blank path fails before any call is made, and it fails with ApiPathNullException, not
        // XhNetException.
        if (request.getApiPath().isNullOrBlank()) {
            throw ApiPathNullException("请求地址为空")
        }
        return suspendCancellableCoroutine { cont ->
            val call = request.call(object : HttpCallbackImpl<Any>(false) {
                // Without this override, the anonymous HttpCallbackImpl<Any> would make
                // dispatchSuccess parse data as a plain Any, not the caller's type.
                override fun dataType(): Type = type

                override fun onSuccess(t: Any?) {
                    cont.resume(t as T)
                }

                override fun onFailure(code: Int, httpMsg: String?, msg: String?) {
                    cont.resumeWithException(XhNetException(RequestFailBean(code, msg, httpMsg)))
                }
            })
            // Cancelling the coroutine cancels the OkHttp call, and HttpApiRequestImpl then drops
            // its callbacks, so the continuation is not resumed after cancellation.
            cont.invokeOnCancellation { call.cancel() }
        }
    }

    /**
     * 请求的冷流，失败时带上提示 [tip]
     */
    inline fun <reified T> sendAsFlowWithTip(request: IHttpApiRequest, tip: String): Flow<T> {
        // Reified T keeps generic arguments, e.g. List<Foo>, in the Type that is passed on; a
        // class literal would lose them.
        val type = object : TypeToken<T>() {}.type
        return flow { emit(sendAsSuspend<T>(request, type)) }.catchXhNetTip(tip)
    }
}
