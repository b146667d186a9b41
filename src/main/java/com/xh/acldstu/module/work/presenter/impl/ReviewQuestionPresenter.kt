/*
 * Loads one question, chosen by an id from the launching Intent, and passes it to the view with
 * flags for showing the answer and lecture media. The Intent extras are read once, at
 * construction. initData sets the title. getBadQuestionAmend checks the id, then getQuestion reads
 * the stored work record to get the teacher id and requests the question. The callback hides
 * progress and then either gives the view the list or passes on the failure messages.
 */
package com.xh.acldstu.module.work.presenter.impl

import android.content.Intent
import android.text.TextUtils
import com.xh.acldlib.http.RequestCallback
import com.xh.acldstu.bean.QuestionBean
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.common.CommonModel
import com.xh.acldstu.common.db.DBUtil
import com.xh.acldstu.module.work.presenter.IReviewQuestionPresenter
import com.xh.acldstu.module.work.ui.IReviewQuestionView
import com.xh.xhcore.common.base.XhBasePresenter

/**
 * Description: 不良试题回显
 *
 */
class ReviewQuestionPresenter(intent : Intent?) : XhBasePresenter<IReviewQuestionView>(), IReviewQuestionPresenter {

    /**
     * 试题Id
     */
    val questionId: String? = intent?.getStringExtra("QuestionId")
    /**
     * 生成的作业Id
     */
    val studentWorkId: String? = intent?.getStringExtra("StudentWorkId")
    /**
     * 作业Id
     */
    var workId: String = ""

    /**
     * 是否显示答案
     */
    private val mShowAnswer: Boolean? = intent?.getBooleanExtra("ShowAnswer", false)

    /**
     * 是否显示音频和视频
     */
    private val mShowLecture: Boolean? = intent?.getBooleanExtra("showLecture", false)

    /**
     * 标题
     */
    private val mTitle: String? = intent?.getStringExtra("Title")


    override fun initData() {
        mView?.setViewTitle(mTitle)
    }

    /**
     * 获取试题详情
     */
    override fun getBadQuestionAmend() {
        // TextUtils.isEmpty is true for both null and empty, so the request is never sent without
        // an id.
        if(TextUtils.isEmpty(questionId)) {
            mView?.showToast("缺少题目id")
            return
        }

        questionId?.let {
            getQuestion(it)
        }
    }


    /**
     * 获取试题
     */
    fun getQuestion(topicId: String) {
        // The local work record is read only when a student work id was passed. Otherwise
        // teacherId falls back to 0L and workId keeps its empty default.
        val studentWork : WorkList? =
            if (!studentWorkId.isNullOrEmpty())
                DBUtil.getWorkListService().query(studentWorkId)
            else null

        val teacherId = if (studentWork != null){
            // workId is set here as a side effect, so it only holds a real value after getQuestion
            // has found a stored record.
            workId = studentWork.workId
            studentWork.teacherId
        } else 0L
        CommonModel.getQuestionById(teacherId, mutableListOf(topicId),
            object : RequestCallback<List<QuestionBean>?>(){
                override fun onSuccess(t: List<QuestionBean>?) {
                    mView?.hideProgress()

                    val list: MutableList<QuestionBean> = mutableListOf()
                    // A null result becomes an empty list, so the view always gets a non-null
                    // list.
                    t?.forEach { list.add(it) }
                    // A flag missing from the Intent counts as false.
                    mView?.setData(mShowAnswer?: false, mShowLecture?: false, list)
                }
                override fun onFail(message: Array<String>) {
                    mView?.hideProgress()
                    mView?.requestFailed(*message)
                }
            })
    }

}
