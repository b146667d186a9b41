/*
 * Runs a student's answer-sheet work screen. The sheet is bound into sheetList by
 * showCardStructure, which first merges locally recorded OCR text into the questions. Answers,
 * recordings and photos are edited in place through the SheetCallback, the editor-action and focus
 * listeners, and SheetPhotoEvent messages; the photo handlers share mSheetBean and mPhotoPosition
 * and refresh the affected item. For timed work, initLimitTimeDown rebuilds the remaining time
 * from stored preferences and drives LimitTimer, which switches to an animated seconds display in
 * the last minute. Submitting goes from the presenter's undone check through showSubmitDialog and
 * submit to presenter.submitWork, and onPause saves progress either as camera cut results in MMKV
 * or through presenter.saveWorkData.
 */
package com.xh.acldstu.module.answersheet.ui.impl

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Rect
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.image.ReviewImageAct
import com.xh.acldlib.score.JudgeResult
import com.xh.acldlib.sheet.SheetCallback
import com.xh.acldlib.sheet.SheetHelper
import com.xh.acldlib.sheet.SheetItemDecoration
import com.xh.acldlib.sheet.SheetWorkData
import com.xh.acldlib.sheet.bean.ItemBean
import com.xh.acldlib.sheet.bean.SheetBean
import com.xh.acldlib.sheet.bean.SheetPhotoInfo
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetQuestionType
import com.xh.acldlib.sheet.bean.SheetRecordingAudioBean
import com.xh.acldlib.sheet.bean.SheetScene
import com.xh.acldlib.sheet.event.SheetPhotoEvent
import com.xh.acldlib.sheet.holder.ArtsHolder
import com.xh.acldlib.sheet.holder.CompletionWriteHolder
import com.xh.acldlib.utils.CalTimeUtil
import com.xh.acldlib.utils.Utils
import com.xh.acldlib.widget.RecordDialog
import com.xh.acldstu.R
import com.xh.acldstu.base.BaseActivity
import com.xh.acldstu.bean.SelectQuestionBean
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.common.constants.Constants
import com.xh.acldstu.eventbus.ExamEndEvent
import com.xh.acldstu.eventbus.HideProgressEvent
import com.xh.acldstu.eventbus.ShowProgressEvent
import com.xh.acldstu.manager.DoExamWorkManager
import com.xh.acldstu.manager.RecordingManager
import com.xh.acldstu.manager.RouteManager
import com.xh.acldstu.module.answersheet.bean.DoWorkRecordBean
import com.xh.acldstu.module.answersheet.presenter.impl.DoSheetWorkPresenter
import com.xh.acldstu.module.answersheet.ui.IDoSheetWorkView
import com.xh.acldstu.module.other.ui.impl.MainAct
import com.xh.acldstu.module.work.ui.impl.MoreWorkListAct
import com.xh.acldstu.module.work.ui.impl.SubjectDetailsActivity
import com.xh.acldstu.utils.CommonUtil
import com.xh.acldstu.utils.LiftUtils
import com.xh.acldstu.widget.dialogs.AskConfirmAgainDialog
import com.xh.acldstu.widget.dialogs.HasNoDoSheetWorkTipDialog
import com.xh.inputmethod.InputMethodConfig
import com.xh.inputmethod.constant.BooleanExtras
import com.xh.lib.camera.CameraRouteManager
import com.xh.lib.camera.CameraSheetParams
import com.xh.lib.camera.YzyPPListener
import com.xh.lib.camera.util.ImageUtils
import com.xh.photoplus.PPListener
import com.xh.photoplus.bean.RecognizeCutBean
import com.xh.questiontype.utils.InputMethodUtils
import com.xh.view.ToastUtil
import com.xh.xhcore.common.util.XHSPUtil
import com.xh.xhcore.common.util.XHScreenUtil
import com.pribelio.component.base.dialogs.BaseCustomDialog
import com.pribelio.component.base.helper.GsonHelper
import com.pribelio.component.base.log.LogManager
import com.pribelio.component.base.manager.MMKVManager
import com.pribelio.component.base.manager.ViewTaskManager
import com.pribelio.component.base.wrapper.shakeClickNoMsg
import com.pribelio.component.base.wrapper.showToastShort
import com.pribelio.component.base.wrapper.toast
import kotlinx.android.synthetic.main.activity_do_sheet_work.*
import kotlin.math.max
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements IDoSheetWorkView so the presenter can drive this screen. initPresenter builds the
 * presenter from this view and the launching intent.
 */
class DoSheetWorkAct : BaseActivity<IDoSheetWorkView, DoSheetWorkPresenter>(), IDoSheetWorkView {
    companion object {
        const val WORK_LIST = "work_list"
        const val WORK_PARAMS = "work_params"

        private const val PHOTO_EDIT_CODE = 0x23
    }

    override fun initPresenter(): DoSheetWorkPresenter {
        return DoSheetWorkPresenter(this, intent)
    }

    /**
     * The running countdown for timed work. endLimitTimeDown cancels it and sets it to null, and
     * initLimitTimeDown calls endLimitTimeDown before starting a new one, so a restart never
     * leaves two timers ticking.
     */
    private var limitDownTimer: CountDownTimer? = null

