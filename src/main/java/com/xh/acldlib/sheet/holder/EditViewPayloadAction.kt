/*
 * Takes no arguments and changes no question data; it only asks the holder's callback to rebind
 * this question with the max-time payload.
 */
package com.xh.acldlib.sheet.holder

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.sheet.bean.SheetQuestionBean

/**
 * @description <p>编辑录音视图负载更新</p>
 */
internal class EditViewPayloadAction(
    private val holder: RecordingHolder,
    private val questionBean: SheetQuestionBean
) : () -> Unit {

    override fun invoke() {
        AppMethodBeat.i(99815)
        holder.internalCallback.notifyItemChangedByBean(questionBean, "PAYLOAD_MAX_TIME")
        AppMethodBeat.o(99815)
    }

}
