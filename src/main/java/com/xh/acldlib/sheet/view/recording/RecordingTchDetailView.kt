/*
 * Shows one recording question's answer, either as editable controls or as a read-only detail,
 * depending on the scene passed to init. The host registers callbacks for starting a recording,
 * playing one and changing the time limit, and this view only calls them from click listeners on
 * the inflated children. init stores the bean and scene; the two refresh methods reread that
 * stored bean, so they do nothing before init. Callbacks are read at click time, so they may be
 * registered before or after init.
 */
package com.xh.acldlib.sheet.view.recording

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.xh.acldlib.R
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetRecordingAudioBean
import com.xh.acldlib.sheet.bean.SheetScene
import com.xh.acldlib.utils.LibTimeUtils
import com.xh.questiontype.ext.ViewExt.gone
import com.xh.questiontype.ext.ViewExt.visible
import com.pribelio.component.base.wrapper.shakeClickNoMsg
import com.pribelio.component.base.wrapper.shakeClicksNoMsg

class RecordingTchDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(
    context, attrs
) {

    init {
        // Every lookup below uses !!, so this layout must contain all the ids used here or the
        // call throws.
        inflate(context, R.layout.view_sheet_recording_tch_edit, this)
    }

    private var mBean: SheetQuestionBean? = null
    private var mSheetScene: SheetScene? = null

    //开始录音
    private var onStartRecording: ((SheetQuestionBean) -> Unit)? = null

    //播放录音
    private var onPlayRecording: ((SheetRecordingAudioBean) -> Unit)? = null

    //修改录音限时
    private var onRecordingChangeMaxTime: ((SheetQuestionBean) -> Unit)? = null

    /**
     * The edit scene gets the edit controls; every other scene gets the read-only detail view.
     */
    fun init(bean: SheetQuestionBean, sheetScene: SheetScene) {
        mBean = bean;mSheetScene = sheetScene
        when (sheetScene) {
            SheetScene.edit -> initEditView()
            else -> initDetailView()
        }
    }

    fun onStartRecording(block: ((SheetQuestionBean) -> Unit)) {
        onStartRecording = block
    }

    fun onPlayRecording(block: ((SheetRecordingAudioBean) -> Unit)) {
        onPlayRecording = block
    }

    fun onRecordingChangeMaxTime(block: ((SheetQuestionBean) -> Unit)) {
        onRecordingChangeMaxTime = block
    }

    /**
     * Meant to be called after a recording is made or cleared; it redraws only the answer row and
     * the start and clear controls, not the limit text.
     */
    fun refreshRecordingView() {//编辑
        updateAnswerEditView()
    }
    /**
     * The limit is passed to secToTime1 without scaling, while answer durations below are divided
     * by 1000 first.
     */
    fun refreshRecordingMaxDuration() {
        val bean = mBean ?: return
        val time = bean.recordingMaxDuration
        findViewById<TextView>(R.id.tv_answer_record_max_duration)!!.text = "限时" + LibTimeUtils.secToTime1(time)
    }

    private fun initEditView() {
        val bean = mBean ?: return
        updateAnswerEditView()

        refreshRecordingMaxDuration()

        // The limit icon is only made visible in edit mode; both the icon and the text send the
        // bean captured here to the same callback.
        findViewById<ImageView>(R.id.iv_answer_record_max_duration)!!.visible()
        arrayListOf(
            findViewById<ImageView>(R.id.iv_answer_record_max_duration)!!,
            findViewById<TextView>(R.id.tv_answer_record_max_duration)!!,
        ).shakeClicksNoMsg { _, _ ->
            onRecordingChangeMaxTime?.invoke(bean)
        }
    }

    private fun initDetailView() {
        val bean = mBean ?: return
        // Everything is hidden first and then only what applies is shown again, so controls left
        // visible by an earlier edit-mode init do not remain.
        findViewById<LinearLayout>(R.id.v_answer_record)!!.gone()

        findViewById<ImageView>(R.id.iv_answer_record_start)!!.gone()
        findViewById<TextView>(R.id.tv_answer_record_max_duration)!!.gone()
        findViewById<ImageView>(R.id.iv_answer_record_max_duration)!!.gone()
        findViewById<TextView>(R.id.tv_answer_record_clear)!!.gone()
        findViewById<TextView>(R.id.v_no_answer)!!.gone()

        val recordingAudioAnswerBean = bean.recordingAudioAnswerBean
        if (recordingAudioAnswerBean != null) {
            findViewById<LinearLayout>(R.id.v_answer_record)!!.visible()
            findViewById<LinearLayout>(R.id.v_answer_record)!!.shakeClickNoMsg {
                onPlayRecording?.invoke(recordingAudioAnswerBean)
            }
            // The answer duration is treated as milliseconds and divided with integer division, so
            // 65500 shows as 65 seconds; a null duration shows as 0.
            findViewById<TextView>(R.id.tv_answer_record_duration)!!.text =
                LibTimeUtils.secToTime((recordingAudioAnswerBean.duration ?: 0L) / 1000)

            findViewById<TextView>(R.id.tv_answer_record_max_duration)!!.text =
                "限时" + LibTimeUtils.secToTime1(bean.recordingMaxDuration)
            findViewById<TextView>(R.id.tv_answer_record_max_duration)!!.visible()
        } else {
            findViewById<TextView>(R.id.v_no_answer)!!.visible()
        }
    }

    private fun updateAnswerEditView() {
        val bean = mBean ?: return
        val recordingAudioAnswerBean = bean.recordingAudioAnswerBean
        // With an answer, the clear text calls the start callback again, so re-recording replaces
        // the answer, and tapping the row plays it.
        if (recordingAudioAnswerBean != null) {
            findViewById<ImageView>(R.id.iv_answer_record_start)!!.gone()
            findViewById<LinearLayout>(R.id.v_answer_record)!!.visible()
            findViewById<TextView>(R.id.tv_answer_record_duration)!!.text =
                LibTimeUtils.secToTime((recordingAudioAnswerBean.duration ?: 0L) / 1000)
            findViewById<TextView>(R.id.tv_answer_record_clear)!!.visible()
            findViewById<TextView>(R.id.tv_answer_record_clear)!!.shakeClickNoMsg {
                onStartRecording?.invoke(bean)
            }
            findViewById<LinearLayout>(R.id.v_answer_record)!!.shakeClickNoMsg {
                onPlayRecording?.invoke(recordingAudioAnswerBean)
            }
        } else {
            // Without an answer, only the start icon is left visible and clickable.
            findViewById<LinearLayout>(R.id.v_answer_record)!!.gone()
            findViewById<TextView>(R.id.tv_answer_record_clear)!!.gone()
            findViewById<ImageView>(R.id.iv_answer_record_start)!!.visible()
            findViewById<ImageView>(R.id.iv_answer_record_start)!!.shakeClickNoMsg {
                onStartRecording?.invoke(bean)
            }
        }
    }
}
