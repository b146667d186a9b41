/*
 * Drives the student exam flow: what a tap on an exam or homework item does, marking exams absent,
 * queueing hand-in, and locking the app to one running exam. Two pieces of state are shared across
 * calls. examStates is an in-memory map from studentWorkId to STATE_DOING or STATE_HAND_IN, where
 * a missing entry means neither. The application's examWork is the exam under control, which
 * blocks opening other work. setDoExamParams and controlExam set examWork, and stopSceneControl
 * and pushDeleteWork clear it; canHandYourExam moves an exam to STATE_HAND_IN, while
 * removeExamState and its callers drop the entry.
 */
package com.xh.acldstu.manager

import android.content.Context
import android.graphics.Typeface
import com.google.gson.reflect.TypeToken
import com.xh.acldlib.http.HTTPRequest
import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.sheet.bean.SheetBean
import com.xh.acldlib.utils.GlJsonUtil
import com.xh.acldstu.R
import com.xh.acldstu.bean.ExamTokenBean
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.common.db.DBUtil
import com.xh.acldstu.greendao.WorkListDao
import com.xh.acldstu.module.XhStuApplication
import com.xh.acldstu.module.answersheet.model.impl.DoSheetWorkModel
import com.xh.acldstu.module.work.dialogs.DoExamWorkDialog
import com.xh.acldstu.base.BaseActivity
import com.pribelio.component.base.consts.WorkVersionEnum
import com.pribelio.component.base.dialogs.BaseCustomDialog
import com.pribelio.component.base.dialogs.BaseTipDialog
import com.pribelio.component.base.log.LogManager
import com.pribelio.component.base.manager.ViewTaskManager
import com.pribelio.component.base.utils.LogUtils
import com.pribelio.component.base.widget.countdown.CountdownView
import com.pribelio.component.base.widget.countdown.DynamicConfig
import androidx.fragment.app.FragmentActivity
import java.util.concurrent.ConcurrentHashMap

/**
 * 考试作业的主流程：列表中点击考试、开考、缺考、交卷排队、删除与管控。
 * 每份考试的答题状态（答题中 / 交卷中）按 studentWorkId 记在内存中。
 */
class DoExamWorkManager private constructor() {

    /** studentWorkId -> 答题中 / 交卷中 */
    private val examStates = ConcurrentHashMap<String, Int>()

    /** 护眼模式是否因考试被禁止 */
    private var careEyeForbidden = false

    interface OnDeleteExamListener {
        fun onDeleteExam(workList: WorkList)
    }

    /**
     * onStartExam runs when answering should begin; onExamOverTime runs when a tapped exam's
     * hand-in time has passed.
     */
    interface OnClickExamSignedItemListener {
        fun onStartExam(work: WorkList)

        fun onExamOverTime(work: WorkList)
    }

    /**
     * 考试点击的回调，默认什么都不做
     */
    open class OnExamCallbackImpl : OnClickExamSignedItemListener, OnDeleteExamListener {
        override fun onStartExam(work: WorkList) {
        }

        override fun onDeleteExam(workList: WorkList) {
        }

        override fun onExamOverTime(work: WorkList) {
        }
    }

