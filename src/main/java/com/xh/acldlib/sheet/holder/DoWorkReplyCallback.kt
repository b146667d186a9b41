/*
 * Stores a finished recording as the question's student reply: the audio bean is serialized to
 * JSON into stuReply. The holder's callback is then asked to rebind that question with the
 * reply-recording payload.
 */
package com.xh.acldlib.sheet.holder

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetRecordingAudioBean
import com.pribelio.component.base.helper.GsonHelper

internal class DoWorkReplyCallback(
    private val questionBean: SheetQuestionBean,
    private val holder: RecordingHolder
) : (SheetRecordingAudioBean) -> Unit {

    override fun invoke(bean: SheetRecordingAudioBean) {
        AppMethodBeat.i(100745)
        // This overwrites any earlier reply, and the field keeps the JSON text, not the bean.
        questionBean.stuReply = GsonHelper.toJsonExt(bean)
        holder.internalCallback.notifyItemChangedByBean(questionBean, "PAYLOAD_REPLY_RECORDING")
        AppMethodBeat.o(100745)
    }

}
