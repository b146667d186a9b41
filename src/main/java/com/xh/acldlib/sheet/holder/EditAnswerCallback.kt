/*
 * Stores a finished recording as the question's answer: the audio bean is serialized to JSON into
 * answer. The holder's callback then rebinds that question with the answer-recording payload.
 */
package com.xh.acldlib.sheet.holder

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetRecordingAudioBean
import com.pribelio.component.base.helper.GsonHelper

internal class EditAnswerCallback(
    private val questionBean: SheetQuestionBean,
    private val holder: RecordingHolder,
) : (SheetRecordingAudioBean) -> Unit {

    override fun invoke(bean: SheetRecordingAudioBean) {
        AppMethodBeat.i(104307)
        // Any earlier answer is replaced. The field holds the JSON string of the bean.
        questionBean.answer = GsonHelper.toJsonExt(bean)
        holder.internalCallback.notifyItemChangedByBean(questionBean, "PAYLOAD_ANSWER_RECORDING")
        AppMethodBeat.o(104307)
    }

}
