/*
 * Shows a student's answer sheet for review and revision. The student can play and record audio,
 * open parsing resources and attachments, and draw with a violet pen. initView wires the buttons
 * and the sheet list's callback, then asks the presenter to load the sheet. Results come back
 * through the view-interface overrides: showSheetData, showAttachMents, showSubmitDialog and
 * submitSuccess. Leaving the screen goes through saveData, and the screen closes only after the
 * save succeeds; uploading goes through a revision-count check and a confirm dialog. The shared
 * accessory audio player is closed before most interactions and on pause, so two sounds never
 * overlap.
 */
package com.xh.acldstu.module.answersheet.ui.impl

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.xh.acldlib.bean.AttachData
import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.image.ResourceCenterActivity
import com.xh.acldlib.image.ReviewImageAct
import com.xh.acldlib.sheet.SheetCallback
import com.xh.acldlib.sheet.SheetHelper
import com.xh.acldlib.sheet.SheetWorkData
import com.xh.acldlib.sheet.bean.SheetBean
import com.xh.acldlib.sheet.bean.SheetParsingBean
import com.xh.acldlib.sheet.bean.SheetParsingCwpBean
import com.xh.acldlib.sheet.bean.SheetParsingPhotoBean
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetQuestionType
import com.xh.acldlib.sheet.bean.SheetRecordingAudioBean
import com.xh.acldlib.sheet.bean.SheetScene
import com.xh.acldlib.sheet.event.SheetPhotoEvent
import com.xh.acldlib.sheet.helper.SheetParsingDataViewHelper
import com.xh.acldlib.utils.Utils
import com.xh.acldlib.widget.AttachView
import com.xh.acldlib.widget.RecordDialog
import com.xh.acldstu.R
import com.xh.acldstu.base.BaseActivity
import com.xh.acldstu.bean.SelectQuestionBean
import com.xh.acldstu.eventbus.HideProgressEvent
import com.xh.acldstu.eventbus.ShowProgressEvent
import com.xh.acldstu.manager.DoExamWorkManager
import com.xh.acldstu.manager.RecordingManager
import com.xh.acldstu.manager.RouteManager
import com.xh.acldstu.module.answersheet.bean.ReviewSheetBean
import com.xh.acldstu.module.answersheet.presenter.impl.ReviewSheetPresenter
import com.xh.acldstu.module.answersheet.ui.IReviewSheetView
import com.xh.acldstu.module.work.utils.ScoreUtil
import com.xh.acldstu.utils.CommonUtil
import com.xh.acldstu.utils.LiftUtils
import com.xh.acldstu.widget.dialogs.SheetReviseDialog
import com.xh.acldstu.widget.dialogs.popup.ShowAnswersPopup
import com.xh.questiontype.constants.QTConstants
import com.xh.questiontype.ext.ViewExt.gone
import com.xh.questiontype.ext.ViewExt.visible
import com.pribelio.component.base.dialogs.BaseCustomDialog
import com.pribelio.component.base.helper.HtmlUrlHelper
import com.pribelio.component.base.log.LogManager
import com.pribelio.component.base.wrapper.shakeClickNoMsg
import kotlinx.android.synthetic.main.activity_review_sheet.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.Locale

/**
 * 查看答题卡
 */
class ReviewSheetAct : BaseActivity<IReviewSheetView, ReviewSheetPresenter>(), IReviewSheetView {

    /**
     * String keys for Intent extras plus a result code; the launching intent is passed whole to
     * the presenter in initPresenter.
     */
    companion object {
        const val WORK_VERSION = "workVersion"
        const val IS_EXAM_SHEET = "isExamSheet" //是否是考试
        const val IS_OPEN_ANSWER = "isOpenAnswer"

        const val IS_NEED_NIMING = "is_need_niming" //是否需要匿名
        const val SHEET_CARD_NAME = "sheet_card_name"
        const val SHEET_CARD_ID = "sheet_card_id"
        const val WORK_ID = "work_id"

        const val STUDENT_WORK_ID = "student_work_id"

        const val SUCCESS_CODE = 100

        //是否面批批改
        const val IS_EMEND_OPEN = "is_emend_open"

        //是否需要面批订正
        const val IS_NEED_EMEND = "need_emend"
    }

    /**
     * 显示答案弹窗
     */
    private var showAnswerPopup: ShowAnswersPopup? = null

    /**
     * 重新创建考试删除的dialog
     */
    private var delTipsDialog: BaseCustomDialog? = null

    /**
     * Attachments shown under the sheet; showAttachMents appends to this list, and notifyAttachs
     * rebuilds every view from the whole list.
     */
    private val attachMents = mutableListOf<AttachData>()