    /**
     * 列表中点击考试。返回 false 时不是考试（或考试已结束批改），由调用者按普通作业处理。
     */
    fun onClickExamItem(context: Context, workList: WorkList, callback: OnExamCallbackImpl): Boolean {
        // Only new-style exam items are handled here; returning false hands the item back to the
        // caller's ordinary work path.
        if (!workList.isExamWork || !workList.isNewExam) {
            return false
        }
        val studentWorkId = workList.studentWorkId
        // The checks run in a fixed priority: deleted, canceled, absent, hand-in time over, not
        // started, then in progress. An item that is both deleted and not open therefore shows
        // only the deleted tip.
        if (workList.isWorkDelete) {
            writeLog(studentWorkId, "点击的考试已被删除")
            showTips(context, R.string.tips, context.getString(R.string.exam_is_deleted), ClickExamItemListener(workList, callback))
            return true
        }
        if (!workList.isWorkOpen) {
            writeLog(studentWorkId, "点击的考试已被取消")
            showTips(context, R.string.tips, context.getString(R.string.exam_is_canceled), ExamCancelListener(workList, callback))
            return true
        }
        if (workList.isExamAbsent) {
            writeLog(studentWorkId, "点击的考试已标记为缺考")
            RouteManager.toSubmitExamAbsentAct(context, studentWorkId)
            return true
        }
        if (workList.isExamOver) {
            writeLog(studentWorkId, "点击的考试上交时间已经结束")
            callback.onExamOverTime(workList)
            return true
        }
        if (!workList.isExamination) {
            writeLog(studentWorkId, "考试未开始，显示考试信息弹窗")
            // The start dialog needs a FragmentManager, so for any other context nothing is shown,
            // yet the tap still counts as handled.
            if (context is FragmentActivity) {
                DoExamWorkDialog.newInstance(workList, object : DoExamWorkDialog.OnTimeOverListener {
                    override fun onStartExam() {
                        callback.onStartExam(workList)
                    }
                }).show(context.supportFragmentManager)
            }
            return true
        }
        writeLog(studentWorkId, "考试进行中，进入答题")
        // controlExam first rebuilds examWork from the database; setDoExamParams then marks this
        // exam as answering and makes it the controlled exam before the callback opens it.
        controlExam()
        setDoExamParams(context, workList)
        callback.onStartExam(workList)
        return true
    }

    /**
     * 列表中点击普通作业（或重做的考试）。返回 true 表示已处理（作业已删除，或正在考试不能打开其他作业）。
     */
    fun onClickWorkItem(context: Context, workList: WorkList, callback: OnExamCallbackImpl): Boolean {
        if (workList.isWorkDelete) {
            writeLog(workList.studentWorkId, "点击的作业已被删除")
            showTips(context, R.string.tips, context.getString(R.string.work_is_deleted), ClickWorkItemListener(workList, callback))
            return true
        }
        // examWork is refreshed from the database first, so the block below reflects exams that
        // started or ended since the last check.
        controlExam()
        // While an exam is under control, only items flagged isJoinWork may open. Any other item
        // is blocked, and true is returned even when the top activity is not a BaseActivity and no
        // dialog appears.
        if (XhStuApplication.getXhApplication().examWork != null && !workList.isJoinWork) {
            val activity = ViewTaskManager.instance.getLastActivity()
            if (activity is BaseActivity<*, *>) {
                activity.showControlDialog()
            }
            return true
        }
        return false
    }

    /**
     * 删除弹窗中点击确认：移除考试状态并通知列表
     */
    fun onDeleteExamOfClick(workList: WorkList, listener: OnDeleteExamListener) {
        // Dropping the entry makes canDoExamWork return true again for this studentWorkId.
        removeExamState(workList.studentWorkId)
        listener.onDeleteExam(workList)
    }

    /**
     * 考试时间已结束：提示缺考，确认后标记缺考并进入缺考界面
     */
    fun onClickAbsentWork(context: Context, isNewWork: Boolean, workList: WorkList, callback: RequestCallback<String>) {
        val studentWorkId = workList.studentWorkId
        writeLog(studentWorkId, "考试上交时间已经结束，提示缺考")
        showTips(
            context, R.string.tips, context.getString(R.string.exam_absent_tips),
            AbsentWorkDialogListener(workList, this, studentWorkId, context, isNewWork, callback)
        )
    }

    /**
     * 修改考试的上交状态为缺考
     */
    fun changeExamHandInType(studentWorkId: String, callback: RequestCallback<String>) {
        writeLog(studentWorkId, "调用接口修改考试上交状态为缺考")
        // Sends a PUT with a one-element studentWorkIds list and handInType HAND_IN_ABSENT; the
        // reply is wrapped in ExamHandInTypeCallback around the caller's callback.
        HTTPRequest.of(URL_HAND_IN_TYPE, HTTPRequest.RequestMethod.PUT)
            .putParams("studentWorkIds", listOf(studentWorkId))
            .putParams("handInType", HAND_IN_ABSENT)
            .sendRequest(ExamHandInTypeCallback(callback))
    }

