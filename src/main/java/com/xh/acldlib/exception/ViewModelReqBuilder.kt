/*
 * Builds up a request flow step by step. Each method replaces req with req wrapped in one more
 * Flow operator, so the order of calls is the order of operators. A catch-style handler only sees
 * exceptions from steps added before it. loading and onCatchDef cast presenter to XhBasePresenter,
 * so they need a presenter of that type.
 */
package com.xh.acldlib.exception

import com.xh.acldlib.base.BasePresenter
import com.xh.xhcore.common.base.XhBasePresenter
import com.pribelio.component.base.wrapper.catchInstance
import com.pribelio.component.base.wrapper.catchInstanceSup
import com.pribelio.component.base.wrapper.onCatch
import com.pribelio.http.exception.BusinessBean
import com.pribelio.http.exception.XhNetException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

/**
 * req is a var because every builder call reassigns it, and callers collect the final flow.
 */
data class ViewModelReqBuilder<T>(val presenter: BasePresenter<*>, var req: Flow<T>) {

    fun start(action: suspend FlowCollector<T>.() -> Unit) {
        req = req.onStart(action)
    }

    fun loading(msg: String) {
        req = req.loading(presenter as XhBasePresenter<*>, msg)
    }

    fun onBusinessCode(
        businessCode: Long,
        action: suspend FlowCollector<T>.(BusinessBean, XhNetException) -> Unit
    ) {
        // Passes BusinessBean::class.java, so action gets the base bean type rather than a
        // subclass.
        onBusinessCode(businessCode, BusinessBean::class.java, action)
    }

    fun <R : BusinessBean> onBusinessCode(
        businessCode: Long,
        tClass: Class<R>,
        action: suspend FlowCollector<T>.(R, XhNetException) -> Unit
    ) {
        req = req.onCatch(businessCode, tClass, action)
    }

    fun <R : Throwable> catchInstance(
        klass: Class<R>,
        action: suspend FlowCollector<T>.(e: R) -> Unit
    ) {
        req = req.catchInstance(klass, action)
    }

    fun <R : Throwable> catchInstanceSup(
        klass: Class<R>,
        action: suspend FlowCollector<T>.(e: R) -> Unit
    ) {
        req = req.catchInstanceSup(klass, action)
    }

    fun catch_(action: suspend FlowCollector<T>.(e: Throwable) -> Unit) {
        req = req.catch(action)
    }

    fun success(action: suspend (value: T) -> Unit) {
        // onEach runs action for each value and then passes the same value on.
        req = req.onEach(action)
    }

    fun error(action: (e: Throwable) -> Unit) {
        // Report the error, then rethrow it downstream
        req = req.catch {
            action(it)
            throw it
        }
    }

    fun completion(action: (e: Throwable?) -> Unit) {
        // The argument is null when the flow ends normally, and the cause when it fails or is
        // cancelled.
        req = req.onCompletion {
            action(it)
        }
    }

    fun onCatchDef() {
        req = req.onCatchDef(presenter as XhBasePresenter<*>)
    }
}