    /**
     *  创建本页面的 presenter
     */
    override fun initPresenter(): ReviewSheetPresenter {
        return ReviewSheetPresenter(intent)
    }

    override fun initView() {
        super.initView()

        // Back stops playback and then saves; finish() runs only in onSuccess, so a failed save
        // keeps the student on this screen with the error shown.
        ivBack.shakeClickNoMsg {
            RecordingManager.closeAccessoryPlayer()
            //关闭之前先保存数据
            saveData(object : RequestCallback<String?>() {
                override fun onSuccess(t: String?) {
                    LogManager.getInstance().write(presenter.studentWorkId, "保存答题卡订正数据成功")
                    finish()
                }

                override fun onFail(messages: Array<String>) {
                    requestFailed(*messages)
                    LogManager.getInstance().write(presenter.studentWorkId, "保存答题卡订正数据失败")
                }
            })
        }

        // Passes the sheet's current work data to the presenter's unrevised-count check; the
        // confirm dialog built in showSubmitDialog is the next step of uploading.
        tv_upload.shakeClickNoMsg {
            RecordingManager.closeAccessoryPlayer()
            presenter.checkUnReviseCount(SheetHelper.getWorkDataSet(list))
        }

        tvWorkName.text = presenter.getWorkName()
        // Only starts loading; the sheet list stays empty until showSheetData receives the
        // response.
        presenter.getSheetData()

        list.setCallback(object : SheetCallback() {

            /**
             * 点击多选题列表弹出的查看答案
             */
            override fun onChoiceMoreClickListener(view: View, stuReply: String) {
                RecordingManager.closeAccessoryPlayer()
                // The popup is created on first use and then reused, only refilled with the tapped
                // question's reply.
                if (showAnswerPopup == null) showAnswerPopup = ShowAnswersPopup(this@ReviewSheetAct)
                showAnswerPopup?.setContent(stuReply)?.show(view)
            }

            override fun displayBoard(
                topicNo: Int,
                index: Int,
                threeIndex: Int,
                questionType: SheetQuestionType,
                map: Map<String, Boolean>?
            ) {
                RecordingManager.closeAccessoryPlayer()
                // Opens the answer-list screen, passing the tapped question's position (topic,
                // index, third-level index), its type and the optional map unchanged, together
                // with the presenter's work context.
                RouteManager.toSheetShowAnswerListAct(
                    this@ReviewSheetAct,
                    presenter.studentWorkId,
                    presenter.workId,
                    presenter.isExamSheet,
                    topicNo,
                    index,
                    threeIndex,
                    presenter.workVersion,
                    map,
                    presenter.isSupportSmallTopic,
                    presenter.niming,
                    questionType)
            }

            override fun onPlayRecording(bean: SheetQuestionBean, path: String) {
                RecordingManager.onPlayRecording(this@ReviewSheetAct, presenter?.studentWorkId, bean, path) //播放录音
            }

            override fun onStartRecording(
                bean: SheetQuestionBean,
                success: (SheetRecordingAudioBean) -> Unit
            ) {
                RecordingManager.closeAccessoryPlayer()
                // recordingMaxDuration is in seconds and RecordDialog takes milliseconds, e.g. 60
                // becomes 60000; the file path is registered with RecordingManager before the list
                // receives the result.
                RecordDialog(this@ReviewSheetAct, (bean.recordingMaxDuration * 1000).toLong(),
                    bean.key, {
                        //录音成功回调，记录录音文件路径
                        RecordingManager.addRecordingFilePath(it.url)
                        success(it)
                    }
                    , presenter.studentWorkId).show()
            }

            override fun shotView(view: View, bean: SheetQuestionBean) {
                presenter.shotView(view, bean, this@ReviewSheetAct)
            }


            /**
             * 播放解析中的 cwp 资源
             */
            override fun playParsingCwp(
                cwp: SheetParsingCwpBean,
                parsingBean: SheetParsingBean
            ) {
                super.playParsingCwp(cwp, parsingBean)
                SheetParsingDataViewHelper.playParsingCwp(
                    presenter,
                    this@ReviewSheetAct,
                    cwp,
                    parsingBean
                )
            }

            /**
             * 查看大图
             */
            override fun playParsingPhoto(
                photoList: List<SheetParsingPhotoBean>,
                parsingBean: SheetParsingBean,
                canEdit: Boolean
            ) {
                SheetParsingDataViewHelper.playParsingPhoto(
                    this@ReviewSheetAct,
                    photoList,
                    parsingBean,
                    canEdit
                )
            }
        })
        // The list draws through paintView, so the colour and the link must be set before the
        // student starts annotating.
        paintView.setColor(QTConstants.PenColor.VIOLET)
        list.setPaintsView(paintView)
        // The annotation layout appears only when the answer is not "published but uncorrected"
        // and both emend flags are true; a null flag counts as false here.
        if (presenter.isPublishAnswerAndUnCorrect == true){//答案已公布但暂未批改
            paintLayout.gone()
        }else{
            if (presenter.isEmendOpen && presenter.isNeedEmend) {
                paintLayout.visible()
            } else {
                paintLayout.gone()
            }
        }
        notifyAttachs()
    }

