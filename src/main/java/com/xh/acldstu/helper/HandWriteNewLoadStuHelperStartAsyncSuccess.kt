/*
 * Completes a handwriting load by sending the callback whatever resultCall builds from the work
 * keys given at construction.
 */
package com.xh.acldstu.helper

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.http.RequestCallback
import com.xh.acldstu.module.work.v4.bean.HandwritingBean
import com.pribelio.widget.question.api.IHandwriting

private class HandWriteNewLoadStuHelperStartAsyncSuccess(
    private val listener: RequestCallback<List<IHandwriting>>,
    private val resultCall: (workKeys: List<String>) -> List<IHandwriting>,
    private val workKeyList: List<String>
) :
    suspend (List<HandwritingBean>) -> Unit {
    override suspend operator fun invoke(beans: List<HandwritingBean>) {
        AppMethodBeat.i(7077)
        // The success payload comes from resultCall applied to workKeyList, and an empty list is
        // still reported as success.
        listener.callbackSuccess(resultCall(workKeyList))
        AppMethodBeat.o(7077)
    }
}
