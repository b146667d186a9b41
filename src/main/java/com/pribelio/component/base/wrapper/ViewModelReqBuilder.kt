/*
 * Builds a request pipeline by repeatedly replacing req with a wrapped Flow, using kotlinx
 * operators or helper extensions bound to a LibBaseViewModel for loading and default error
 * handling. Calling these methods runs nothing; the chain runs only when something later collects
 * req. Call order decides behaviour: a catch-style step sees only failures from steps added before
 * it, and each later start action runs before earlier ones.
 */
package com.pribelio.component.base.wrapper

import com.tencent.matrix.trace.core.AppMethodBeat
import com.pribelio.component.base.baseview.LibBaseViewModel
import com.pribelio.http.exception.BusinessBean
import com.pribelio.http.exception.XhNetException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

data class ViewModelReqBuilder<T>(
    val viewModel: LibBaseViewModel,
    var req: Flow<T>,
) {

    /**
     * -------------------------------Net---------------------------------
     */
    fun start(
        action: suspend FlowCollector<T>.() -> Unit
    ) {
        AppMethodBeat.i(27937)
        req = req.onStart {
            // Runs before upstream collection begins; anything it emits reaches collectors ahead
            // of the request's own values.
            action.invoke(this)
        }
        AppMethodBeat.o(27937)
    }

    fun loading(vararg args:String){
        AppMethodBeat.i(27939)
        req = req.loading(viewModel, *args)
        AppMethodBeat.o(27939)
    }

    fun onBusinessCode(
        businessCode: Long,
        action: suspend FlowCollector<T>.(BusinessBean, XhNetException) -> Unit
    ) {
        AppMethodBeat.i(27940)
        // Uses BusinessBean itself as the class, so action receives the base bean type.
        onBusinessCode(businessCode,BusinessBean::class.java, action)
        AppMethodBeat.o(27940)
    }

    fun <R : BusinessBean> onBusinessCode(
        businessCode: Long,
        tClass: Class<R>,
        action: suspend FlowCollector<T>.(R, XhNetException) -> Unit
    ) {
        AppMethodBeat.i(27941)
        req = req.onCatch(businessCode,tClass, action)
        AppMethodBeat.o(27941)
    }

    fun <R : Throwable> catchInstance(klass: Class<R>, action: suspend FlowCollector<T>.(R) -> Unit) {
        AppMethodBeat.i(27942)
        req = req.catchInstance(klass, action)
        AppMethodBeat.o(27942)
    }
    fun <R : Throwable> catchInstanceSup(klass: Class<R>, action: suspend FlowCollector<T>.(R) -> Unit) {
        AppMethodBeat.i(27943)
        req = req.catchInstanceSup(klass, action)
        AppMethodBeat.o(27943)
    }

    fun catch_(action: suspend FlowCollector<T>.(Throwable) -> Unit) {
        AppMethodBeat.i(27944)
        // The exception is handled here and does not reach later steps unless action throws again.
        req = req.catch(action)
        AppMethodBeat.o(27944)
    }

    fun success(action: suspend (T) -> Unit) {
        AppMethodBeat.i(27945)
        // An exception thrown by action becomes a failure that catch steps added afterwards
        // receive.
        req = req.onEach { action(it) }
        AppMethodBeat.o(27945)
    }

    fun error(action: (Throwable) -> Unit) {
        AppMethodBeat.i(27946)
        // Unlike catch_, the error is rethrown after action, so later catches and completion still
        // see it.
        req = req.catch {
            action(it)
            throw it
        }
        AppMethodBeat.o(27946)
    }

    fun completion(action: (Throwable?) -> Unit) {
        AppMethodBeat.i(27947)
        req = req.onCompletion {
            // it is null when the flow ends normally and holds the cause when the flow fails or is
            // cancelled.
            action(it)
        }
        AppMethodBeat.o(27947)
    }

    fun onCatchDef() {
        AppMethodBeat.i(27948)
        req = req.onCatchDef(viewModel)
        AppMethodBeat.o(27948)
    }
}
