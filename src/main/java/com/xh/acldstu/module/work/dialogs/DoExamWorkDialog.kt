/*
 * Shows an exam's details in a dialog before the exam opens and counts down to its start time.
 * convertView fills the title, subject, question count, score, date, start and end times, duration
 * and battery level from the WorkList passed to the constructor. If the start is still in the
 * future, it starts the countdown and picks which time units to show from the remaining minutes.
 * When the countdown ends, the listener checks with DoExamWorkManager, prepares the exam
 * parameters, calls onStartExam and dismisses the dialog. onDestroy stops the countdown only if it
 * was started.
 */
package com.xh.acldstu.module.work.dialogs

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.xh.acldlib.utils.CalTimeUtil
import com.xh.acldstu.R
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.manager.DoExamWorkManager
import com.xh.acldstu.module.calendarview.CalendarUtil
import com.xh.acldstu.utils.SubjectUtils
import com.xh.acldstu.widget.dialogs.base.BaseDialog
import com.pribelio.component.base.log.LogManager
import com.pribelio.component.base.utils.PackageInfoUtil
import com.pribelio.component.base.widget.countdown.CountdownView
import com.pribelio.component.base.widget.countdown.DynamicConfig
import org.joda.time.DateTime

/**
 * 考试信息弹窗
 */
class DoExamWorkDialog : BaseDialog {

    /**
     * Only the two-argument constructor sets this field. A dialog built with the no-argument
     * constructor reaches convertView with null and dismisses itself at once.
     */
    private var workList: WorkList? = null
    private var cvCountdown: CountdownView? = null
    private var listener: OnTimeOverListener? = null
    /**
     * Set only when a countdown is actually started, so onDestroy does not stop a view that never
     * ran.
     */
    private var isStartTimeDown: Boolean = false

    override fun intLayoutId(): Int {
        return R.layout.dialog_do_exam_work
    }

    companion object {
        /**
         * The listener may be null; the countdown-end handler checks it before calling
         * onStartExam.
         */
        fun newInstance(workList: WorkList, listener: OnTimeOverListener?): DoExamWorkDialog {
            return DoExamWorkDialog(workList,listener)
        }
    }

    constructor() :super()

    constructor(workList: WorkList, listener: OnTimeOverListener?) :super() {
        this.workList = workList
        this.listener = listener
    }