    /**
     * 交卷排队：取得上交的 token，没有 token 时 unHandInNum 为前面排队的人数
     */
    fun getSubmitToken(studentWorkId: String?, examId: String?, callback: RequestCallback<ExamTokenBean?>) {
        // A null examId is sent as an empty string. On success the body is parsed into
        // ExamTokenBean and passed on even if parsing yields null. On failure the error is logged
        // to this exam's log and forwarded with a fixed message.
        HTTPRequest.of(URL_SUBMIT_TOKEN, HTTPRequest.RequestMethod.GET)
            .putParams("studentWorkId", studentWorkId)
            .putParams("examId", examId ?: "")
            .sendRequest(object : HTTPRequest.ICallback {
                override fun onSuccess(str: String?) {
                    val bean: ExamTokenBean? = GlJsonUtil.getJsonToModel(str, object : TypeToken<ExamTokenBean>() {})
                    callback.callbackSuccess(bean)
                }

                override fun onFailed(code: Int, msg: String?, httpMsg: String?) {
                    writeLog(studentWorkId, "获取交卷token失败，code=$code，msg=$msg")
                    callback.callbackFail(code, msg, httpMsg, "获取交卷排队信息失败！")
                }
            })
    }

    /**
     * 进入交卷等待界面
     */
    fun toSubmitExamWait(context: Context, studentWorkId: String, sheetBean: SheetBean?) {
        writeLog(studentWorkId, "进入交卷等待界面")
        RouteManager.toSubmitExamWaitAct(context, studentWorkId, sheetBean)
    }

    /**
     * 列表中考试时间到了自动上交；从未进入答题的考试标记为缺考
     */
    fun autoSubmitOrAbsent(context: Context, workList: WorkList) {
        val studentWorkId = workList.studentWorkId
        // A doWorkType of 0 marks the exam absent through changeExamHandInType instead of
        // submitting it.
        if (workList.doWorkType == 0) {
            writeLog(studentWorkId, "考试时间结束，未进入答题，标记缺考")
            changeExamHandInType(studentWorkId, ExamOverTimeCallback())
            return
        }
        writeLog(studentWorkId, "考试时间结束，自动上交")
        // Answer-sheet work first fetches the card structure by scanWorkId and workId, with the
        // result going to SubmitOrAbsentCallback. Other work goes straight to the wait screen with
        // no SheetBean.
        if (workList.isSheetWork) {
            DoSheetWorkModel().getCardStructure(workList.scanWorkId, workList.workId, SubmitOrAbsentCallback(context, studentWorkId))
        } else {
            toSubmitExamWait(context, studentWorkId, null)
        }
    }

    /**
     * 开考前准备：记为答题中，并设为当前管控的考试
     */
    fun setDoExamParams(context: Context?, workList: WorkList) {
        // STATE_DOING makes canDoExamWork and canAutoSubmitOfWorkList return false for this exam
        // until its entry is removed.
        examStates[workList.studentWorkId] = STATE_DOING
        XhStuApplication.getXhApplication().examWork = workList
        writeLog(workList.studentWorkId, "开始考试答题")
    }

    /** 没有在答题、也没有在交卷的考试才能进入答题 */
    fun canDoExamWork(studentWorkId: String?): Boolean {
        // Any entry, whether answering or handing in, blocks entry; a null id is never allowed.
        return studentWorkId != null && !examStates.containsKey(studentWorkId)
    }

    /** 正在答题或交卷的考试由答题界面自己上交，列表不自动上交 */
    fun canAutoSubmitOfWorkList(studentWorkId: String?): Boolean {
        // Uses the same test as canDoExamWork: the list auto-submits only exams with no entry in
        // examStates.
        return studentWorkId != null && !examStates.containsKey(studentWorkId)
    }

    /**
     * 交卷：同一份考试只能交一次，第一次调用返回 true 并记为交卷中
     */
    fun canHandYourExam(studentWorkId: String?): Boolean {
        // The first call for an id, with no entry or with STATE_DOING, switches it to
        // STATE_HAND_IN and returns true. Later calls return false until removeExamState clears
        // the entry.
        if (studentWorkId == null || examStates[studentWorkId] == STATE_HAND_IN) {
            return false
        }
        examStates[studentWorkId] = STATE_HAND_IN
        return true
    }

