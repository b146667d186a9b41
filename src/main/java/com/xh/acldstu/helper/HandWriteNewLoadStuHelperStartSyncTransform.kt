/*
 * Maps work keys to handwriting entries by always returning an empty list for any input, wrapped
 * in its own trace markers.
 */
package com.xh.acldstu.helper

import com.tencent.matrix.trace.core.AppMethodBeat
import com.pribelio.widget.question.api.IHandwriting

private object HandWriteNewLoadStuHelperStartSyncTransform : (List<String>) -> List<IHandwriting> {
    override fun invoke(workKeys: List<String>): List<IHandwriting> {
        AppMethodBeat.i(7091)
        val list = emptyList<IHandwriting>()
        AppMethodBeat.o(7091)
        return list
    }
}
