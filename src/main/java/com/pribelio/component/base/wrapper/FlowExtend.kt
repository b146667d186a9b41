/*
 * Flow operators for request flows: onLoading runs start when collection begins and end when it
 * finishes for any reason, and the three catch variants each handle one kind of upstream failure
 * and rethrow the rest to later operators or the collector. onCatch matches an XhNetException by
 * business code and uses businessData to turn the failure body's data field into a typed bean.
 * Each handler sees only exceptions thrown upstream of where it sits, and its action may emit
 * replacement values.
 */
package com.pribelio.component.base.wrapper

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.pribelio.http.exception.BusinessBean
import com.pribelio.http.exception.XhNetException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

/**
 * 收集开始时调用 [start]，结束（完成、失败或取消）时调用 [end]
 */
fun <T> Flow<T>.onLoading(start: () -> Unit, end: () -> Unit): Flow<T> =
    onStart { start() }.onCompletion { end() }

/**
 * 处理业务码为 [businessCode] 的请求失败：失败返回的 data 解析为 [tClass] 交给 [action]；其它异常继续抛出
 */
fun <T, R : BusinessBean> Flow<T>.onCatch(
    businessCode: Long,
    tClass: Class<R>,
    action: suspend FlowCollector<T>.(R, XhNetException) -> Unit
): Flow<T> = catch { e ->
    if (e is XhNetException && e.failBean.code.toLong() == businessCode) {
        action(businessData(e, tClass), e)
    } else {
        throw e
    }
}

/**
 * 只处理类型恰为 [klass] 的异常
 */
fun <T, R : Throwable> Flow<T>.catchInstance(
    klass: Class<R>,
    action: suspend FlowCollector<T>.(R) -> Unit
): Flow<T> = catch { e ->
    if (e.javaClass == klass) action(klass.cast(e)!!) else throw e
}

/**
 * 处理 [klass] 及其子类的异常
 */
fun <T, R : Throwable> Flow<T>.catchInstanceSup(
    klass: Class<R>,
    action: suspend FlowCollector<T>.(R) -> Unit
): Flow<T> = catch { e ->
    if (klass.isInstance(e)) action(klass.cast(e)!!) else throw e
}

/**
 * Any failure, such as a null or non-JSON httpMsg, gives a fresh instance instead, so R needs a
 * public no-argument constructor.
 */
private fun <R : BusinessBean> businessData(e: XhNetException, tClass: Class<R>): R {
    val parsed = runCatching {
        val data = JsonParser().parse(e.failBean.httpMsg).asJsonObject.get("data")
        Gson().fromJson(data, tClass)
    }.getOrNull()
    // A missing data field makes Gson return null, which also falls back to the new instance.
    return parsed ?: tClass.newInstance()
}
