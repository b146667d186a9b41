/*
 * Runs the screen that submits a student's work with no proofreading step and shows how the upload
 * is going. The presenter is built from the student work id passed in the intent. It reports
 * progress through updateUploadState using codes 13 (uploading, which also starts tryUploadWork),
 * 14 (failed, which shows the upload button again) and 15 (submitted). When the submit model asks
 * for OCR proofreading through getCall, the continuation is stored in nextOCRRProof and the proof
 * screen is opened. onActivityResult then passes that continuation to the helper and clears it.
 */
package com.xh.acldstu.module.work.v4.ui.impl

import android.content.Intent
import android.view.View
import com.xh.acldstu.R
import com.xh.acldstu.base.BaseActivity
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.manager.DoExamWorkManager
import com.xh.acldstu.manager.RouteManager
import com.xh.acldstu.module.work.v4.helper.DoWorkAiOCRProofHelper
import com.xh.acldstu.module.work.v4.presenter.impl.NoProofreadWaitPresenterV4
import com.xh.acldstu.module.work.v4.ui.INoProofreadWaitViewV4
import com.xh.acldstu.module.work.v5.model.impl.SubmitDataModelV5
import com.xh.acldstu.utils.CommonUtil
import com.xh.xhcore.common.base.XhBasePresenter
import com.pribelio.component.base.dialogs.BaseCustomDialog
import com.pribelio.component.base.log.LogManager
import com.pribelio.widget.question.ai.bean.AiScoreReq
import kotlinx.android.synthetic.main.activity_no_proofread_wait.*

class NoProofreadWaitActV4 : BaseActivity<INoProofreadWaitViewV4, XhBasePresenter<INoProofreadWaitViewV4>>(), INoProofreadWaitViewV4 {

    private var studentWorkId: String? = null
    // Holds the continuation from goOCRRProofPage until the proof screen returns; it is reset to
    // null after every activity result.
    private var nextOCRRProof: (() -> Unit)? = null
    private var delTipsDialog: BaseCustomDialog? = null

    override fun initPresenter(): XhBasePresenter<INoProofreadWaitViewV4> {
        return createNoProofreadPresenter()
    }