    /**
     * The holder may be null, so every looked-up view is nullable and each text assignment uses a
     * safe call.
     */
    override fun convertView(holder: ViewHolder?, dialog: BaseDialog?) {
        val context = context
        if (null != context && null != dialog) {
            dialog.setWidth(
                context.resources.getDimension(R.dimen.dp_480).toInt())
        }
        val tvExamTitle = holder?.getView<TextView>(R.id.tvExamTitle)
        val tvSubjectInfo = holder?.getView<TextView>(R.id.tvSubjectInfo)
        val tvStartDate = holder?.getView<TextView>(R.id.tvStartDate)
        val tvStartTime = holder?.getView<TextView>(R.id.tvStartTime)
        val tvOverTime = holder?.getView<TextView>(R.id.tvOverTime)
        val tvExamTime = holder?.getView<TextView>(R.id.tvExamTime)
        // Kept in a field rather than a local so onDestroy can stop the same view later.
        cvCountdown = holder?.getView(R.id.cvCountdown)
        val tvElectricity = holder?.getView<TextView>(R.id.tvElectricity)
        val tvSure = holder?.getView<TextView>(R.id.tvSure)

        // The field is copied into a local so it can be smart-cast to non-null after the check
        // below.
        val workList = this.workList
        if (null == workList) {
            dismiss()
            return
        }
        tvExamTitle?.text = workList.name
        //考试信息
        val subjectInfo =
            (SubjectUtils.getSubjectName(workList.subject)
                    + "  " + workList.topicNum + "题  " + workList.getStrTotalScore() + "分")
        tvSubjectInfo?.text = subjectInfo

        //考试时间
        val startTime = workList.getStartTime()
        val startDateTime = DateTime(startTime)
        //考试日期
        val startDate = (startDateTime.toString("M月d日") + " " + CalendarUtil.getWeek(startDateTime))
        // Start dates render like "3月5日" followed by the weekday from CalendarUtil.
        tvStartDate?.text = (startDate)

        val endTime = workList.getEndTime()
        val startTimeStr: String = startDateTime.toString("HH:mm")
        tvStartTime?.text = (startTimeStr)
        tvOverTime?.text = (DateTime(endTime).toString("HH:mm"))

        //考试时长
        val examTimeStr = workList.getLimitTime().toString() + "分钟"
        tvExamTime?.text = (examTimeStr)

        //剩余时间
        val surplusTime = startTime - CalTimeUtil.getCurrentTime()
        // Start time and current time are subtracted as milliseconds. When the start has already
        // passed, no countdown starts and isStartTimeDown stays false.
        if (surplusTime > 0) {
            cvCountdown?.start(surplusTime)
            isStartTimeDown = true
            // Integer division truncates the value. For example, 59 minutes 59 seconds gives 59,
            // which still takes the minutes-and-seconds branch.
            val minute = surplusTime / 1000 / 60
            if (minute < 60) {
                //不足1小时，只显示分秒
                val dynamicConfig: DynamicConfig = DynamicConfig.Builder()
                    .setShowDay(false) //显示天
                    .setShowHour(false) //显示小时
                    .setShowMinute(true) //显示分钟
                    .setShowSecond(true) //显示秒
                    .build()
                cvCountdown?.dynamicShow(dynamicConfig)
            } else {
                //超过1小时
                val hour = minute / 60
                if (hour > 0) {
                    val day = hour / 24
                    // day is hour / 24. At 90 minutes, hour is 1 and day is 0, so hours and
                    // minutes are shown. At exactly 24 hours, day is 1, so days and hours are
                    // shown.
                    if (hour <= 24 && day <= 0) {
                        val dynamicConfig: DynamicConfig = DynamicConfig.Builder()
                            .setShowDay(false) //显示天
                            .setShowHour(true) //显示小时
                            .setShowMinute(true) //显示分钟
                            .setShowSecond(false) //显示秒
                            .build()
                        cvCountdown?.dynamicShow(dynamicConfig)
                    } else {
                        val dynamicConfig: DynamicConfig = DynamicConfig.Builder()
                            .setShowDay(true) //显示天
                            .setShowHour(true) //显示小时
                            .setShowMinute(false) //显示分钟
                            .setShowSecond(false) //显示秒
                            .build()
                        cvCountdown?.dynamicShow(dynamicConfig)
                    }
                } else {
                    if (minute % 60 > 0) {
                        val dynamicConfig: DynamicConfig = DynamicConfig.Builder()
                            .setShowDay(false) //显示天
                            .setShowHour(false) //显示小时
                            .setShowMinute(true) //显示分钟
                            .setShowSecond(true) //显示秒
                            .build()
                        cvCountdown?.dynamicShow(dynamicConfig)
                    } else {
                        val dynamicConfig: DynamicConfig = DynamicConfig.Builder()
                            .setShowDay(false) //显示天
                            .setShowHour(false) //显示小时
                            .setShowMinute(false) //显示分钟
                            .setShowSecond(true) //显示秒
                            .build()
                        cvCountdown?.dynamicShow(dynamicConfig)
                    }
                }
            }
        }

        //倒计时结束监听
        cvCountdown?.setOnCountdownEndListener {
            LogManager.getInstance()
                .write(workList.getStudentWorkId(), "从考试信息弹窗中进入到【答题】界面")
            // The handler logs before this check. If the manager refuses the student work id, the
            // dialog closes without preparing the exam or notifying the listener.
            if (!DoExamWorkManager.getInstance().canDoExamWork(workList.getStudentWorkId())) {
                dismiss()
                return@setOnCountdownEndListener
            }
            //参数准备就绪，进入考试
            DoExamWorkManager.getInstance().setDoExamParams(this@DoExamWorkDialog.context, workList)
            if (null != listener) {
                listener!!.onStartExam()
            }
            dismiss()
        }

        //剩余电量
        val battery: Int = PackageInfoUtil.getCurrentElectricity(context)
        // A reading of -1 hides the battery line entirely. Any other value is shown as a
        // percentage.
        if (battery == -1) {
            tvElectricity?.visibility = View.GONE
        } else {
            tvElectricity?.visibility = View.VISIBLE
            val strBattery = "电池剩余电量：$battery%"
            tvElectricity?.text = strBattery
            if (null != context) {
                // Readings above 40 use the first color, while 40 and below use the second. The
                // color is only set when a context is available.
                if (battery > 40) {
                    //整体字符串取字符串颜色
                    tvElectricity?.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.color_FF59D1AB
                        )
                    )
                } else {
                    tvElectricity?.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.color_F85A40
                        )
                    )
                }
            }
        }

        // The confirm button only closes the dialog. It does not start the exam early.
        tvSure?.setOnClickListener( { dismiss() })
        // Logged once per convertView call, together with the battery value, even when that value
        // is -1.
        LogManager.getInstance().write(workList.getStudentWorkId(), "显示考试信息弹窗，电池剩余电量：${battery}%")
    }

    /**
     * Implemented by callers who open the exam once the countdown reaches zero and the manager
     * allows it.
     */
    interface OnTimeOverListener {
        //倒计时结束开始考试回调
        fun onStartExam()
    }

    override fun onDestroy() {
        // The `!!` is safe here only because the null check on cvCountdown comes first in the same
        // condition.
        if (isStartTimeDown && null != cvCountdown) {
            cvCountdown!!.stop()
        }
        super.onDestroy()
    }
}