    /**
     * 通知附件UI列表
     */
    private fun notifyAttachs() {
        // Clearing first keeps repeated calls from stacking duplicate rows.
        ll_attachs.removeAllViews()
        if (Utils.isListEmpty(attachMents)) return
        var rootView = LinearLayout(this)
        rootView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        rootView.orientation = LinearLayout.HORIZONTAL
        // Attachments are laid out in rows of three: a row is added once it holds three views, and
        // the last row is added after the loop, so 7 attachments give rows of 3, 3 and 1, and
        // exactly 3 give a single row.
        attachMents.forEach { data ->
            val view = AttachView(this)
            view.setData(data)
            view.shakeClickNoMsg {
                data ?: return@shakeClickNoMsg
                // A missing resourceId is sent as an empty string; the resolved path opens
                // ResourceCenterActivity under the extra "PATH".
                HtmlUrlHelper.useResourceDetail(data.resourceId ?: "") { path ->
                    startActivity(Intent(this, ResourceCenterActivity::class.java).apply {
                        putExtra("PATH", path)
                    })
                }
            }
            if (rootView.childCount == 3) {
                ll_attachs.addView(rootView)

                rootView = LinearLayout(this)
                rootView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                rootView.orientation = LinearLayout.HORIZONTAL
            }
            rootView.addView(view)
        }
        ll_attachs.addView(rootView)
        ll_attachs.invalidate()
    }

    override fun onBackPressed() {
        // Routing system back through the back button means it also saves before closing.
        ivBack.performClick()
    }

    /**
     * 保存数据
     */
    private fun saveData(callback: RequestCallback<String?>) {
        // With no work data there is nothing to save, so the screen closes at once without calling
        // the callback; otherwise the data is fetched again for the save call.
        val workData = SheetHelper.getWorkDataSet(list)
        if (workData == null) {
            LogManager.getInstance().write(presenter.studentWorkId, "saveWorkData 作业数据为空：workData = $workData")
            finish()
            return
        }
        presenter?.saveWorkData(SheetHelper.getWorkDataSet(list), callback)
    }

    override fun showAttachMents(list: List<AttachData>) {
        this.attachMents.addAll(list)
        notifyAttachs()
    }

    override fun getWorkId() = presenter?.workId

    override fun showSheetData(t: SheetBean?, t1: ReviewSheetBean?, workId: String) {
        if (t == null) return
        if (t1 == null) return

        // A handInType of 1 in the response wins; any other value falls back to the presenter's,
        // e.g. response 0 with presenter 1 still shows the absent label.
        val handInType = when (t1.handInType) {
            1 -> t1.handInType
            else -> presenter.handInType
        }

        // While the answer is published but not yet corrected, no score, absence label or total is
        // shown.
        if (presenter.isPublishAnswerAndUnCorrect == true){//答案已公布但暂未批改
            tv_mp_score.visibility = View.INVISIBLE
            tvExamAbsent.visibility = View.INVISIBLE
            tv_total_score.gone()
        }else{
            /**
             * handInType 为 1 时显示缺考
             */
            if (handInType == 1) {
                tv_mp_score.visibility = View.INVISIBLE
                tvExamAbsent.visibility = View.VISIBLE
            } else {
                tv_mp_score.text = CommonUtil.formatScore(t1.score, false, workId)
                tv_mp_score.visibility = View.VISIBLE
                tvExamAbsent.visibility = View.INVISIBLE
            }
            tv_total_score.visible()
            tv_total_score.text = String.format("(总分%s分)", ScoreUtil.getScoreText(t1.totalScore))
        }

        // Scanned topics become the set of work data restored into the list; a null or empty list
        // leaves the set empty and is only logged.
        val set = mutableSetOf<SheetWorkData>()
        val setStuScanTopics = t1.stuScanTopics
        if (!Utils.isListEmpty(setStuScanTopics)) {
            setStuScanTopics?.let { set.addAll(it) }
        } else {
            LogManager.getInstance()
                    .write(workId, "stuScanTopics 数据为空或为null")
        }

        // Keys and the published-unscored flag are given to the list before setData so that it
        // renders with them.
        list.setWorkKey(presenter?.studentWorkId)
        list.setWorkId(presenter?.workId)
        list.setPublishAnswerAndUnCorrect(presenter?.isPublishAnswerAndUnCorrect ?: false)
        SheetHelper.setData(list, SheetScene.lookWork, t, set, presenter.isEmendOpen, presenter.isNeedEmend)
    }

