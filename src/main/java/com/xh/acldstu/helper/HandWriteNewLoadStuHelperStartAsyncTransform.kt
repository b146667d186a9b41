/*
 * Maps work keys to handwriting entries by always returning an empty list, whatever keys it is
 * given, between paired trace markers.
 */
package com.xh.acldstu.helper

import com.tencent.matrix.trace.core.AppMethodBeat
import com.pribelio.widget.question.api.IHandwriting

private object HandWriteNewLoadStuHelperStartAsyncTransform : (List<String>) -> List<IHandwriting> {

    override fun invoke(workKeys: List<String>): List<IHandwriting> {
        AppMethodBeat.i(7070)
        val list = emptyList<IHandwriting>()
        AppMethodBeat.o(7070)
        return list
    }
}
