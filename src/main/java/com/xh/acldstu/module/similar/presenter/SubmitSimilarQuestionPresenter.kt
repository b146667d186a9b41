/*
 * Runs the similar-question practice screen by loading its questions in two stages and handing the
 * resulting items to the view. The constructor parses the JSON params into a
 * DoSimilarQuestionParamsBean, copies its work and topic fields, and turns on multi-subsection
 * answers in QTConfiguration. initData sets the change-topic button, fills the recommended topic
 * list from the params, then calls getData. getData asks SimilarQuestionManager for resources and
 * passes them to the model with workKey, which returns the list items. isRequesting is shared by
 * both stages, so only one load runs at a time.
 */
package com.xh.acldstu.module.similar.presenter

import android.content.Context

import com.xh.acldlib.http.RequestCallback
import com.xh.acldstu.bean.ItemEntity
import com.xh.acldstu.module.homework.solve.ResourceBean
import com.xh.acldstu.module.similar.SimilarQuestionManager
import com.xh.acldstu.module.similar.bean.DoSimilarQuestionParamsBean
import com.xh.acldstu.module.similar.bean.SimilarTopicBean
import com.xh.acldstu.module.similar.model.SubmitSimilarQuestionModel
import com.xh.acldstu.module.similar.ui.ISubmitSimilarQuestionView
import com.xh.acldstu.module.work.presenter.impl.BaseWorkPresenter
import com.xh.questiontype.QTConfiguration
import com.xh.xhcore.common.util.JsonUtil

class SubmitSimilarQuestionPresenter : BaseWorkPresenter<ISubmitSimilarQuestionView> {

    private val model: SubmitSimilarQuestionModel by lazy { SubmitSimilarQuestionModel() }

    /**
     * Null when the params yield no bean; then no ids or key are copied and the change-topic
     * button defaults to shown.
     */
    private val mQuestionParamsBean: DoSimilarQuestionParamsBean?

    private var doSimilarTopicIds: List<String>? = null
    /**
     * Both lists stay null until initRecommendTopics finds a similarQuestionResult, and getData
     * passes them on as they are, null included.
     */
    private var mSimilarTopicBeans: List<SimilarTopicBean>? = null

    private var isRequesting = false

    private var originTopicId: String? = null

    private var workId: String? = null
    private var workKey: String? = null

    private var right: Int = 0

    constructor(context: Context, params: String?) : super(context) {
        mQuestionParamsBean = JsonUtil.parseObject(params, DoSimilarQuestionParamsBean::class.java)
        mQuestionParamsBean?.apply {
            this@SubmitSimilarQuestionPresenter.workId = this.workId
            this@SubmitSimilarQuestionPresenter.workKey = this.getWorkKey()
            this@SubmitSimilarQuestionPresenter.originTopicId = this.topicId
            this@SubmitSimilarQuestionPresenter.right = this.right
        }
        // Set while the presenter is built, before any view callback or load.
        QTConfiguration.setMultiSubsectionAnswerType(true)
    }

    /**
     * A missing work id is reported to the base class as an empty string.
     */
    override fun getWorkId(): String = workId ?: ""

    fun getWorkKey(): String? = workKey

    /**
     * No previously answered question ids are reported.
     */
    override fun getOldQuestionIds(): List<String> = emptyList()

    fun initData() {
        val isShowChangeTopicButton = mQuestionParamsBean?.isShowChangeTopicButton ?: true
        mView?.showChangeTopicButton(isShowChangeTopicButton)
        // Must run before getData so the topic ids and beans are in place when getQuestionInfo
        // reads them.
        initRecommendTopics()
        getData()
    }

    fun onChangeTopic() {
        // Forwards nothing when the params did not parse.
        if (mQuestionParamsBean != null) {
            mView?.apply {
                onChangeTopic(mQuestionParamsBean)
            }
        }
    }

    /**
     * 获取题目数据
     */
    fun getData() {
        // Blocks overlapping loads; the flag is cleared when either stage fails or when the item
        // request in getTopicData succeeds.
        if (isRequesting || mView == null) return
        isRequesting = true
        mView?.showProgress("加载中", true)
        SimilarQuestionManager.getQuestionInfo(doSimilarTopicIds, mSimilarTopicBeans, object : RequestCallback<List<ResourceBean>>() {
            override fun onSuccess(t: List<ResourceBean>) {
                // The progress dialog and isRequesting stay set through the second stage.
                getTopicData(t)
            }

            override fun onFail(rspMsg: Array<String>) {
                mView?.apply {
                    hideProgress()
                    requestFailed(*rspMsg)
                }
                isRequesting = false
            }
        })
    }

    private fun getTopicData(topics: List<ResourceBean>) {
        // workKey may be null if the params lacked it.
        model.getData(workKey, topics, object : RequestCallback<List<ItemEntity>>() {
            override fun onSuccess(t: List<ItemEntity>) {
                mView?.apply {
                    hideProgress()
                    setListData(t)
                }
                isRequesting = false
            }

            override fun onFail(rspMsg: Array<String>) {
                mView?.apply {
                    hideProgress()
                    requestFailed(*rspMsg)
                }
                isRequesting = false
            }
        })
    }

    private fun initRecommendTopics() {
        mQuestionParamsBean?.also { params ->
            val result = params.similarQuestionResult
            // With no result, the topic fields keep their earlier values, which are null on the
            // first call.
            if (result != null) {
                this.mSimilarTopicBeans = result.questions
                // The ids are taken from the beans assigned just above, so the two lists come from
                // the same result.
                this.doSimilarTopicIds = SimilarQuestionManager.getSimilarTopicIdsList(mSimilarTopicBeans)
            }
        }
    }

}
