/*
 * Shows a student's correction recording for a question that was not judged right and was not
 * skipped. init stores the question, scene and correction flag, sets the status label, then builds
 * the student layout in the lookWork scene or the teacher layout in any other scene. Click
 * handlers read the play and record callbacks only when tapped, so registering them before or
 * after init both work. refreshView reuses the stored state, so it does nothing until init has
 * run.
 */
package com.xh.acldlib.sheet.view.recording

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.xh.acldlib.R
import com.xh.acldlib.score.JudgeResult
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetRecordingAudioBean
import com.xh.acldlib.sheet.bean.SheetScene
import com.xh.acldlib.utils.LibTimeUtils
import com.xh.questiontype.ext.ViewExt
import com.pribelio.component.base.wrapper.invisible
import com.pribelio.component.base.wrapper.shakeClickNoMsg
import kotlinx.android.synthetic.main.view_sheet_recording_stu_do_revise.view.*

class RecordingStuReviseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    // Only when true does the student get start or re-record controls.
    private var isNeedEmend: Boolean = false
    private var mBean: SheetQuestionBean? = null
    private var mSheetScene: SheetScene? = null
    // Stays null until registered; a tap before that does nothing because of the safe call.
    private var onStartRecording: ((SheetQuestionBean) -> Unit)? = null
    private var onPlayRecording: ((SheetRecordingAudioBean) -> Unit)? = null

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_sheet_recording_stu_do_revise, this)
    }


    fun init(bean: SheetQuestionBean, sheetScene: SheetScene, isNeedEmend: Boolean) {
        mBean = bean
        mSheetScene = sheetScene
        this.isNeedEmend = isNeedEmend
        // A right answer or a skipped question hides the whole view, and no layout is built.
        if (bean.judgeResult != JudgeResult.RIGHT && !bean.isDoNot) {
            ViewExt.visible(this)
            refreshRevise(mBean?.recordingAudioStuReviseBean)

            if (sheetScene == SheetScene.lookWork) {
                stuLookView()
            } else {
                tchLookView(mBean?.recordingAudioStuReviseBean)
            }

        } else {
            ViewExt.gone(this)
        }
    }

    // Updates only the status label, not the layouts; a null bean means no correction recording
    // exists yet.
    fun refreshRevise(bean: SheetRecordingAudioBean?) {
        if (bean == null) {
            tv_revise.text = "未订正"
        } else {
            tv_revise.text = "已订正"
        }
    }

    /**
     * 开始录音
     */
    fun onStartRecording(block: (SheetQuestionBean) -> Unit) {
        onStartRecording = block
    }

    /**
     * 播放录音
     */
    fun onPlayRecording(block: (SheetRecordingAudioBean) -> Unit) {
        onPlayRecording = block
    }


    /**
     * 教师端查看
     */
    private fun tchLookView(bean: SheetRecordingAudioBean?) {
        // With no correction recording the teacher has nothing to play, so the whole view is
        // hidden.
        if (bean == null) {
            ViewExt.gone(this)
            return
        }
        ViewExt.gone(v_stu)
        ViewExt.visible(v_tch)
        // Duration is in milliseconds: 65000 becomes 65 seconds before formatting, and a null
        // duration counts as 0.
        tv_record_do_duration.text =
            LibTimeUtils.secToTime((bean.duration ?: 0L) / 1000)
        v_tch.shakeClickNoMsg {
            onPlayRecording?.invoke(bean)
        }
    }

    /**
     * 学生端查看：
     * 已订正时展示录音结果，
     * 未订正且需要订正时展示开始录音
     */
    private fun stuLookView() {
        // Without init there is no question, so the layout is left unchanged.
        val bean = mBean ?: return
        ViewExt.visible(v_stu)
        ViewExt.gone(v_tch)
        val audioBean = bean.recordingAudioStuReviseBean
        if (audioBean != null) {
            //显示录音结果
            ViewExt.gone(iv_record_start)
            ViewExt.gone(tv_record_max_duration)
            ViewExt.visible(v_record_result)
            //v_record_result播放录音
            v_record_result.shakeClickNoMsg {
                onPlayRecording?.invoke(audioBean)
            }
            tv_record_duration.text =
                LibTimeUtils.secToTime((audioBean.duration ?: 0L) / 1000)
            // Re-recording is offered only while correction is required; it reuses the
            // start-recording callback.
            if (isNeedEmend) {
                ViewExt.visible(tv_record_clear)
                tv_record_clear.shakeClickNoMsg {
                    //重新录音
                    onStartRecording?.invoke(bean)
                }
            } else {
                ViewExt.gone(tv_record_clear)
            }
        } else {
            if (isNeedEmend) {
                ViewExt.gone(v_record_result)
                ViewExt.gone(tv_record_clear)
                ViewExt.visible(tv_record_max_duration)
                // The maximum duration goes to secToTime1 as is, without the division by 1000 used
                // for recorded durations.
                tv_record_max_duration.text =
                    "限时" + LibTimeUtils.secToTime1(bean.recordingMaxDuration)
                ViewExt.visible(iv_record_start)
                iv_record_start.shakeClickNoMsg {
                    onStartRecording?.invoke(bean)
                }
            } else {
                // Invisible keeps the student area's space in the layout, unlike gone.
                v_stu.invisible()
            }
        }
    }

    // Rebuilds only the student layout, even in the teacher scene; update the question's revise
    // bean first so a new recording appears.
    fun refreshView() {
        stuLookView()
    }
}
