/*
 * Presenter for the wrong-question detail screen. It reads the subject, starting question id, show
 * count and search flag from the launching intent, then fetches questions through the detail
 * model. It also toggles answer visibility, deletes a question through the collect model and then
 * the local database, and uploads annotations still waiting in the database. Results reach the
 * view through mView?. calls, which do nothing when no view is attached.
 */
package com.xh.acldstu.module.errorbook.presenter.impl

import android.content.Intent

import com.xh.acldlib.base.Task
import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.utils.Utils
import com.xh.acldstu.common.constants.ConstConfigHelper
import com.xh.acldstu.common.db.function.LabelImpl
import com.xh.acldstu.module.errorbook.bean.ErrorBookQuestion
import com.xh.acldstu.module.errorbook.model.impl.CollectErrorBookModel
import com.xh.acldstu.module.errorbook.model.impl.ErrorQuestionDetailModel
import com.xh.acldstu.module.errorbook.presenter.IErrorQuestionDetailPresenter
import com.xh.acldstu.module.errorbook.ui.IErrorQuestionDetailView
import com.xh.acldstu.module.errorbook.utils.ErrorBookDbUtils
import com.xh.xhcore.common.base.XhBasePresenter
import com.pribelio.component.base.utils.LogUtils
import com.pribelio.widget.question.api.view.ILabel

class ErrorQuestionDetailPre(intent: Intent) :
        XhBasePresenter<IErrorQuestionDetailView>(),
        IErrorQuestionDetailPresenter{

    private val errorQuestionModel = ErrorQuestionDetailModel()
    private val collectQuestionModel = CollectErrorBookModel()

    var isShowAnswer = true
    /**
     * Set to 0 when the intent lacks the subject extra; it also keys the label query and the
     * annotation upload.
     */
    var subjectId : Int? = 0
    /**
     * Null when the intent carries no default question id; it is handed to the view with every
     * loaded list.
     */
    private var defaultId:String? = ""
    private var currentShowCount:Int? = 0

    //标记,是否由搜索界面过来的
    private var isSearchType:Boolean = false


    /**
     * Answers start shown. The stored setting replaces that once the async read returns, with null
     * treated as shown, and the view is refreshed if still attached.
     */
    init {
        // 初始化
        subjectId = intent.getIntExtra("error_book_subject", 0)
        defaultId = intent.getStringExtra("default_question_Id")
        currentShowCount = intent.getIntExtra("current_show_count", 0)
        isSearchType = intent.getBooleanExtra("is_search_to_deatils",false)


        // 隐藏答案
        ConstConfigHelper.asyncGetValue("is_show_hide_answer", true, object : RequestCallback<Boolean?>() {
            override fun onSuccess(t: Boolean?) {
                isShowAnswer = t ?: true
                mView?.updateAnswerView(isShowAnswer)
            }
        })
    }


    /**
     * Only the in-memory flag flips here; the stored setting read in init is not written back.
     */
    override fun updateShowHideAnswer() {
        isShowAnswer = !isShowAnswer
        mView?.updateAnswerView(isShowAnswer)
    }

    override fun loadData() {
        // A null count is sent as 0, and the search flag from the intent is passed to the model
        // unchanged.
        errorQuestionModel.getQuestionData(subjectId,currentShowCount ?: 0,isSearchType, object : RequestCallback<List<ErrorBookQuestion>?>() {
            override fun onSuccess(t: List<ErrorBookQuestion>?) {
                mView?.setData(t,defaultId)
            }

            override fun onFail(messages: Array<String>) {
                mView?.requestFailed(*messages)
            }
        })


    }

    override fun deleteErrorQuestion(wrongQuestionId: String) {
        // The model deletes by list, so the single id is wrapped. The local database row is
        // removed only after the server reports success, so it stays intact on failure.
        val wrongQuestionIds = arrayListOf(wrongQuestionId)
        collectQuestionModel.deleteQuestion(wrongQuestionIds, object : RequestCallback<String>() {
            override fun onSuccess(t: String) {
                ErrorBookDbUtils.deletErrorBookItem(wrongQuestionId)
                mView?.deleteItemSuccess(wrongQuestionId)

            }
            override fun onFail(messages: Array<String>) {
                mView?.requestFailed(*messages)
            }

        })
    }

    override fun saveWaitBookInfo() {
        // Runs as a Task executor job and stops early when no question waits for upload.
        Task.getInstance().executor {
            val waitUploadQuestion = ErrorBookDbUtils.getWaitUploadQuestion()
            if (Utils.isListEmpty(waitUploadQuestion)){
                return@executor
            }
            // Local status is updated before the upload starts, and neither callback changes it
            // again. Both outcomes are only logged; the view is never told.
            ErrorBookDbUtils.updateLocalQuestionStatus(waitUploadQuestion)
            errorQuestionModel.uploadStuNewAnnotation(subjectId, waitUploadQuestion, object : RequestCallback<String?>() {
                override fun onSuccess(t: String?) {
                    LogUtils.d(ErrorBookQuestion::class.java,"onSuccess")

                }

                override fun onFail(messages: Array<String>) {
                    LogUtils.d(ErrorBookQuestion::class.java,"onFail")

                }
            })
        }
        }

    override fun getLabelData(): List<ILabel> {
        // A null subject id queries the labels for subject 0.
        return LabelImpl.getLabel().queryLabels(subjectId?:0)

    }

}