    fun removeExamState(studentWorkId: String?) {
        if (studentWorkId != null) {
            examStates.remove(studentWorkId)
        }
    }

    /**
     * 管控：本地作业中正在进行、还未上交的考试设为当前考试，考试期间不能打开其他作业
     */
    fun controlExam() {
        val application = XhStuApplication.getXhApplication() ?: return
        // Rows with WorkMode 2 are the candidates. A query failure is logged and treated as no
        // exams, which clears examWork below.
        val exams = try {
            DBUtil.getWorkListService().queryBuilder()
                .where(WorkListDao.Properties.WorkMode.eq(2))
                .list()
        } catch (e: Exception) {
            LogUtils.e(TAG, "controlExam query failed: " + e.message)
            null
        }
        // The first row in query order that is started, not over, new-style, not absent, not
        // deleted, joined and not being handed in becomes the controlled exam. If none qualifies,
        // examWork becomes null.
        val examWork = exams?.firstOrNull {
            it.isExamination && !it.isExamOver && it.isNewExam && !it.isExamAbsent
                    && !it.isWorkDelete && it.isJoinWork && examStates[it.studentWorkId] != STATE_HAND_IN
        }
        application.examWork = examWork
    }

    /**
     * 交卷后结束该考试的管控
     */
    fun stopSceneControl(work: WorkList?) {
        val application = XhStuApplication.getXhApplication() ?: return
        // Control is released only when the given exam is the controlled one, so ending another
        // exam leaves the current lock in place; a null work only writes the log.
        if (work != null && application.examWork?.studentWorkId == work.studentWorkId) {
            application.examWork = null
        }
        writeLog(work?.studentWorkId, "结束考试管控")
    }

    /**
     * 交卷后这份考试不再禁止护眼模式
     */
    fun stopUnEnableEyeExamModel(studentWorkId: String?) {
        // Only the examStates entry is dropped here; examWork is left to stopSceneControl.
        removeExamState(studentWorkId)
        writeLog(studentWorkId, "考试结束，不再禁止护眼模式")
    }

    /**
     * 有考试在进行时禁止护眼模式
     */
    fun forbidCareEyeModel() {
        val forbidden = XhStuApplication.getXhApplication()?.examWork != null
        // careEyeForbidden holds the last result, so the log is written only when the forbidden
        // state flips.
        if (forbidden != careEyeForbidden) {
            careEyeForbidden = forbidden
            LogManager.getInstance().write(LOG_FILE_NAME, if (forbidden) "考试中，禁止护眼模式" else "无考试，允许护眼模式")
        }
    }

    /**
     * 列表中考试的倒计时格式：不足1小时显示分秒，不足1天显示时分秒，否则显示天时分
     */
    fun setExamListTimerFormat(interval: Long, cvCountdown: CountdownView, color: Int, typeface: Typeface?) {
        // interval is in milliseconds and hour is truncated. 1,800,000 ms gives hour 0 and shows
        // minutes and seconds. 18,000,000 ms gives hour 5 and shows hours, minutes and seconds.
        // 108,000,000 ms gives hour 30 and shows days, hours and minutes without seconds.
        val hour = interval / 1000 / 60 / 60
        val builder = DynamicConfig.Builder()
            .setShowDay(hour >= 24)
            .setShowHour(hour in 1 until 24 || hour >= 24)
            .setShowMinute(true)
            .setShowSecond(hour < 24)
            .setTimeTextColor(color)
            .setSuffixTextColor(color)
        if (typeface != null) {
            builder.setTypeface(typeface)
        }
        cvCountdown.dynamicShow(builder.build())
    }

    fun writeLog(studentWorkId: String?, content: String) {
        val text = "TAG=$TAG：$content"
        LogUtils.i(TAG, text)
        // Each exam logs to a file named by its studentWorkId; calls without an id go to the
        // shared exam management log.
        LogManager.getInstance().write(studentWorkId ?: LOG_FILE_NAME, text)
    }

