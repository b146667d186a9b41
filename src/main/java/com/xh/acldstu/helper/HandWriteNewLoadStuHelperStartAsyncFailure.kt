/*
 * Reports a failed handwriting load to the callback. A network exception passes on its own code
 * and message, and any other throwable becomes one fixed failure text. It takes the collector and
 * the throwable, like a flow catch handler, but emits nothing.
 */
package com.xh.acldstu.helper

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.http.RequestCallback
import com.xh.acldstu.module.work.v4.bean.HandwritingBean
import com.pribelio.http.exception.XhNetException
import com.pribelio.widget.question.api.IHandwriting
import kotlinx.coroutines.flow.FlowCollector

private class HandWriteNewLoadStuHelperStartAsyncFailure(private val listener: RequestCallback<List<IHandwriting>>) :
    suspend FlowCollector<List<HandwritingBean>>.(Throwable) -> Unit {
    override suspend operator fun invoke(flowCollector: FlowCollector<List<HandwritingBean>>, throwable: Throwable) {
        AppMethodBeat.i(7076)
        if (throwable is XhNetException) {
            // The message falls back from msg to httpMsg, then to an empty string, so the callback
            // never gets null.
            listener.callbackFail(throwable.failBean.code, throwable.failBean.msg ?: throwable.failBean.httpMsg ?: "")
        } else {
            listener.callbackFail("获取数据失败")
        }
        AppMethodBeat.o(7076)
    }
}
