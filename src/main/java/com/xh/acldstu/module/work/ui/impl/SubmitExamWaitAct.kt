/*
 * Shows a waiting screen while an exam is handed in through a bound SubmitExamService, and reacts
 * to the service's progress callbacks. initView starts and binds the service. onServiceConnected
 * then configures the service and triggers the first submission. The service reports queueing,
 * uploading, failure or completion, and each report is turned into one of the ExamSubmitState
 * layouts while the isCanBack flag is kept in step. On completion the screen releases exam
 * control, counts mismatched answers when auto-correction applies, and can jump to a review page.
 * Results from the AI OCR proof screen come back through onActivityResult and the continuation
 * stored by getCall.
 */
package com.xh.acldstu.module.work.ui.impl

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.View
import com.xh.acldlib.sheet.bean.SheetQuestionType
import com.xh.acldlib.utils.CalTimeUtil
import com.xh.acldlib.utils.OnClickHelper
import com.xh.acldlib.utils.ServerKeyUtil
import com.xh.acldlib.utils.ToastHelper
import com.xh.acldstu.R
import com.xh.acldstu.base.BaseActivity
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.common.constants.ConstConfigHelper
import com.xh.acldstu.eventbus.RefreshWorkListEvent
import com.xh.acldstu.manager.DoExamWorkManager
import com.xh.acldstu.manager.RouteManager
import com.xh.acldstu.module.answersheet.bean.SubmitSheetWorkBean
import com.xh.acldstu.module.answersheet.model.impl.DoSheetWorkModel
import com.xh.acldstu.module.work.common.ExamSubmitState
import com.xh.acldstu.module.work.presenter.impl.SubmitExamWaitPresenter
import com.xh.acldstu.module.work.ui.ISubmitExamWaitView
import com.xh.acldstu.module.work.v4.helper.DoWorkAiOCRProofHelper
import com.xh.acldstu.module.work.v4.ui.impl.DoWorkOCRProofAct
import com.xh.acldstu.module.work.v5.model.impl.SubmitDataModelV5
import com.xh.acldstu.service.SubmitExamService
import com.xh.acldstu.utils.CommonUtil
import com.xh.xhcore.common.http.strategy.LogUtils
import com.pribelio.component.base.dialogs.BaseCustomDialog
import com.pribelio.component.base.log.LogManager
import com.pribelio.widget.question.ai.bean.AiScoreReq
import com.pribelio.widget.question.utils.InputLatexHelper
import java.util.Locale
import kotlinx.android.synthetic.main.act_submit_exam_wait.*
import org.greenrobot.eventbus.EventBus

/**
 * 交卷等待界面
 */
