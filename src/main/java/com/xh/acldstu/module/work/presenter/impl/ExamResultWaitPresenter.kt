/*
 * Drives the waiting screen after an exam is submitted. It takes the student work id from the
 * intent, loads the work record once from the database and shows its name. When the work has AI
 * enabled and is a new-version AI work, it asks AiScoreHandleHelper for the AI button state.
 * uploadAi sends the work for AI review and updates the view on success.
 */
package com.xh.acldstu.module.work.presenter.impl

import android.content.Intent
import com.xh.acldlib.base.BasePresenter
import com.xh.acldlib.exception.request
import com.xh.acldlib.utils.WorkVersionUtil
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.common.db.DBUtil
import com.xh.acldstu.module.work.presenter.IExamResultWaitPresenter
import com.xh.acldstu.module.work.ui.IExamResultWaitView
import com.pribelio.widget.question.ai.AiScoreHandleHelper

/**
 * @ Description: 考试提交等待界面实现接口类
 */
class ExamResultWaitPresenter(intent: Intent?) : BasePresenter<IExamResultWaitView>(), IExamResultWaitPresenter {

    /**
     * Filled by getWorkBean. uploadAi reads the field directly, so the work id is empty until
     * getWorkBean has run.
     */
    private var workList: WorkList? = null
    var studentWorkId: String = ""

    init {
        // A missing intent or extra leaves an empty string, which is still used as the query key.
        studentWorkId = intent?.getStringExtra("KeyStudentWorkId") ?: ""
    }

    override fun initWorkData() {
        getWorkBean()?.let {
            mView?.setWorkName(it.name)
            // 是否展示 AI 按钮
            if (it.isOpenAi && WorkVersionUtil.isAiNewWork(it.workVersion)) {
                getAiButtonState()
            }
        }
    }

    override fun getWorkBean(): WorkList? {
        // Queries only while the field is null, so a null result is retried on the next call.
        if (workList == null) {
            workList = DBUtil.getWorkListService().query(studentWorkId)
        }
        return workList
    }

    /**
     * 获取是否显示按钮状态
     */
    fun getAiButtonState() {
        request(
            AiScoreHandleHelper.getAiButtonState(studentWorkId)
        ) {
            success {
                // Only success is handled; on failure the button state stays unchanged.
                mView?.showButton(it)
            }
        }
    }

    /**
     * 上传 AI
     */
    fun uploadAi() {
        // The progress indicator is hidden only in the success block below.
        mView?.showProgress("")
        request(
            AiScoreHandleHelper.uploadAi(studentWorkId, workList?.workId.orEmpty())
        ) {
            success {
                mView?.hideProgress()
                // 上传成功隐藏 ai 批阅按钮
                mView?.showButton(false)
                mView?.showDialog()
            }
        }
    }
}