    override fun openAnswer(showAnswer: Boolean) {
        list.setShowAnswer(showAnswer)
    }

    override fun showSubmitDialog(
        data: MutableList<SelectQuestionBean>,
        noCompletedCount: Int,
        workDataSet: Set<SheetWorkData>?
    ) {
        // The selected questions are converted into multi-item entries for the revision dialog,
        // and the dialog is built only when that conversion succeeds.
        LiftUtils.transformSheetData1(presenter?.workId, ArrayList(data), object : RequestCallback<List<MultiItemEntity>>() {
            override fun onSuccess(t: List<MultiItemEntity>) {
                val dialog = SheetReviseDialog(this@ReviewSheetAct, t)
                // Title example: 0 unfinished shows "已订完", while 2 shows "还有2题未订正".
                dialog.setTitleNameText(
                        if (noCompletedCount == 0) "已订完"
                        else String.format(Locale.CHINESE, "还有%d题未订正", noCompletedCount)
                )

                // With unfinished questions the dialog gets a single "继续订正" button.
                if (noCompletedCount != 0) dialog.setSingleButton("继续订正")
                dialog.setDialogCommonListener(object : BaseCustomDialog.DialogCommonListener() {
                    override fun onClickConfirm() {
                        // Confirm uploads the work data only when every question has been revised.
                        if (noCompletedCount == 0) presenter.upLoad(workDataSet)
                    }
                })
                dialog.showDialog()

            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlePhotoEvent(event: SheetPhotoEvent) {
        // Only type 3 (view large image) is handled here; an empty path list shows a toast instead
        // of opening the viewer.
        if (event.type == 3) {//查看大图
            if (Utils.isListEmpty(event.paths)) {
                showToast("查看图片时，图片不能为空哦")
                return
            }
            ReviewImageAct.toReviewImage(
                this@ReviewSheetAct,
                event.position,
                event.paths,
                "查看图片",
                ""
            )
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowProgress(event: ShowProgressEvent) {
        showProgress(event.text, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHideProgress(event: HideProgressEvent) {
        hideProgress()
    }


    /**
     * Returning true opts this screen into the EventBus handlers above.
     */
    override fun useEventBus() = true

    override fun toShowErrorMsg(isNeedRetry: Boolean, msg: String) {
        if (isNeedRetry) {
            CommonUtil.showTipDialog(this, R.string.tips, msg,
                R.string.retry, R.color.green_light, R.string.cancel, R.color.gray_999,
                object : BaseCustomDialog.DialogCommonListener() {
                    override fun onClickConfirm() {
                    }
                })
        } else {
            CommonUtil.showPostiveTipDialog(
                this, R.string.tips, msg,
                R.string.ok_i_know, R.color.green_light, BaseCustomDialog.DialogCommonListener()
            )
        }
    }

    override fun showDelWorkTips(tips: String, isToHome: Boolean) {
        // An open deletion tip is closed before a new one is shown, so at most one is on screen.
        if (delTipsDialog != null && delTipsDialog!!.isShowing) {
            delTipsDialog?.dismiss()
            delTipsDialog = null
        }
        delTipsDialog = DoExamWorkManager.showExamDeleteDialogTips(this, tips, isToHome)
    }


    override fun getLayoutResId() = R.layout.activity_review_sheet

    override fun onPause() {
        super.onPause()
        // Leaving the foreground stops attachment playback.
        RecordingManager.closeAccessoryPlayer()
    }

    override fun onDestroy() {
        // The deletion dialog is dismissed before the window goes away.
        if (delTipsDialog != null && delTipsDialog!!.isShowing) {
            delTipsDialog?.dismiss()
        }
        super.onDestroy()
        // Clears the saved playback position so the next screen starts its recordings from the
        // beginning.
        RecordingManager.clearRecordingPlayPosition() //清除录音播放位置
    }

    override fun submitSuccess() {
        // Tells the caller the revision was uploaded before closing.
        setResult(Activity.RESULT_OK)
        finish()
    }

}
