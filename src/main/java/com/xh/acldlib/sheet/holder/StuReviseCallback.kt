/*
 * Saves a recorded correction. The audio bean is serialized to JSON into the question's
 * stuEmendAnswer, and the question is rebound with the revise-recording payload. For a
 * sub-question that is not the first, the first item of the holder's combination list is rebound
 * as well. Finally, the given view is refreshed from the question's revise recording.
 */
package com.xh.acldlib.sheet.holder

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetRecordingAudioBean
import com.xh.acldlib.sheet.view.recording.RecordingStuReviseView
import com.pribelio.component.base.helper.GsonHelper

internal class StuReviseCallback(
    private val questionBean: SheetQuestionBean,
    private val holder: RecordingHolder,
    private val view: RecordingStuReviseView
) : (SheetRecordingAudioBean) -> Unit {

    override fun invoke(bean: SheetRecordingAudioBean) {
        AppMethodBeat.i(107184)
        questionBean.stuEmendAnswer = GsonHelper.toJsonExt(bean)
        // 解决如果是第一个 再更改第一个
        if (questionBean.sonIndex == 0) {
            holder.internalCallback.notifyItemChangedByBean( questionBean, "PAYLOAD_REVISE_RECORDING")
        } else {
            // 否则 更改当前的 再更改第一个
            holder.internalCallback.notifyItemChangedByBean(questionBean, "PAYLOAD_REVISE_RECORDING")
            // Skipped when mCombinationBean or its lists is null, or when the list is empty.
            holder.mCombinationBean?.lists?.firstOrNull()?.let { item ->
                holder.internalCallback.notifyItemChangedByBean(item, "PAYLOAD_REVISE_RECORDING")
            }
        }
        // Runs after the new JSON is stored and both rebinds are requested.
        view.refreshRevise(questionBean.getRecordingAudioStuReviseBean())
        AppMethodBeat.o(107184)
    }

}
