/*
 * Shows a personalized learning report page in a web view. It reads the work id, subject id and
 * student work id from the launching intent before the base setup runs. It also gives the page a
 * JavaScript bridge that can start the similar-question flow or play a lecture for a question.
 */
package com.xh.acldstu.module.similar.ui

import android.webkit.JavascriptInterface

import com.xh.acldlib.base.BasePresenter
import com.pribelio.component.base.baseview.IBaseActView
import com.xh.acldlib.utils.WebJsInterface
import com.xh.acldstu.module.homework.ui.impl.WebViewActivity
import com.xh.acldstu.module.similar.SimilarQuestionManager
import com.xh.acldstu.module.similar.bean.DoSimilarQuestionParamsBean
import com.xh.acldstu.utils.CommonUtil

/**
 * 个性化学习报告网页
 */
class PersonalizedLearningReportsAct : WebViewActivity() {

    companion object {
        const val KEY_WORK_ID = "KeyWorkId"
        const val KEY_SUBJECT_ID = "KeySubjectId"
        const val KEY_STUDENT_WORK_ID = "KeyStudentWorkId"
    }

    //课程id 默认课程
    private var subjectId: Int = 3
    private var workId: String? = null
    private var studentWorkId: String? = null

    override fun initView() {
        intent?.also { intent ->
            val extras = intent.extras
            workId = extras?.getString(KEY_WORK_ID)
            // Bundle.getInt returns 0 when the key is absent, so the fallback of 3 applies only
            // when the intent has no extras at all.
            subjectId = extras?.getInt(KEY_SUBJECT_ID) ?: 3
            studentWorkId = extras?.getString(KEY_STUDENT_WORK_ID)
        }
        // The extras are read first so the fields already hold the intent values when the base
        // setup runs.
        super.initView()
    }

    override fun getWebJsInterface(): WebJsInterface? {
        // Each call builds a new bridge bound to this activity's fields.
        return CustomWebJsInterface()
    }

    private inner class CustomWebJsInterface : WebJsInterface() {

        /**
         * Called from page script; a null question id is ignored.
         */
        @JavascriptInterface
        fun toSimilar(questionId: String?, isRight: Boolean) {
            if (questionId == null) return
            // isRight becomes 1 or 0, so true gives 1. The same question id fills both id slots,
            // and the ids come from the intent extras.
            val paramsInfo = DoSimilarQuestionParamsBean(workId, studentWorkId, questionId, if (isRight) 1 else 0, questionId, subjectId)
            // Hands the activity's presenter and the activity itself to the manager, which decides
            // how to open the similar questions.
            SimilarQuestionManager.checkSimilarQuestion(presenter as BasePresenter<IBaseActView>, this@PersonalizedLearningReportsAct, paramsInfo)
        }

        @JavascriptInterface
        fun toLecture(questionId: String?) {
            // A null id does nothing; any other id opens the play dialog for that question.
            if (questionId == null) return
            CommonUtil.showPlayDialog(this@PersonalizedLearningReportsAct, "", "", questionId, false, false)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

}