    /**
     * Becomes true once the last-minute transition animation has started. After that, each tick
     * only updates the seconds digit.
     */
    private var isChangedViewStyle = false
    /**
     * Set by the presenter through setSaveSubmitFlag. While it is true, onPause skips its own
     * save. onResume resets it to false.
     */
    var isSaveSubmitExam: Boolean = false
    /**
     * Copied from presenter.isCompleted. When true, the sheet is replaced by emptyView, both back
     * paths close the screen directly, and onPause saves nothing.
     */
    private var completed: Boolean = false
    /**
     * The open recording dialog, if there is one. Its own dismiss listener clears this field, and
     * onHideRecordDialog clears it on destroy.
     */
    var recordDialog: RecordDialog? = null
    /// 点击提交按钮退出界面标志
    var isSubmitExamExitFlag = false

    /**
     * Keys of completion-write and arts questions that ocr has already filled. Each recursive pass
     * skips these keys, which is what lets the recursion end.
     */
    val questionIds = mutableListOf<String>()

    /**
     * Assigned first in initView. Used to turn off input suggestions while this screen is in
     * front.
     */
    private lateinit var inputConfig: InputMethodConfig

    /**
     * Order matters here. inputConfig is assigned before anything can reach showCardStructure, and
     * the callbacks are attached to sheetList before initData starts loading, so the first data
     * load already has its listeners.
     */
    override fun initView() {
        super.initView()
        inputConfig = InputMethodConfig.getInstance(this)
        val workName = presenter.getWorkName()
        findViewById<TextView>(R.id.workName).text = workName
        findViewById<TextView>(R.id.tvLimitTitle).text = workName
        // The on-screen back button. If the work is done, it just finishes. With no camera cut
        // results, a controlled exam pops back to the subject-detail, main or more-work-list
        // screens, and other work simply finishes. With cut results, it reopens the photo editor
        // instead of leaving.
        findViewById<ImageView>(R.id.back).shakeClickNoMsg {
            RecordingManager.closeAccessoryPlayer()
            if (completed) {
                finish()
            } else {
                if (presenter.maskResultData.isNullOrEmpty()) {
                    if (presenter?.isControlExam() == true) {
                        val pList = mutableListOf<String>()
                        pList.add(SubjectDetailsActivity::class.java.name)
                        pList.add(MainAct::class.java.name)
                        pList.add(MoreWorkListAct::class.java.name)
                        ViewTaskManager.instance.popToActivities(pList)
                    } else {
                        finish()
                    }
                } else {
                    // 处理一下文本区域
                    val mWorkDataSet = SheetHelper.getWorkDataSet(sheetList)
                    // Each cut result's num is a 1-based question number. It is matched to the
                    // work data whose 0-based sheet question index plus one is equal to it, and
                    // the student's current reply is copied into the result. Example: num "3"
                    // matches index 2. A null num matches nothing.
                    presenter.maskResultData?.forEach { result ->
                        val rp = result.num
                        val data = mWorkDataSet?.firstOrNull { item ->
                            item.getSheetQuestionIndex() + 1 == rp?.toInt()
                        }
                        if (data != null) {
                            result.text = data.getStuReply()
                        }
                    }
                    // Opens the photo editor with the image path (an empty string when it is
                    // null), the total question count and the updated cut results. The completion
                    // lambda is empty, so nothing runs here when the editor returns.
                    CameraRouteManager.toPhotoEditWork(
                        this as Activity,
                        presenter.imgPath ?: "", presenter.getWorkTotalNum(),
                        presenter.maskResultData?.toMutableList()
                            ?: ArrayList<RecognizeCutBean>()
                    ) {

                    }
                }
            }
        }

        // Expands every collapsed group first, so all questions are present in the data set. It
        // then stops accessory audio and hands the current answers to the presenter to count what
        // is still undone.
        submit.shakeClickNoMsg {
            SheetHelper.openAllKnot(sheetList)
            RecordingManager.closeAccessoryPlayer()
            presenter.checkUnDoCount(SheetHelper.getWorkDataSet(sheetList))
        }
        sheetList.setPaintsView(paints_view)
        sheetList.setCallback(object : SheetCallback() {
            override fun onStartRecording(
                bean: SheetQuestionBean,
                success: (SheetRecordingAudioBean) -> Unit
            ) {
                // Hides the keyboard before the recording dialog appears.
                sheetList?.let {
                    InputMethodUtils.hideSoftInput(sheetList)
                }
                RecordingManager.closeAccessoryPlayer()
                val act = this@DoSheetWorkAct
                // The question's maximum recording length is multiplied by 1000 (for example, 60
                // becomes 60000). The success lambda forwards the recorded audio bean back to the
                // list, and canPlayOrShowTips is passed as a check the dialog can call.
                recordDialog = RecordDialog(this@DoSheetWorkAct, bean.recordingMaxDuration * 1000, bean.key, {
                    success(it)
                }, presenter.studentWorkId, {
                    canPlayOrShowTips()
                }).apply {
                    // Clears the field through the captured activity, so a dismissed dialog is not
                    // kept.
                    setOnDismissListener {
                        act.recordDialog = null
                    }
                    show()
                }
            }

            // If playback is allowed, this only stops the accessory player. Otherwise the tip
            // toast is shown.
            override fun onPlayRecording(bean: SheetQuestionBean, path: String) {
                canPlayOrShowTips {
                    RecordingManager.closeAccessoryPlayer()
                }
            }

            // Any touch on the list hides the soft keyboard.
            override fun ontouch() {
                sheetList?.let {
                    InputMethodUtils.hideSoftInput(sheetList)
                }

            }
        })
        initData()
        doSheetFrame.onFocusChangeListener = onFocusChange
    }

