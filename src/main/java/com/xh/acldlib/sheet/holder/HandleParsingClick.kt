/*
 * Handles a click on a parsing explanation. The clicked view is ignored, and the cwp bean and the
 * parsing bean go to the sheet callback's playParsingCwp.
 */
package com.xh.acldlib.sheet.holder

import android.view.View
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.sheet.SheetCallback
import com.xh.acldlib.sheet.bean.SheetParsingBean
import com.xh.acldlib.sheet.bean.SheetParsingCwpBean

/**
 * @description <p>操作讲解点击</p>
 */
internal class HandleParsingClick(
    private val cwpBean: SheetParsingCwpBean?,
    private val holder: RecordingHolder,
    private val sheetParsingBean: SheetParsingBean?
) : (View) -> Unit {

    override fun invoke(view: View) {
        AppMethodBeat.i(103870)
        // Does nothing when no cwp bean or no parsing bean was given.
        cwpBean?.let {
            // return@let leaves only the let block, so AppMethodBeat.o below still runs. A null
            // sheetCallback also skips the call.
            holder.internalCallback.sheetCallback?.playParsingCwp(it, sheetParsingBean ?: return@let)
        }
        AppMethodBeat.o(103870)
    }

}
