/*
 * Flow operator that sets a tip on an XhNetException only when none is set yet, so the tip nearest
 * the source wins; every error is then rethrown.
 */
package com.pribelio.http.extension

import com.pribelio.http.exception.XhNetException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

/**
 * 请求失败时给 [XhNetException] 附上面向用户的提示 [tip]，异常继续向下游抛出
 */
fun <T> Flow<T>.catchXhNetTip(tip: String): Flow<T> = catch { e ->
    if (e is XhNetException && e.failBean.tip.isNullOrEmpty()) {
        e.failBean.tip = tip
    }
    throw e
}
