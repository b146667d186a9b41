/*
 * Kotlin extensions that turn a request into a typed Single and attach default error reporting
 * through an HttpCallbackImpl.
 */
@file:JvmName("RxNetHelperKt")

package com.pribelio.component.base.helper

import com.pribelio.http.callback.IHttpApiRequest
import com.pribelio.http.impl.HttpCallbackImpl
import io.reactivex.Single

/**
 * 如果订阅者要绑定相应的声明周期不泄漏，要自己手动封装
 *
 * 每次调用都会创建一个Single，所以需要的时候需要自己调用 `.cache()`
 */
inline fun <reified T> IHttpApiRequest.asRx(): Single<T> {
    // The type is captured at the call site, e.g. asRx<User>() parses the body into User.
    return RxNetHelper.convertRxRequest(this, RxNetHelper.typeOf<T>())
}

/**
 * 给 Single<T> 添加默认的异常处理
 */
fun <T> Single<T>.handleError(call: HttpCallbackImpl<Any>): Single<T> {
    // Reports the error to the callback, using code -1 for non-network errors, then swaps it for
    // Single.never(), so downstream gets neither a value nor an error.
    return this.doOnError { e ->
        when (e) {
            is RxNetHelper.XHNetException -> {
                call.onFailure(e.code, e.httpMsg, e.msg)
            }
            else -> {
                call.onFailure(-1, "", e.message)
            }
        }
    }.onErrorResumeNext(Single.never())
}