class SubmitExamWaitAct : BaseActivity<ISubmitExamWaitView, SubmitExamWaitPresenter>(), ISubmitExamWaitView, View.OnClickListener,
    SubmitExamService.OnSubmitExamCallback, SubmitExamService.OnExamServiceConnectionCallback {
    companion object {
        const val STUDENT_WORK_ID = "STUDENT_WORK_ID"
        const val SHEET_BEAN = "SHEET_BEAN"
        private const val TAG = "SubmitExamWaitAct"
    }

    /**
     * Cached frame animation read from ivStateImage; it is cleared in stopAnim so the next
     * startAnim picks up whichever drawable was set most recently.
     */
    private var animDrawable: AnimationDrawable? = null
    private var delTipsDialog: BaseCustomDialog? = null
    /**
     * Continuation handed over by the submit model when it opens the OCR proof page; it is passed
     * to the helper in onActivityResult and cleared after every activity result.
     */
    private var nextOCRRProof: (() -> Unit)? = null

    override fun initView() {
        super.initView()
        // These three values and the device clock are only logged, so that time-zone or clock
        // offsets can be traced in the per-work log.
        val serverTime = ServerKeyUtil.getServerTime()
        val currentTime = CalTimeUtil.getCurrentTime(false)
        val currentTime1 = CalTimeUtil.getCurrentTime(true)

        writeLog("进入交卷界面：服务器时间差：serverTime差 = $serverTime" +
            "，当前时区：${CalTimeUtil.currentTimeZone}，平板本地时间(北京时区)：localTime = $currentTime" +
            "，平板本地时间：System.currentTimeMillis = ${System.currentTimeMillis()}" +
            "，同步服务器后的时间：withServerTime = $currentTime1")
        // Work data must be loaded before the service connects, because onServiceConnected reads
        // the work, sheet bean and AI flag from the presenter.
        this.presenter.initWorkData()
        ivBack.setOnClickListener(this)
        tvResubmit.setOnClickListener(this)

        showExamState(ExamSubmitState.EXAM_WAIT)
        cvTimer.visibility = View.INVISIBLE
        // Binding leads to onServiceConnected, which starts the submission; until then the screen
        // shows the queueing state with the timer hidden.
        SubmitExamService.startAndBind(this, this)
    }

    override fun setWorkName(text: String) {
        tvTitle.text = text
    }

    override fun setBackDisable(disable: Boolean) {
        ivBack.isEnabled = !disable
        ivBack.setImageResource(if (disable) R.mipmap.ic_my_back_pressed else R.drawable.btn_ic_back_selector)
    }

    override fun startTimer(time: Long) {
        cvTimer.start(time)
    }

    override fun showExamState(state: ExamSubmitState) {
        // Each state first stops the running animation and then swaps the image, so that startAnim
        // re-reads the new AnimationDrawable instead of restarting the old one.
        when (state) {
            ExamSubmitState.EXAM_WAIT -> {//正在排队
                stopAnim()
                setSubmitStateText(getString(R.string.exam_line_up_state_tips))
                ivStateImage.setImageResource(R.drawable.anim_wait_list)
                llSubmitTipsLine.visibility = View.VISIBLE
                tvSubmitTipsStart.visibility = View.GONE
                tvSubmitTipsContent.visibility = View.GONE
                tvSubmitTipsEnd.visibility = View.GONE
                tvResubmit.visibility = View.GONE
                tvResubmitErrTips.visibility = View.GONE
                tvErrorCodeMsg.visibility = View.GONE
                tvSubmitTipsStart.text = getString(R.string.exam_line_up_tips_start)
                tvSubmitTipsEnd.text = getString(R.string.exam_line_up_tips_end)

                startAnim()
            }
            ExamSubmitState.EXAM_SUBMIT -> {//正在上传
                stopAnim()
                setSubmitStateText(getString(R.string.exam_submit_state_tips))
                ivStateImage.setImageResource(R.drawable.anim_submit_list)
                llSubmitTipsLine.visibility = View.VISIBLE
                tvSubmitTipsStart.visibility = View.GONE
                tvSubmitTipsContent.visibility = View.GONE
                tvSubmitTipsEnd.visibility = View.GONE
                tvResubmit.visibility = View.GONE
                tvResubmitErrTips.visibility = View.GONE
                tvErrorCodeMsg.visibility = View.GONE
                tvSubmitTipsStart.text = getString(R.string.exam_current_network_speed)
                startAnim()
            }
            ExamSubmitState.EXAM_SUBMIT_SUCCESS -> {//交卷成功
                stopAnim()
                setSubmitStateText(getString(R.string.exam_submit_success_state_tips))
                // The success and failure states use static images and do not call startAnim,
                // whose cast needs an AnimationDrawable.
                ivStateImage.setImageResource(R.mipmap.ic_submit_success)
                llSubmitTipsLine.visibility = View.VISIBLE
                tvSubmitTipsStart.visibility = View.VISIBLE
                tvSubmitTipsContent.visibility = View.GONE
                tvSubmitTipsEnd.visibility = View.GONE
                tvResubmit.visibility = View.GONE
                tvResubmitErrTips.visibility = View.GONE
                tvErrorCodeMsg.visibility = View.GONE
                tvSubmitTipsStart.text = getString(R.string.i_wish_you_a_good_grade)
            }
            ExamSubmitState.EXAM_SUBMIT_FAILURE -> {//提交失败
                stopAnim()
                setSubmitStateText(getString(R.string.exam_submit_failure_state_tips))
                ivStateImage.setImageResource(R.mipmap.ic_submit_failure)
                llSubmitTipsLine.visibility = View.GONE
                tvResubmit.visibility = View.VISIBLE
                tvResubmitErrTips.visibility = View.VISIBLE
                tvErrorCodeMsg.visibility = View.VISIBLE
            }
            // This state changes only the retry button and its tip and leaves the rest of the
            // layout as it is; nothing in this class enables the button again.
            ExamSubmitState.EXM_SUBMIT_DISABLE -> {//重试按钮不可用
                tvResubmit.setEnabled(false)
                tvResubmitErrTips.setVisibility(View.GONE)
            }
        }
    }

    override fun setSubmitStateText(text: String) {
        tvSubmitState.text = text
    }

    override fun startAnim() {
        if (animDrawable == null) {
            // The cast throws if the current image is not a frame animation, so this is only
            // called after an anim_* drawable has been set.
            animDrawable = ivStateImage.drawable as AnimationDrawable
        }
        animDrawable?.let {
            if (!it.isRunning) {// 是否正在运行？
                it.start()// 启动帧动画
            }
        }
    }

    override fun stopAnim() {
        animDrawable?.let {
            if (it.isRunning) {// 是否正在运行？
                it.stop()// 停止帧动画
            }
        }
        animDrawable = null
    }

    /**
     * 设置提交提示内容
     */
    override fun setSubmitTipsContent(text: String, state: ExamSubmitState) {
        tvSubmitTipsContent.text = text
        // While queueing, the start text, the count and the end text form one sentence and are
        // shown or hidden together; while uploading, only the speed label and the value are shown.
        // Empty text hides the parts in both cases, and any other state only updates the text.
        if (state == ExamSubmitState.EXAM_WAIT) {
            val v = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
            tvSubmitTipsStart.visibility = v
            tvSubmitTipsContent.visibility = v
            tvSubmitTipsEnd.visibility = v
        } else if (state == ExamSubmitState.EXAM_SUBMIT) {
            val v = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
            tvSubmitTipsStart.visibility = v
            tvSubmitTipsContent.visibility = v
        }
    }

    override fun setErrorCodeMsg(errMsg: String) {
        // For example, onSubmitFailed with code 500 and a null msg passes "code：500，msg：null" into
        // the resource template.
        tvErrorCodeMsg.text = String.format(Locale.CHINA, getString(R.string.exam_error_code_msg), errMsg)
    }

    /**
     * 交卷
     */
    private fun onSubmit() {
        // If the service is not bound yet, the safe call makes this a no-op; the same path is used
        // for the first submit and for retries.
        SubmitExamService.service?.onSubmitExam(presenter?.getWork())
    }

    /**
     * 交卷失败
     */
    private fun onFailed() {
        isCanBack = true
        // 恢复头部返回按钮
        setBackDisable(false)
        showExamState(ExamSubmitState.EXAM_SUBMIT_FAILURE)
    }

    /**
     * Back navigation is blocked only while this is false, which is set solely in onStartSubmit,
     * during the upload.
     */
    private var isCanBack = true
    /**
     * 写入日志
     */
    private fun writeLog(content: String) {
        val text = "TAG=$TAG：$content"
        LogUtils.i(TAG, text)
        LogManager.getInstance().write(presenter.studentWorkId, text)
    }

    override fun onServiceConnected() {
        writeLog("onServiceConnected 交卷服务已成功建立连接")
        // 注册交卷回调
        SubmitExamService.service?.setCallback(this)
        // Everything the service needs is set before onSubmit: the callback, the optional AI call,
        // the correction mode (2 when the work or its value is null) and the sheet bean.
        if (this.presenter.isOpenAi()) {
            SubmitExamService.service?.setCall(getCall())
        }
        SubmitExamService.service?.setCorrectionAuto(presenter.getWork()?.correctionAuto ?: 2)
        SubmitExamService.service?.setSheetBean(this.presenter.sheetBean)
        onSubmit()
    }

    override fun onServiceDisconnected() {
        writeLog("onServiceDisconnected 交卷服务连接断开")
        // 连接断开后允许退出界面
        isCanBack = true
    }

    /******************************************OnSubmitExamCallback**************************************************************/
    override fun onStartWait() {
        // Queueing is interruptible, so both the flag and the header back button are released
        // here.
        isCanBack = true
        setBackDisable(false)
        // 显示交卷状态为排队状态
        showExamState(ExamSubmitState.EXAM_WAIT)
    }

    override fun onWait(lineUpCount: Int) {
        setSubmitTipsContent(lineUpCount.toString(), ExamSubmitState.EXAM_WAIT)
    }

    override fun onStartSubmit() {
        // The header button is not disabled here; the flag alone makes onBackPressed refuse to
        // leave during the upload.
        isCanBack = false
        showExamState(ExamSubmitState.EXAM_SUBMIT)
    }

    override fun onUploadAndSubmit(speed: String) {
        setSubmitTipsContent(speed, ExamSubmitState.EXAM_SUBMIT)
    }

    override fun onTryButtonDisable() {
        showExamState(ExamSubmitState.EXM_SUBMIT_DISABLE)
    }

    override fun onSubmitFailed(code: Int, msg: String?, httpMsg: String?, tip: String?) {
        onFailed()
        setErrorCodeMsg("code：${code}，msg：${msg}")
    }

    override fun onSubmitCompleted() {
        isCanBack = true
        // 显示交卷状态为交卷成功
        setBackDisable(false)
        // The exam state is removed before exam control is resumed and before scene control or
        // eye-mode restrictions are lifted.
        DoExamWorkManager.getInstance().removeExamState(this.presenter?.studentWorkId)
        showExamState(ExamSubmitState.EXAM_SUBMIT_SUCCESS)
        //交卷完成，支持再次管控
        DoExamWorkManager.getInstance().controlExam()
        val work = this.presenter?.getWork()
        run {
            // Scene control is stopped only for works with a control secret whose teacher is not
            // on the configured list; a missing or empty list also stops it.
            if (!TextUtils.isEmpty(work?.examControlSecret)) {
                val teacherId = work?.teacherId
                val keyStringValue = ConstConfigHelper.getStringValue("KEY_CONTROL_TCH_IDS")
                //处理老师管控名单为空的问题
                val tchIds = CommonUtil.string2LongSet(keyStringValue)
                if (tchIds == null || tchIds.isEmpty() || !(tchIds.isEmpty() || tchIds.contains(teacherId))) {
                    //管控名单为空或不在管控老师名单中
                    DoExamWorkManager.getInstance().stopSceneControl(work)
                    LogManager.getInstance().write("管控日志",this.presenter?.studentWorkId +"时间到了管控结束，TAG=$TAG")
                }
            }
        }
        DoExamWorkManager.getInstance().stopUnEnableEyeExamModel(this.presenter.studentWorkId)
        DoExamWorkManager.getInstance().forbidCareEyeModel()
        LogManager.getInstance().write(this.presenter?.studentWorkId, "onSubmitCompleted 考试上交完成")
        var num = 0
        // Mismatches are counted only for auto-corrected works whose details are visible and that
        // do not use AI; every scanned topic whose answer does not match adds one.
        if (this.presenter.getWork()?.correctionAuto == 1 && this.presenter.getWork()?.canSeeWorkDetail() == true && !(this.presenter.getWork()?.openAi == 1)) {
            // 查看学生答案是否匹配，统计不匹配的题数

            this.getSheetWorkData(presenter.getWork()?.studentWorkId ?: "", presenter.getWork()?.workId ?: "")?.let {
                it.stuScanTopics?.forEach {
                    val key = it.getKey()
                    // The sheet question is matched by key; answers are compared after both sides
                    // pass through InputLatexHelper.getComPareText.
                    val sheetQuestionBean = (this.presenter.sheetBean?.find { item ->
                        item.getKey() == key
                    })

                    val isTrue = if (sheetQuestionBean?.type != SheetQuestionType.COMPLETION_KEYBOARD) {
                        InputLatexHelper.getComPareText(sheetQuestionBean?.answer) == InputLatexHelper.getComPareText(
                            it.stuAnswer
                        )

                    } else {
                        // Keyboard completion questions accept any of several answers; a null
                        // answerList makes the expression null, which the elvis turns into a
                        // mismatch.
                        sheetQuestionBean?.answerList?.any { an ->
                            InputLatexHelper.getComPareText(an) == InputLatexHelper.getComPareText(it.stuAnswer)
                        }

                    } ?: false
                    if (!isTrue) {
                        num++
                    }

                }
            }
            val work = this.presenter.getWork()
            // For example, three scanned topics with one wrong answer give emendNum = 1 before the
            // review screen opens, and toReview then finishes this screen.
            work?.emendNum = num
            toReview(work!!)
        }
    }

    private fun getSheetWorkData(studentWorkId: String, workId: String): SubmitSheetWorkBean? {
        // A new model instance is created for each call, and the result may be null, in which case
        // nothing is counted and emendNum stays 0.
        return DoSheetWorkModel().getSubmitSheetWorkData(studentWorkId, workId)
    }

    override fun onSessionExpiredTips() {
        writeLog("弹窗提示：登录信息已过期，请退出云作业并注销示例门户重新登录！")
        CommonUtil.showPostiveTipDialog(
            this,
            R.string.tips,
            "登录信息已过期，请退出云作业并注销示例门户重新登录！",
            R.string.I_got_it,
            R.color.green_light,
            false,
            object : BaseCustomDialog.DialogCommonListener() {
                override fun onClickConfirm() {
                    writeLog("Session过期了，弹窗提示，点击了确认")
                }
            })
    }

    override fun showDialogTips(tips: String, isToHome: Boolean) {
        // Any dialog still showing is dismissed first, so that the field keeps only the most
        // recent dialog.
        if (((delTipsDialog != null) && delTipsDialog?.isShowing == true)) {
            delTipsDialog?.dismiss()
            delTipsDialog = null
        }
        delTipsDialog = DoExamWorkManager.showExamDeleteDialogTips(this, tips, isToHome)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> {
                writeLog("点击返回退出交卷界面")
                onBackPressed()
            }
            R.id.tvResubmit -> {//重试
                // The double-click guard stops the retry from sending overlapping submit requests
                // to the service.
                if (OnClickHelper.isFastDoubleClickShowTips()) return
                onSubmit()
            }
        }
    }

    override fun initPresenter(): SubmitExamWaitPresenter {
        // The presenter is built from the launching intent's extras, which supply the work and
        // sheet data used throughout.
        return SubmitExamWaitPresenter(intent?.extras)
    }

    override fun getLayoutResId(): Int {
        return R.layout.act_submit_exam_wait
    }

    override fun onBackPressed() {
        if (!isCanBack) {
            ToastHelper.showShort("正在上交中，当前不能退出界面！")
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        // The exam state is removed here as well, so that leaving after a failure or while
        // queueing also clears it before the service is stopped and unbound.
        DoExamWorkManager.getInstance().removeExamState(this.presenter?.studentWorkId)
        SubmitExamService.stopAndUnBind(this)
        writeLog("退出交卷界面")
        super.onDestroy()
        // The dialog is dismissed after super.onDestroy so that it does not outlive the window.
        if ((delTipsDialog != null)) {
            delTipsDialog?.dismiss()
            delTipsDialog = null
        }
        // Posting this event lets the work list refresh whatever the outcome of the submission.
        EventBus.getDefault().post(RefreshWorkListEvent())
    }

    override fun getCall(): SubmitDataModelV5.Call {
        return object : SubmitDataModelV5.Call {
            override fun goOCRRProofPage(workKey: String, result: List<AiScoreReq>, next: () -> Unit) {
                // The continuation is kept until the proof screen returns, because the submit
                // model resumes only when it is invoked.
                this@SubmitExamWaitAct.nextOCRRProof = next
                DoWorkAiOCRProofHelper.startProof(this@SubmitExamWaitAct, workKey, this@SubmitExamWaitAct.presenter.subjectId, result)
            }
        }
    }

    override fun toReview(workList: WorkList) {
        if (workList.isExamSheet) {
            RouteManager.toReviewSheet(this, workList)
        } else {
            RouteManager.toWorkDetailsV5(this, workList.studentWorkId, "")
        }
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When the helper reports the result as handled, this screen closes (after 重拍, on do-work).
        if (DoWorkAiOCRProofHelper.onActivityResult(requestCode, resultCode, data, this.nextOCRRProof)) {
            if (resultCode == DoWorkOCRProofAct.RESULT_RETAKE) RouteManager.toDoWorkV4(this, presenter.studentWorkId)
            finish()
        }
        // The continuation is cleared even for unrelated results, so a stale one cannot be invoked
        // later.
        nextOCRRProof = null
    }

}
