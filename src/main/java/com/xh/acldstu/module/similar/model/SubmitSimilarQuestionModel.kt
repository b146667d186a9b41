/*
 * Builds the local list of display rows for a submitted similar-question set. getData converts the
 * topics on a background task and passes the result to getLocalData. getLocalData turns each title
 * bean into a title row and each other bean with question info into a question row set to show its
 * answer.
 */
package com.xh.acldstu.module.similar.model

import com.xh.acldlib.base.Task
import com.xh.acldlib.http.RequestCallback
import com.xh.acldstu.bean.ItemEntity
import com.xh.acldstu.module.homework.solve.ResourceBean
import com.xh.acldstu.module.work.utils.TopicUtils
import com.xh.acldstu.module.work.v4.bean.ItemData
import com.xh.acldstu.module.work.v4.bean.QuestionDataBean
import com.pribelio.component.base.LibBaseRequestModel

/**
 * 相似题上交，本地生成题目列表数据
 */
class SubmitSimilarQuestionModel : LibBaseRequestModel() {
    /**
     * Cached converted list; getData clears it first, so every getData call converts afresh.
     */
    private var mBeen: List<ResourceBean>? = null

    fun getData(workKey: String?, topics: List<ResourceBean>?, callback: RequestCallback<List<ItemEntity>>) {
        mBeen = null
        Task.getInstance().executor {
            val been = getBeen(workKey, topics)
            // A null or empty conversion goes to the fail callback; otherwise getLocalData answers
            // the callback.
            if (been.isNullOrEmpty()) {
                callback.callbackFail("没有查到题目数据")
                return@executor
            }
            getLocalData(been, callback)

        }
    }

    private fun getLocalData(been: List<ResourceBean>, callback: RequestCallback<List<ItemEntity>>) {
        val entities: MutableList<ItemEntity> = mutableListOf<ItemEntity>()

        // 题目ID集合
        val needEvaluateId = linkedSetOf<String>()
        for (resourceBean in been) {
            // Beans without question info produce no row, so if none of the beans have it, the
            // success callback receives an empty list.
            val questionBean = resourceBean.getmQuestionInfo() ?: continue
            val questionId = questionBean.questionId
            needEvaluateId.add(questionId)
            if (resourceBean.isTitle) {
                // 大题标题
                val title = questionBean.questionNumber + questionBean.stemContent
                // Example: questionNumber "1." and stemContent "Reading" give the title text
                // "1.Reading".
                val entity = ItemEntity(ItemEntity.Type.TYPE_TOPIC_TITLE, title)
                entities.add(entity)
                continue
            }
            // 组合列表数据
            val subjectIds: Set<String>? = resourceBean.childQuestionIds
            if (TopicUtils.isChildQuestionLayout(questionBean.questionLayoutType)) {
                if (!subjectIds.isNullOrEmpty()) {
                    needEvaluateId.addAll(subjectIds)
                }
            }
            // These flags are changed on the bean itself, so any other holder of the same objects
            // sees the changes.
            resourceBean.isMatchCase = false
            resourceBean.setShowAnswer(true)

            val question = ItemEntity(ItemEntity.Type.TYPE_TOPIC_QUESTION, ItemData(resourceBean)
                .apply {
                    // Each row gets a new empty QuestionDataBean, with revise and lecture display
                    // turned off.
                    val questionDataBean = QuestionDataBean()
                    initData = questionDataBean
                    this.isHaveRevise = false
                    // 不显示讲解
                    this.isShowLecture = false
                })
            entities.add(question)
        }
        callback.callbackSuccess(entities)
    }

    private fun getBeen(workKey: String?, topics: List<ResourceBean>?): List<ResourceBean>? {
        if (mBeen.isNullOrEmpty()) {
            mBeen = TopicUtils.getResourceBeen(topics, null, 5, workKey, false, false, false)
        }
        return mBeen
    }
}
