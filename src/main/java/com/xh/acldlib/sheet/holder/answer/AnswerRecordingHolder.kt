/*
 * Shows a recorded audio answer row for the lookWork, singleCorrect and singleFullRoll scenes;
 * building the holder throws for any other scene. setData writes the sub-number and then shows
 * either the skip title or the answer row. When showAnswer is set and the bean has audio, tapping
 * the row asks the sheet callback to play it, and the row shows the audio's duration. Views are
 * looked up by id on every call.
 */
package com.xh.acldlib.sheet.holder.answer

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.xh.acldlib.R
import com.xh.acldlib.sheet.IInternalCallback
import com.xh.acldlib.sheet.bean.SheetCombinationBean
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetScene
import com.xh.acldlib.sheet.holder.SheetHolder
import com.xh.acldlib.utils.LibTimeUtils
import com.xh.questiontype.ext.ViewExt.gone
import com.xh.questiontype.ext.ViewExt.visible
import com.pribelio.component.base.wrapper.invisible
import com.pribelio.component.base.wrapper.show
import com.pribelio.component.base.wrapper.shakeClickNoMsg

/***
 * <pre>
 * <b>描述:</b>老师看作业场景下录音题作答
 * </pre>
 */
class AnswerRecordingHolder(
    vg: ViewGroup,
    private val showAnswer: Boolean,
    sheetScene: SheetScene,
    column: Int,
    internalCallback: IInternalCallback
) : SheetHolder(LayoutInflater.from(vg.context).inflate(R.layout.lib_item_sheet_recording_answer, vg, false), sheetScene, column, internalCallback) {

    init {
        // Same scene guard as the other answer holders: this throws at construction for any other
        // scene.
        if (sheetScene != SheetScene.lookWork && sheetScene != SheetScene.singleCorrect&&sheetScene != SheetScene.singleFullRoll) {
            throw SecurityException("此类只能在${SheetScene.lookWork}和${SheetScene.singleCorrect}场景下使用")
        }
    }

    fun setData(bean: SheetQuestionBean, combinationBean: SheetCombinationBean?) {
        itemView.findViewById<TextView>(R.id.tv_smart_num).text = bean.getSonNum()
        //如果是跳过的题
        if (bean.isDoNot()) {
            itemView.findViewById<LinearLayout>(R.id.v_title).visible()
            itemView.findViewById<TextView>(R.id.tv_skip).visible()
            itemView.findViewById<LinearLayout>(R.id.v_answer).gone()
        } else {//正常显示的题
            itemView.findViewById<TextView>(R.id.tv_skip).gone()
            itemView.findViewById<LinearLayout>(R.id.v_title).gone()
            // show(showAnswer) sets the row's visibility from the flag; when the flag is false
            // nothing more is bound.
            itemView.findViewById<LinearLayout>(R.id.v_answer).show(showAnswer)
            if (showAnswer) {
                bean.getRecordingAudioAnswerBean()?.let { audio ->

                    itemView.findViewById<LinearLayout>(R.id.v_answer).shakeClickNoMsg {
                        // sheetCallback may be null, in which case the tap does nothing; a null
                        // url is passed on as an empty string.
                        internalCallback.sheetCallback?.onPlayRecording(bean, audio.url ?: "")
                    }

                    itemView.findViewById<TextView>(R.id.tv_answer_record_duration).text =
                        LibTimeUtils.secToTime((audio.duration ?: 0L) / 1000)

                } ?: run {
                    // Without audio the row turns invisible rather than gone, so it keeps its
                    // space in the layout.
                    itemView.findViewById<LinearLayout>(R.id.v_answer).invisible()
                }
            }
        }
    }
}