    /**
     * Runs playBlock and returns true only when the presenter allows recording playback. Otherwise
     * it shows a toast saying the teacher has turned off overdue playback and returns false. A
     * null presenter also counts as not allowed.
     */
    fun canPlayOrShowTips(playBlock: (() -> Unit)? = null): Boolean {
        val canPlay: Boolean = presenter?.canPlayRecording() == true
        if (canPlay) {
            playBlock?.invoke()
        } else {
            "老师已关闭逾期录音播放".toast()
        }
        return canPlay
    }

    /**
     * A completed work only shows the waiting view and never loads. Otherwise presenter.initData
     * hands back the work data, which starts the time-limit logic.
     */
    private fun initData() {
        completed = presenter.isCompleted
        showWaitView(completed)
        if (completed) {
            return
        }
        presenter.initData {
            initLimitTimeDown(it)
        }
    }

    /**
     * Timed work shows the limit title and remaining time and keeps the screen on. The untimed
     * branch also hides the seconds digit, but it does not clear the keep-screen-on flag.
     */
    fun showTitleView(isLimitWork: Boolean) {
        if (isLimitWork) {
            workName.visibility = View.GONE
            tvLimitTitle.visibility = View.VISIBLE
            tvLimitTime.visibility = View.VISIBLE
            window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            tvLimitTitle.visibility = View.GONE
            tvLimitTime.visibility = View.GONE
            tvDigitSecond.visibility = View.GONE
            workName.visibility = View.VISIBLE
        }
    }

    /**
     * A stored limit of zero means the work is untimed. Otherwise the remaining time is the stored
     * end time minus now; without an end time, it is the limit minus the time elapsed since the
     * stored start. Example: limit 3600, start 1000, now 1600 gives 3600 - 600 = 3000 left.
     */
    fun initLimitTimeDown(workDataSet: Set<SheetWorkData>?) {
        val limitWorkTime =
            XHSPUtil.getInt(Constants.LIMIT_WORK_LIMIT_TIME + presenter.studentWorkId).toLong()
        if (limitWorkTime != 0L) {
            endLimitTimeDown()
            val endTime = XHSPUtil.getLong(Constants.LIMIT_WORK_END_TIME + presenter.studentWorkId)
            val time = CalTimeUtil.getCurrentTime()
            var limitTempTime = 0L
            if (endTime != 0L) {
                limitTempTime = endTime - time
            } else {
                val startTime =
                    XHSPUtil.getLong(Constants.LIMIT_WORK_START_TIME + presenter.studentWorkId)
                limitTempTime = limitWorkTime - (time - startTime)
            }
            // At zero or below, the normal title comes back and the presenter queries the timed
            // work with the current answers. Its callback stops any timer.
            if (limitTempTime <= 0) {
                //说明已经超过限时作业时间
                showTitleView(false)

                presenter.queryLimitWork(workDataSet) {
                    endLimitTimeDown()
                }

            } else {
                showTitleView(true)
                // 说明还没过限时时间,继续做题
                limitDownTimer = LimitTimer(limitTempTime, this).apply {
                    start()
                }
            }
        } else {
            showTitleView(false)
        }
    }

    // 限时作业倒计时
    private class LimitTimer(val millisInFuture: Long, val act: DoSheetWorkAct) :
        CountDownTimer(millisInFuture, 1000) {
        override fun onFinish() {
        }

        override fun onTick(millisUntilFinished: Long) {
            // The formatted time is split by the regex from CommonUtil into hour, minute and
            // second groups. If it does not match, the tick is skipped.
            val formatTime = CalTimeUtil.formatTime(millisUntilFinished)
            try {
                val timeModuleRegex = CommonUtil.getTimeModuleRegex()
                val timeArray = timeModuleRegex.find(formatTime) ?: return
                val hour = timeArray.groupValues[1].toInt()
                val minute = timeArray.groupValues[2].toInt()
                val second = timeArray.groupValues[3].toInt()
                // With hours left, hours and minutes are shown. With only minutes left, minutes
                // and seconds are shown. In the last minute, the seconds are passed on alone.
                // Example: 0 hours, 2 minutes, 5 seconds shows minutes and seconds; 0, 0, 42
                // passes "42".
                when {
                    hour > 0 -> {
                        act.findViewById<TextView>(R.id.tvLimitTime)?.text =
                            "${hour}小时${minute}分"
                    }
                    minute > 0 -> {
                        act.findViewById<TextView>(R.id.tvLimitTime)?.text =
                            "${minute}分钟${second}秒"
                    }
                    else -> {
                        act.changeLimitViewStyle("$second")
                    }
                }
            } catch (e: Exception) {
                // A parse failure is caught and printed, so one bad tick does not stop the timer.
                e.printStackTrace()
            }

        }
    }

    /**
     * Dismisses the dialog only if it is showing, then always drops the reference.
     */
    private fun onHideRecordDialog() {
        recordDialog?.apply {
            if (isShowing) {
                dismiss()
            }
        }
        recordDialog = null
    }

    /**
     * Can be called any number of times. With no timer running, it only keeps the field null.
     */
    fun endLimitTimeDown() {
        limitDownTimer?.cancel()
        limitDownTimer = null
    }