    fun createNoProofreadPresenter(): NoProofreadWaitPresenterV4 {
        // studentWorkId is assigned only here, so it stays null until the presenter is created. A
        // missing extra also leaves it null, and that null is passed to the presenter and to every
        // log call.
        studentWorkId = intent.getStringExtra(STUDENT_WORK_ID)
        return NoProofreadWaitPresenterV4(studentWorkId, this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_no_proofread_wait
    }

    override fun initView() {
        super.initView()
        tv_upload_work.background = CommonUtil.generateDrawable(R.color.green_light, 50)
        ivBack.setOnClickListener { finish() }
        tv_upload_work.setOnClickListener {
            LogManager.getInstance().write(
                studentWorkId,
                "$TAG 点击【上交作业】按钮"
            )
            // Re-enters state 13, which hides this button again and starts another upload attempt.
            updateUploadState(13, null)
        }

        //显示状态
        val workInfo = (presenter as NoProofreadWaitPresenterV4).getWorkInfo()
        //显示作业名称
        tvWorkName.text = workInfo?.name
        val workType = workInfo?.doWorkType
        LogManager.getInstance().write(
            studentWorkId,
            "$TAG 进入无校对上交界面，准备交作业，doWorkType = $workType"
        )

        //未知或上交失败时重新进入上交流程
        val initState: Int =
            if (workType == null || workType == 14) {
                13
            } else {
                workType
            }
        // If doWorkType is null or 14, the state is 13, so a previous failure restarts the upload.
        // A value of 15 shows success without uploading. Any other value matches no branch of
        // updateUploadState, so the views stay as the layout defines them.
        updateUploadState(initState, null)
    }

    override fun updateUploadState(doWorkType: Int?, msg: String?) {
        // Codes other than 13, 14 and 15, including null, leave the screen unchanged.
        when (doWorkType) {
            13 -> {
                //显示作业图片上传中...
                tv_upload_work.visibility = View.GONE
                update_state.text = "作业上交中，请稍后…"
                icon.setImageResource(R.mipmap.ic_empty_homework_to_be_marked)
                LogManager.getInstance().write(
                    studentWorkId,
                    "$TAG updateUploadState 作业上交中，请稍后…"
                )
                //开启上传作业流程
                (presenter as NoProofreadWaitPresenterV4).tryUploadWork()
            }
            14 -> {
                //显示作业上传失败
                tv_upload_work.visibility = View.VISIBLE
                // A null or empty msg falls back to the default failure text. The log below reads
                // the text back from the view, so it records exactly what was shown.
                update_state.text = if (msg.isNullOrEmpty()) "上交失败，请稍后重试" else msg
                icon.setImageResource(R.mipmap.ic_failed)
                LogManager.getInstance().write(
                    studentWorkId,
                    "$TAG 作业上交失败===>${update_state.text}"
                )
            }
            15 -> {
                //提交成功
                tv_upload_work.visibility = View.GONE
                update_state.text = "作业上交成功，请等待老师批改"
                icon.setImageResource(R.mipmap.ic_succeed)
                LogManager.getInstance().write(
                    studentWorkId,
                    "$TAG 作业上交成功，请等待老师批改"
                )
            }
        }
    }

    override fun toShowErrorMsg(isNeedRetry: Boolean, msg: String?) {
        // isNeedRetry chooses between a two-button retry/cancel dialog and a single acknowledge
        // dialog, both showing msg.
        if (isNeedRetry) {
            CommonUtil.showTipDialog(this,R.string.tips, msg,
                R.string.retry,R.color.green_light,
                R.string.cancel,R.color.gray_999,
                object:BaseCustomDialog.DialogCommonListener(){
                    override fun onClickConfirm() {
                    }
                })
        }else{
            CommonUtil.showPostiveTipDialog(
                this, R.string.tips, msg,
                R.string.ok_i_know, R.color.green_light, BaseCustomDialog.DialogCommonListener()
            )
        }
    }

    override fun showDelWorkTips(tips: String, isToHome: Boolean) {
        // Any delete dialog still showing is dismissed first, so repeated calls replace it instead
        // of stacking dialogs.
        if (delTipsDialog != null && delTipsDialog!!.isShowing()) {
            delTipsDialog?.dismiss()
            delTipsDialog = null
        }
        delTipsDialog = DoExamWorkManager.showExamDeleteDialogTips(
            this@NoProofreadWaitActV4,
            tips, isToHome
        )
        LogManager.getInstance().write(
            studentWorkId,
            "$TAG showDelWorkTips 显示作业已被删掉的弹窗"
        )
    }

    override fun toReview(workList: WorkList) {
        val workId = workList.studentWorkId
        // Opens the work details for the student work id taken from workList, passing an empty
        // string as the third argument, then closes this screen.
        RouteManager.toWorkDetailsV5(this, workId, "")
        finish()
    }

    override fun showDialog() {
        CommonUtil.showPostiveTipDialog(
            this@NoProofreadWaitActV4, 0,
            "上交失败，老师已关闭逾期上交", R.string.confirm, R.color.colorPrimary, null
        )
    }

    override fun getCall(): SubmitDataModelV5.Call? {
        return object : SubmitDataModelV5.Call {
            override fun goOCRRProofPage(
                workKey: String,
                result: List<AiScoreReq>,
                next: () -> Unit
            ) {
                // Stored so that onActivityResult can hand it to the helper when the proof screen
                // returns.
                nextOCRRProof = next
                val workInfo = (presenter as NoProofreadWaitPresenterV4).getWorkInfo()
                // Falls back to subject 3 when the work info or its subject is null.
                DoWorkAiOCRProofHelper.startProof(
                    this@NoProofreadWaitActV4,
                    workKey,
                    workInfo?.subject?:3,
                    result
                )
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The helper decides whether the stored continuation runs; a true result means
        // proofreading was left, so this screen closes (after 重拍, on do-work).
        if(DoWorkAiOCRProofHelper.onActivityResult(requestCode, resultCode, data, nextOCRRProof)){
            if (resultCode == DoWorkOCRProofAct.RESULT_RETAKE) RouteManager.toDoWorkV4(this, studentWorkId)
            //校对完成
            finish()
        }
        // Cleared after every result, whatever the request code, so an old continuation cannot be
        // run by a later result.
        nextOCRRProof = null
    }

    override fun onResume() {
        super.onResume()
        LogManager.getInstance().write(
            studentWorkId,
            "$TAG onResume 进入无校对上交界面"
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissed here so the delete dialog does not outlive the activity that owns it.
        delTipsDialog?.dismiss()
        delTipsDialog = null
        LogManager.getInstance().write(
            studentWorkId,
            "$TAG onDestroy 离开无校对上交界面"
        )
    }

    companion object {
        private const val TAG = "NoProofreadWaitActV4"
        /**
         * Intent extra key read in createNoProofreadPresenter; callers must put the student work
         * id under this key.
         */
        const val STUDENT_WORK_ID = "student_work_id"
    }
}