    private fun showTips(context: Context, titleRes: Int, tips: String, listener: BaseCustomDialog.DialogCommonListener): BaseCustomDialog {
        // Outside taps do not cancel, so the confirm button is the only way out of the tip.
        return BaseTipDialog.newInstance(context).setMainBodyTextString(tips).setTitleNameId(titleRes)
            .setPostiveTextId(R.string.ok_i_know).setPositiveButtonTextColor(R.color.green_light)
            .setDialogCommonListener(listener).setShowType(1).setOutsideCancel(false).showDialog()
    }

    companion object {
        private const val TAG = "DoExamWorkManager"
        private const val LOG_FILE_NAME = "考试管理日志"
        private const val URL_HAND_IN_TYPE = "/api/v4/pub/s/studentExams/handInType"
        private const val URL_SUBMIT_TOKEN = "/api/v4/pub/s/studentExams/submitToken"
        private const val HAND_IN_ABSENT = 1
        private const val STATE_DOING = 1
        private const val STATE_HAND_IN = 2

        /**
         * Created on the first getInstance call; Kotlin's default lazy mode synchronizes that
         * creation.
         */
        private val manager: DoExamWorkManager by lazy { DoExamWorkManager() }

        @JvmStatic
        fun getInstance(): DoExamWorkManager = manager

        /**
         * 考试/作业被删除等提示，确认后关闭；isToHome 时回到首页
         */
        @JvmStatic
        fun showExamDeleteDialogTips(context: Context, tips: String?, isToHome: Boolean): BaseCustomDialog {
            // Confirm does not dismiss the dialog by itself. The listener is attached only after
            // the dialog exists because it is built with that dialog and isToHome.
            val dialog = BaseTipDialog.newInstance(context)
            dialog.setMainBodyTextString(tips).setTitleNameId(R.string.tips)
                .setPostiveTextId(R.string.ok_i_know).setPositiveButtonTextColor(R.color.green_light)
                .setShowType(1).setOutsideCancel(false).setClickSureBtnCallDismiss(false)
            dialog.setDialogCommonListener(ExamDeleteDialogTipsListener(dialog, isToHome))
            return dialog.showDialog()
        }

        /**
         * 推送删除了作业：删除的是当前考试时结束管控，正在答题的界面提示并回到首页
         */
        @JvmStatic
        fun pushDeleteWork(logFileName: String, type: String?, workId: String?, state: Int) {
            val application = XhStuApplication.getXhApplication() ?: return
            val examWork = application.examWork
            // Nothing happens unless an exam is under control, the pushed workId matches it, and
            // state is not 1.
            if (examWork == null || workId == null || examWork.workId != workId || state == 1) {
                return
            }
            LogManager.getInstance().write(logFileName, "删除的是正在进行的考试，结束管控，workId-->$workId")
            // The state entry and examWork are both cleared before any UI, so other work opens
            // again even if no activity is left to show the tip.
            getInstance().removeExamState(examWork.studentWorkId)
            application.examWork = null
            val activity = ViewTaskManager.instance.getLastActivity()
            // runOnUiThread lets this be called from any thread; the tip is skipped when the top
            // activity is finishing.
            if (activity != null && !activity.isFinishing) {
                activity.runOnUiThread {
                    showExamDeleteDialogTips(activity, activity.getString(R.string.exam_is_deleted), true)
                }
            }
        }

        /**
         * 作业版本低于当前支持的版本时，提示后不打开
         */
        @JvmStatic
        fun checkWorkItemClick(context: Context, workVersion: Int): Boolean {
            // The limit is the version of the last WorkVersionEnum entry. If that were 3,
            // workVersion 4 would show the unsupported tip and return false, while 3 or lower
            // returns true.
            if (workVersion > WorkVersionEnum.values().last().version) {
                BaseTipDialog.newInstance(context).setMainBodyTextString(context.getString(R.string.work_version_not_support))
                    .setTitleNameId(R.string.tips).setPostiveTextId(R.string.ok_i_know)
                    .setPositiveButtonTextColor(R.color.green_light)
                    .setDialogCommonListener(CheckWorkItemClickListener()).setShowType(1).showDialog()
                return false
            }
            return true
        }
    }
}