    /**
     * The first call runs a one-time transition. The title and time texts shrink and fade out
     * together over 250 ms, then the seconds digit fades in and grows with an overshoot up to 1.4
     * over 350 ms. Later calls only set the digit text.
     */
    fun changeLimitViewStyle(second: String) {
        if (isChangedViewStyle) {
            findViewById<TextView>(R.id.tvDigitSecond).text = second
            return
        }
        isChangedViewStyle = true
        val titleAlpha = ObjectAnimator.ofFloat(findViewById<TextView>(R.id.tvLimitTitle), "alpha", 1f, 0.5f, 0f)
        titleAlpha.duration = 250
        val titleSx = ObjectAnimator.ofFloat(findViewById<TextView>(R.id.tvLimitTitle), "scaleX", 1f, 0.5f, 0f)
        val titleSy = ObjectAnimator.ofFloat(findViewById<TextView>(R.id.tvLimitTitle), "scaleY", 1f, 0.5f, 0f)
        titleSx.duration = 250
        titleSy.duration = 250

        val cinAlpha = ObjectAnimator.ofFloat(findViewById<TextView>(R.id.tvLimitTime), "alpha", 1f, 0.5f, 0f)
        cinAlpha.duration = 250
        val cinSx = ObjectAnimator.ofFloat(findViewById<TextView>(R.id.tvLimitTime), "scaleX", 1f, 0.5f, 0f)
        val cinSy = ObjectAnimator.ofFloat(findViewById<TextView>(R.id.tvLimitTime), "scaleY", 1f, 0.5f, 0f)
        cinSx.duration = 250
        cinSy.duration = 250

        // The digit is set before the animation so it already shows the right value when it
        // appears.
        findViewById<TextView>(R.id.tvDigitSecond).text = second
        titleAlpha.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // Once the title fade ends, the title and time views are hidden and their alpha is
            // restored to 1. The digit's alpha is reset to 0 before it becomes visible, so its
            // fade-in starts from invisible. Nothing is touched if the activity is finishing.
            override fun onAnimationEnd(animation: Animator) {
                if (this@DoSheetWorkAct.isFinishing) return
                findViewById<TextView>(R.id.tvLimitTitle).visibility = View.GONE
                findViewById<TextView>(R.id.tvLimitTime).visibility = View.GONE
                findViewById<TextView>(R.id.tvLimitTitle).alpha = 1f
                findViewById<TextView>(R.id.tvLimitTime).alpha = 1f
                findViewById<TextView>(R.id.tvDigitSecond).alpha = 0f
                findViewById<TextView>(R.id.tvDigitSecond).visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        val alpha = ObjectAnimator.ofFloat(
            findViewById<TextView>(R.id.tvDigitSecond),
            "alpha",
            0f, 0.5f, 1f
        )
        alpha.duration = 350

        val sx = ObjectAnimator.ofFloat(
            findViewById<TextView>(R.id.tvDigitSecond),
            "scaleX",
            0f, 0.5f, 1f, 1.2f, 1.4f, 1.2f, 1f
        )
        val sy = ObjectAnimator.ofFloat(
            findViewById<TextView>(R.id.tvDigitSecond),
            "scaleY",
            0f, 0.5f, 1f, 1.2f, 1.4f, 1.2f, 1f
        )
        sx.duration = 350
        sy.duration = 350
        AnimatorSet().apply {
            // The six outgoing animators run together with titleAlpha. The three digit animators
            // start when titleAlpha ends.
            this.play(titleAlpha).with(titleSx).with(titleSy).with(cinAlpha).with(cinSx).with(cinSy)
                .before(alpha).before(sx).before(sy)
            start()
        }

    }

    /**
     * Also writes the completed field, and always resets the title to its untimed form. Completed
     * work hides the list and the tools and shows emptyView.
     */
    private fun showWaitView(completed: Boolean) {
        this.completed = completed
        showTitleView(false)
        if (this.completed) {
            emptyView.visibility = View.VISIBLE
            sheetList.visibility = View.GONE
            tools.visibility = View.GONE
        } else {
            emptyView.visibility = View.GONE
            sheetList.visibility = View.VISIBLE
            tools.visibility = View.VISIBLE
        }
    }

    /**
     * Called by the presenter to switch this screen into the completed waiting state.
     */
    override fun showWaitView() {
        showWaitView(true)
    }

    /**
     * Marks the exam in DoExamWorkManager, records the current work type, stops the countdown,
     * logs, and then saves the current answers asynchronously. The callback overrides nothing, so
     * the save result is not handled here.
     */
    override fun toSubmitExam(studentWorkId: String, sheetBean: SheetBean?) {
        val doExamWorkManager = DoExamWorkManager.getInstance()
        doExamWorkManager.canHandYourExam(studentWorkId)
        CommonUtil.setCurrentDoWorkType(studentWorkId, 14)
        endLimitTimeDown()
        val workDataSet = SheetHelper.getWorkDataSet(sheetList)
        LogManager.getInstance().write(
            studentWorkId, "需要上交考试，开始调用保存答题卡考试数据"
        )
        presenter?.asyncSaveWorkData(workDataSet, object : RequestCallback<String>() {}
        )
    }

    /**
     * A retryable error shows a dialog with retry and cancel buttons. Any other error shows a
     * single acknowledge button.
     */
    override fun toShowErrorMsg(isNeedRetry: Boolean, msg: String) {
        if (isNeedRetry) {
            CommonUtil.showTipDialog(
                this,
                R.string.tips,
                msg,
                R.string.retry,
                R.color.green_light,
                R.string.cancel,
                R.color.gray_999,
                BaseCustomDialog.DialogCommonListener()
            )
        } else {
            CommonUtil.showPostiveTipDialog(
                this,
                R.string.tips,
                msg,
                R.string.ok_i_know,
                R.color.green_light,
                BaseCustomDialog.DialogCommonListener()
            )
        }

    }

    /**
     * At most one deletion tip dialog is kept. A showing one is dismissed before a new one
     * replaces it, and onDestroy dismisses it too.
     */
    private var delTipsDialog: BaseCustomDialog? = null
    override fun showDelWorkTips(tips: String, isToHome: Boolean) {
        if (delTipsDialog?.isShowing == true) {
            delTipsDialog?.dismiss()
            delTipsDialog = null
        }
        delTipsDialog = DoExamWorkManager.showExamDeleteDialogTips(
            this,
            tips,
            isToHome
        )
    }

    override fun onCloseActivity() {
        finish()
    }

    override fun setSaveSubmitFlag(isSave: Boolean) {
        isSaveSubmitExam = isSave
    }

    override fun showOpenPhoto(openPhoto: Boolean) {
        sheetList.setOpenPhoto(openPhoto)
    }

    /**
     * Opens the review screen for this work, then closes the answering screen.
     */
    override fun toReview(workList: WorkList) {
        RouteManager.toReviewSheet(this, workList)
        finish()
    }

    override fun toPhoto() {
    }

    /**
     * Tells the student that late submission has been closed. No listener is attached.
     */
    override fun showDialog() {
        CommonUtil.showPostiveTipDialog(
            this,
            0,
            "上交失败，老师已关闭逾期上交",
            R.string.confirm,
            R.color.colorPrimary,
            null
        )
    }

    /**
     * Looks for the first completion-write or arts question that has no text and has not been
     * processed yet. It scrolls to that question, waits in doJob for its holder to produce the
     * handwriting, copies the text from the list's own bean, judges RIGHT only on an exact match
     * with the answer, records the key, and recurses. Example: with A and B pending, pass one
     * fills A, pass two fills B, and pass three finds nothing and runs block.
     */
    override fun ocr(workData: Set<SheetWorkData>?, block: () -> Unit) {
        workData?.forEach {
            if (it is SheetQuestionBean) {
                if ((it.questionType == SheetQuestionType.COMPLETION_WRITE || it.questionType == SheetQuestionType.ARTS) &&
                    !questionIds.contains(it.key) && TextUtils.isEmpty(it.text)
                ) {
                    val pos = SheetHelper.getIndexByQuestionId(sheetList, it.key)
                    if (-1 != pos) {
                        sheetList.scrollToPosition(pos)
                        doJob(pos) {
                            val sheetQuestionBean = SheetHelper.getQuestionById(sheetList, it.key)
                            it.text = sheetQuestionBean?.text
                            it.judgeResult =
                                if (it.answer.equals(it.text)) JudgeResult.RIGHT else JudgeResult.ERROR
                            questionIds.add(it.key)
                            ocr(workData, block)
                        }
                        // Returns right away, so block runs only from the final recursive pass and
                        // never while a question is still pending.
                        return
                    }
                    // A question that is missing from the list is skipped without being recorded,
                    // so later passes skip it the same way.
                    return@forEach
                }
            }
        }
        block.invoke()

    }

    /**
     * Checks every 300 ms until the list has laid out a holder at index, with no limit on retries.
     * Only ArtsHolder and CompletionWriteHolder call block after getPath; for any other holder
     * type, block is not called.
     */
    private fun doJob(index: Int, block: () -> Unit) {
        sheetList.postDelayed({
            val holder = sheetList.findViewHolderForAdapterPosition(index)
            if (holder == null) {
                doJob(index, block)
                return@postDelayed
            } else {
                if (holder is ArtsHolder) {
                    holder.getPath { _, _ ->
                        block.invoke()
                    }
                } else if (holder is CompletionWriteHolder) {
                    holder.getPath { _, _ ->
                        block.invoke()
                    }
                }
            }
        }, 300)
    }

    /**
     * INVISIBLE keeps the button's layout space, and disabling it also blocks clicks while it is
     * hidden.
     */
    override fun showSubmitBtn(show: Boolean) {
        if (show) {
            submit.isEnabled = true
            submit.visibility = View.VISIBLE
        } else {
            submit.isEnabled = false
            submit.visibility = View.INVISIBLE
        }
    }

    override fun getWorkId(): String? {
        return presenter?.workId
    }

    override fun getStudentWorkId(): String? {
        return presenter?.studentWorkId
    }

    override fun getWorkDataSet(): Set<SheetWorkData>? {
        return SheetHelper.getWorkDataSet(sheetList)
    }

    /**
     * Before binding, copies ocrText from each locally recorded DoWorkRecordBean into the question
     * with the same key. This covers questions inside titled groups and top-level questions; other
     * kinds of local data are ignored. The work key and id are set on the list before
     * SheetHelper.setData, so they are present when items bind.
     */
    override fun showCardStructure(sheetBean: SheetBean?, localWorkData: Set<SheetWorkData>?) {
        sheetBean?.let { sbb ->
            inputConfig.updateConfig(BooleanExtras.SUGGESTION_ENABLE, false)
            sbb.titleBeen?.forEach {
                val list = it.questionBeen
                // A group without a question list is skipped.
                if (list == null) return@forEach
                list.forEach { sb ->
                    val key = sb.key
                    val prepareWorkData = localWorkData?.firstOrNull { de ->
                        de.key == key
                    }
                    // Continues with the next question when no recorded bean matches.
                    if (prepareWorkData !is DoWorkRecordBean) return@forEach
                    sb.text = prepareWorkData.ocrText
                }
            }
            sbb.questionBeen?.forEach { sb ->
                val key = sb.key
                val prepareWorkData = localWorkData?.firstOrNull { de ->
                    de.key == key
                }
                if (prepareWorkData !is DoWorkRecordBean) return@forEach
                sb.text = prepareWorkData.ocrText
            }
        }

        sheetList.setWorkKey(getStudentWorkId())
        sheetList.setWorkId(getWorkId())
        SheetHelper.setData(
            sheetList,
            SheetScene.doWork,
            sheetBean,
            localWorkData,
            onEditListener,
            onFocusChange
        )
    }

    /**
     * Each EditText's tag holds its adapter position. Focus is allowed to move on only when the
     * next item, skipping one title row, is another keyboard completion item; otherwise focus is
     * cleared, the keyboard is hidden, and true consumes the action. Example: at position 4 with 6
     * items, if item 5 is a title, 6 is out of range, so the title type stays and focus clears.
     */
    private val onEditListener = TextView.OnEditorActionListener { v, _, _ ->
        val pos = v.tag as Int
        var isClearFocuse = false
        sheetList.adapter?.run {
            val nextTempPos = pos + 1
            if (nextTempPos >= itemCount) {
                isClearFocuse = true
                v.clearFocus()
            }
            if (!isClearFocuse) {
                var nextViewType = getItemViewType(nextTempPos)
                if (nextViewType == ItemBean.Type.SHEET_TITLE.value) {
                    val temppos = nextTempPos + 1
                    if (temppos < itemCount) {
                        nextViewType = getItemViewType(temppos)
                    } else {
                        LogManager.getInstance().write(
                            presenter?.studentWorkId,
                            "指针异常------nextTempPos：" + temppos + " ------ adapter.itemCount：" + itemCount
                        )
                    }
                }
                if (nextViewType != ItemBean.Type.SHEET_COMPLETION_KEYBOARD.value) {
                    isClearFocuse = true
                    v?.clearFocus()
                }
            }

        }
        if (isClearFocuse) {
            if (sheetList != null) {
                InputMethodUtils.hideSoftInput(sheetList)
            }
        }
        return@OnEditorActionListener isClearFocuse
    }
    /**
     * When an EditText gains focus, the caret moves to the end of its text, or to 0 when the text
     * is empty.
     */
    private val onFocusChange = View.OnFocusChangeListener { v, hasFocus ->
        if (hasFocus) {
            if (v != null && v is EditText) {
                v.setSelection(v.text?.length ?: 0)
            }
        }
    }

    /**
     * Converts the unanswered-question list into list entries through LiftUtils. On success, it
     * shows the tip dialog, whose confirm button goes on to submit with the undone count.
     */
    override fun showSubmitDialog(
        data: List<SelectQuestionBean>,
        noCompletedCount: Int,
        workDataSet: Set<SheetWorkData>?
    ) {
        LiftUtils.transformSheetData1(
            presenter?.workId,
            ArrayList(data),
            object : RequestCallback<List<MultiItemEntity>?>() {
                override fun onSuccess(t: List<MultiItemEntity>?) {
                    val isExam = presenter.isExam()
                    HasNoDoSheetWorkTipDialog.getInstance(
                        true,
                        isExam,
                        false,
                        t
                    )
                        .setConfirmListener {
                            submit(noCompletedCount, isExam, workDataSet)
                        }
                        .show(supportFragmentManager)
                }
            })
    }

    /**
     * When questions are still undone, a second confirmation titled for an exam or for homework is
     * shown, and only its confirm submits. With zero undone, the work is submitted at once.
     */
    private fun submit(noCompletedCount: Int, isExam: Boolean, workDataSet: Set<SheetWorkData>?) {
        if (noCompletedCount > 0) {
            AskConfirmAgainDialog.newInstance(this, noCompletedCount).apply {
                setTitleNameId(
                    if (isExam) {
                        R.string.upload_exam
                    } else {
                        R.string.upload_work
                    }
                )
                setPostiveTextId(R.string.confirm_upload)
                setNegativeTextId(R.string.insist_do_work)
                setDialogCommonListener(object : BaseCustomDialog.DialogCommonListener() {
                    override fun onClickConfirm() {
                        presenter.submitWork(workDataSet)
                    }
                })
            }.showDialog()
        } else {
            presenter.submitWork(workDataSet)
        }
    }

    /**
     * Restarts the presenter's timer and turns suggestions off again, because onPause clears the
     * input config. It also resets the submit-save flag.
     */
    override fun onResume() {
        presenter?.starTime()
        super.onResume()
        inputConfig.updateConfig(BooleanExtras.SUGGESTION_ENABLE, false)
        LogManager.getInstance().write(presenter?.studentWorkId, "进入答题卡做题界面")
        isSaveSubmitExam = false
    }


    /**
     * Created on first use and used when adding photos. It scales wide images to the question's
     * available width and writes into the photo at mPhotoPosition only when that index is an
     * existing entry. The item is refreshed either way.
     */
    private val yzyPPListener: PPListener by lazy {
        object : YzyPPListener() {
            override fun onAlbumComplete(paths: List<String>, extra: Any?) {

            }

            override fun onCompleteWarp(
                imgLocalPath: String?,
                extra: Any?,
                widthT: Int,
                heightT: Int
            ) {
                val orignalWidth =
                    SheetItemDecoration.getWidthHeight(1, mSheetBean).x
                val list = mSheetBean?.photoInfo
                var widthTemp = widthT
                var heightTemp = heightT
                //如果大于可用宽度，进行缩放
                if (widthTemp > orignalWidth) {
                    // Example: an image 1000 wide and 500 high with 800 available gives a scale of
                    // 0.8, so the stored size becomes 800 by 400.
                    val widthHeightScale = orignalWidth * 1f / widthTemp
                    ImageUtils.scalePath(imgLocalPath, widthHeightScale)
                    //进行缩放
                    widthTemp = orignalWidth
                    //等比例缩放高度
                    heightTemp = (widthHeightScale * heightT).toInt()
                }
                if (list != null && mPhotoPosition < list.size && mPhotoPosition >= 0) {
                    val sheetPhotoInfo = list[mPhotoPosition]
                    if (sheetPhotoInfo != null) {
                        sheetPhotoInfo.path = imgLocalPath
                        sheetPhotoInfo.imgWidth = widthTemp
                        sheetPhotoInfo.imgHeight = heightTemp
                    }
                }
                SheetHelper.notifyChangeItemById(sheetList, mSheetBean?.id)
            }

        }
    }

    /**
     * Shared state for the photo event in progress, reset on each event. The camera callbacks read
     * these fields later, so a newer event retargets any pending callback.
     */
    private var mPhotoPosition = -1
    private var mSheetBean: SheetQuestionBean? = null
    /**
     * Handles photo actions sent from list items. An unknown question only shows a toast. The
     * paint view is reset and the shared state is pointed at the question before the action runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlePhotoEvent(event: SheetPhotoEvent) {
        val questionId = event.questionId ?: ""
        val item = SheetHelper.getQuestionById(sheetList, questionId)
        if (item == null) {
            showToast("查询不到该题")
            return
        }
        paints_view.onReset(true)
        mPhotoPosition = -1
        mSheetBean = item
        when (event.type) {
            // 添加图片
            0 -> {
                RecordingManager.closeAccessoryPlayer()
                // Adding stops at 10 photos per question.
                if (item.photoInfo != null && item.photoInfo.size >= 10) {
                    ToastUtil.showShort(this, "最多只能添加10次图片哦")
                    return
                }
                RouteManager.toPhotoAnswer(this, yzyPPListener)
            }
            // 删除图片
            1 -> {
                RecordingManager.closeAccessoryPlayer()
                CommonUtil.showNoTitleDialog(
                    this,
                    R.string.delete_sheet_photo,
                    R.string.delete,
                    R.color.color_ff3c34,
                    object : BaseCustomDialog.DialogCommonListener() {
                        override fun onClickConfirm() {
                            super.onClickConfirm()
                            val list = mSheetBean?.photoInfo
                            val position = event.position
                            // The photo is removed only when the position is below the list size.
                            // The list is written back and the item refreshed either way.
                            if (list != null && position < list.size) {
                                list.removeAt(position)
                            }
                            mSheetBean?.setPhotoInfo(list)
                            SheetHelper.notifyChangeItemById(sheetList, mSheetBean?.id)
                        }

                    })
            }
            // 重新编辑图片
            2 -> {
                RecordingManager.closeAccessoryPlayer()
                // Remembering the position lets the editor's callback replace this photo in place
                // instead of adding one.
                mPhotoPosition = event.position
                val list = mSheetBean?.photoInfo
                val position = event.position
                if (list != null && position < list.size) {
                    val info: SheetPhotoInfo? = list[position]
                    RouteManager.toPhotoEditAct(this, info?.path, object : YzyPPListener() {
                        override fun onAlbumComplete(paths: List<String>, extra: Any?) {
                        }

                        override fun onCompleteWarp(
                            imgLocalPath: String?,
                            extra: Any?,
                            widthT: Int,
                            heightT: Int
                        ) {
                            // Same scaling as the add listener: images wider than the available
                            // width are shrunk on disk, and the height is scaled by the same
                            // ratio.
                            val orignalWidth = SheetItemDecoration.getWidthHeight(1, mSheetBean).x
                            val photoList = mSheetBean?.photoInfo
                            var widthTemp = widthT
                            var heightTemp = heightT
                            //如果大于可用宽度，进行缩放
                            if (widthTemp > orignalWidth) {
                                val widthHeightScale = orignalWidth * 1f / widthTemp
                                ImageUtils.scalePath(imgLocalPath, widthHeightScale)
                                //进行缩放
                                widthTemp = orignalWidth
                                //等比例缩放高度
                                heightTemp = (widthHeightScale * heightT).toInt()
                            }
                            if (photoList != null && mPhotoPosition < photoList.size && mPhotoPosition >= 0) {
                                val sheetPhotoInfo = photoList[mPhotoPosition]
                                if (sheetPhotoInfo != null) {
                                    sheetPhotoInfo.path = imgLocalPath
                                    sheetPhotoInfo.imgWidth = widthTemp
                                    sheetPhotoInfo.imgHeight = heightTemp
                                }
                            }
                            SheetHelper.notifyChangeItemById(sheetList, mSheetBean?.id)
                        }

                    })
                }
            }
            // 查看图片
            3 -> {
                RecordingManager.closeAccessoryPlayer()
                val paths = event.paths
                // Viewing needs at least one path. The event's position selects the image to open
                // first.
                if (Utils.isListEmpty(paths)) {
                    showToast("查看图片时，图片不能为空哦")
                    return
                }
                ReviewImageAct.toReviewImage(this, event.position, event.paths, "查看图片", "")
            }
        }
    }

    /**
     * Appends a new photo to the current question. A null path is ignored, and a missing or zero
     * size only shows a toast. Wide images are scaled down to maxWidth. Each entry also stores
     * maxWidth and the longer side of the screen. The default maxWidth is read from mSheetBean at
     * call time.
     */
    fun handlePhoto(
        path: String?,
        widthT: Int?,
        heightT: Int?,
        maxWidth: Int = SheetItemDecoration.getWidthHeight(1, mSheetBean).x
    ) {
        if (path == null) {
            return
        }
        var heightTemp = heightT ?: 0
        var widthTemp = widthT ?: 0
        var list = mSheetBean?.photoInfo
        if (widthTemp == 0 || heightTemp == 0) {
            showToast("图片信息必须包含高宽信息")
            return
        }
        // A question with no photo list gets a new one, which is then written back with
        // setPhotoInfo.
        if (list == null) {
            list = ArrayList()
        }
        //如果大于可用宽度，进行缩放
        if (widthTemp > maxWidth) {
            val widthHeightScale = maxWidth * 1f / widthTemp
            ImageUtils.scalePath(path, widthHeightScale)
            //进行缩放
            widthTemp = maxWidth
            //等比例缩放高度
            heightTemp = (widthHeightScale * heightTemp).toInt()
        }
        list.add(
            SheetPhotoInfo(
                path,
                widthTemp,
                heightTemp,
                maxWidth,
                max(
                    XHScreenUtil.getScreenWidth(),
                    XHScreenUtil.getScreenHeight()
                )
            )
        )
        mSheetBean?.setPhotoInfo(list)
        SheetHelper.notifyChangeItemById(sheetList, mSheetBean?.id)
    }

    /**
     * Stops the timer and saves the time used unless the presenter reports that submit was
     * clicked. Unless a save-for-submit is in progress or the work is done, progress is then saved
     * in one of two ways. Cut results get the current replies and are stored as CameraSheetParams
     * JSON in MMKV under the student work id plus "_work". Otherwise the answers go to
     * presenter.saveWorkData, and a failure is toasted and logged.
     */
    override fun onPause() {
        if (presenter != null && !presenter.clickSubmit()) {
            presenter?.stopTime()
            presenter?.saveUseTime()
        }
        if (!isSaveSubmitExam && !completed) {//没有点击保存上交考试 && 并不是完成状态
            if (!presenter.maskResultData.isNullOrEmpty()) {
                // 处理一下文本区域
                val mWorkDataSet = SheetHelper.getWorkDataSet(sheetList)
                presenter.maskResultData?.forEach { result ->
                    val rp = result.num
                    val data = mWorkDataSet?.firstOrNull { item ->
                        item.getSheetQuestionIndex() + 1 == rp?.toInt()
                    }
                    if (data != null) {
                        result.text = data.getStuReply()
                    }
                }
                MMKVManager.put(
                    presenter.studentWorkId + "_work",
                    GsonHelper.toJson(
                        CameraSheetParams(
                            presenter.imgPath ?: "", presenter.imgUrl ?: "",
                            presenter.maskResultData ?: ArrayList<RecognizeCutBean>()
                        )
                    )
                )
            } else {
                // 保存答题卡数据
                presenter?.saveWorkData(
                    SheetHelper.getWorkDataSet(sheetList),
                    object : RequestCallback<String>() {
                        override fun onFail(
                            code: Int,
                            msg: String?,
                            httpMsg: String?,
                            tip: String?
                        ) {
                            val showTip = "保存答题卡做题数据失败，$tip"
                            showTip.showToastShort()
                            LogManager.getInstance().write(
                                presenter?.studentWorkId,
                                showTip
                            )
                        }
                    })
            }
        }
        // After saving, accessory audio stops and the input config is cleared; onResume turns
        // suggestions off again.
        super.onPause()
        RecordingManager.closeAccessoryPlayer()
        InputMethodConfig.getInstance(this).clearConfig()
        LogManager.getInstance().write(presenter?.studentWorkId, "离开答题卡做题")
    }

    /**
     * Dismisses the deletion dialog before the base teardown. The exam state is kept only when the
     * screen was left through submit. Presenter callbacks, the countdown and the recording dialog
     * are all released, and the recording play position is cleared.
     */
    override fun onDestroy() {
        if (delTipsDialog?.isShowing == true) {
            delTipsDialog?.dismiss()
        }
        super.onDestroy()
        if (!isSubmitExamExitFlag) {
            DoExamWorkManager.getInstance().removeExamState(presenter.studentWorkId)
        }
        presenter?.removeCallbacks()
        endLimitTimeDown()
        onHideRecordDialog()
        LogManager.getInstance().write(presenter?.studentWorkId, "退出答题卡做题界面")
        delTipsDialog = null
        RecordingManager.clearRecordingPlayPosition()
    }

    override fun getLayoutResId(): Int = R.layout.activity_do_sheet_work

    // 监听 activity 生命周期回调中的窗口焦点改变事件
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * The system back key does nothing until the work is completed. While the work is unfinished,
     * only the on-screen back button leaves.
     */
    override fun onBackPressed() {
        if (completed) //如果已经提交了作业或考试那么点击返回按钮就直接关闭当前界面
            super.onBackPressed()
    }

    override fun useEventBus(): Boolean {
        return true
    }

    //EvBus事件通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowProgress(event: ShowProgressEvent) {
        showProgress(event.text, false)
    }

    /**
     * When an exam-end event matches this work's id, the current answers are submitted at once,
     * without any confirmation dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun examEnd(event: ExamEndEvent) {
        presenter?.run {
            if (workId == event.workId) {
                presenter.submitWork(SheetHelper.getWorkDataSet(sheetList))
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHideProgress(event: HideProgressEvent) {
        hideProgress()
    }

    /**
     * Treats any gap between the decor view's height and the bottom of the visible frame as the
     * soft keyboard being shown.
     */
    private fun isSoftShowing(): Boolean {
        //获取当前窗口的高度
        val screenHeight = window.decorView.height
        //获取窗口可见区域
        val rect = Rect()
        window.decorView.getWindowVisibleDisplayFrame(rect)
        //可见区域底部与窗口高度不一致说明软键盘已弹出
        val diff = screenHeight - rect.bottom
        return diff != 0
    }
}
