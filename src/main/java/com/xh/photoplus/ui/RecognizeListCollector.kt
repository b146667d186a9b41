/*
 * Passes smart-recognize boxes to the edit view, or shows a toast when the list is null or empty.
 */
package com.xh.photoplus.ui

import android.graphics.RectF
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.R
import com.xh.photoplus.util.PPToastUtils
import com.xh.photoplus.widget.IMGView2
import kotlinx.coroutines.flow.FlowCollector

internal class RecognizeListCollector(
    private val editActivity: PPImageEditActivity2,
) : FlowCollector<List<RectF>?> {
    override suspend fun emit(value: List<RectF>?) {
        AppMethodBeat.i(107369)
        if (value.isNullOrEmpty()) {
            PPToastUtils.showShort("智能框选结果为空")
            AppMethodBeat.o(107369)
            return
        }
        // The safe call skips the update when the layout has no editIMG2 view.
        editActivity.findViewById<IMGView2?>(R.id.editIMG2)?.setRecognizeList(value)
        AppMethodBeat.o(107369)
    }
}
