/*
 * Shows one question's student recording area in one of two states, chosen by whether the question
 * bean holds a recorded answer: a start button with the time limit, or the finished recording with
 * its duration, a playback row and a clear button. init stores the bean and renders. refreshView
 * renders again after the caller changes the bean's answer. Click handlers call the stored
 * callbacks when clicked, so those callbacks may be registered before or after init.
 */
package com.xh.acldlib.sheet.view.recording

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.xh.acldlib.R
import com.xh.acldlib.sheet.bean.SheetCombinationBean
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetRecordingAudioBean
import com.xh.acldlib.sheet.bean.SheetScene
import com.xh.acldlib.utils.LibTimeUtils
import com.xh.questiontype.ext.ViewExt.gone
import com.xh.questiontype.ext.ViewExt.visible
import com.pribelio.component.base.wrapper.shakeClickNoMsg
import com.pribelio.component.base.wrapper.show

class RecordingStuDoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        inflate(getContext(), R.layout.view_sheet_recording_stu_do, this)
    }

    private var mBean :SheetQuestionBean?= null
    private var mSheetScene: SheetScene? = null

    private var onStartRecording : ((bean : SheetQuestionBean)-> Unit)? = null

    private var onPlayRecording : ((mediaBean : SheetRecordingAudioBean)->Unit)? = null
    fun init(bean: SheetQuestionBean, combinationBean : SheetCombinationBean?,sheetScene : SheetScene) {
        this.mBean = bean
        this.mSheetScene = sheetScene

        // The top view is shown only when the combination has more than one question, so a null
        // combination or a totalNum of 1 hides it.
        findViewById<View>(R.id.v_top).show((combinationBean?.totalNum ?: 0) > 1)

        updateStuReplyView()
    }

    fun onStartRecording(block : (bean : SheetQuestionBean)-> Unit){
        onStartRecording = block
    }

    fun onPlayRecording(block: (mediaBean : SheetRecordingAudioBean) -> Unit) {
        onPlayRecording = block
    }
    fun refreshView(){
        updateStuReplyView()
    }

    private fun updateStuReplyView() {
        // Until init has run, mBean is null and both rendering and refreshView do nothing.
        val bean = mBean ?:return
        val recordingAudioStuAnswer = bean.recordingAudioStuAnswerBean
        if (recordingAudioStuAnswer == null){
            findViewById<ImageView>(R.id.iv_stu_do_record_start).visible()
            findViewById<TextView>(R.id.tv_stu_do_record_max_duration).visible()

            findViewById<LinearLayout>(R.id.v_stu_do_record).gone()
            findViewById<TextView>(R.id.tv_stu_do_record_clear).gone()

            // The limit text is built from recordingMaxDuration with secToTime1, which is a
            // different formatter from the secToTime used for the recorded duration.
            findViewById<TextView>(R.id.tv_stu_do_record_max_duration).text = "限时${LibTimeUtils.secToTime1(bean.recordingMaxDuration)}"

            // Listeners are set again on every render, so each click uses the bean captured at the
            // latest render.
            findViewById<ImageView>(R.id.iv_stu_do_record_start).shakeClickNoMsg {
                onStartRecording?.invoke(bean)
            }

        }else{
            findViewById<ImageView>(R.id.iv_stu_do_record_start).gone()
            findViewById<TextView>(R.id.tv_stu_do_record_max_duration).gone()

            findViewById<LinearLayout>(R.id.v_stu_do_record).visible()
            findViewById<TextView>(R.id.tv_stu_do_record_clear).visible()

            // duration is in milliseconds
            findViewById<TextView>(R.id.tv_stu_do_record_duration).text = LibTimeUtils.secToTime(
                (recordingAudioStuAnswer.duration?:0L) / 1000)

            // the clear button starts a new recording
            findViewById<TextView>(R.id.tv_stu_do_record_clear).shakeClickNoMsg {
                // The caller receives the same bean here as from the start button, so it cannot
                // tell a first recording from a re-recording by the argument.
                onStartRecording?.invoke(bean)
            }

            findViewById<LinearLayout>(R.id.v_stu_do_record).shakeClickNoMsg {
                // The answer object is captured at render time, so if the bean's answer is
                // replaced without calling refreshView, this still plays the earlier one.
                onPlayRecording?.invoke(recordingAudioStuAnswer)
            }
        }

    }

}
