/*
 * Keeps correction data in memory for the bad-question screens. putQuestions fills a map from
 * question id to UpdatedQuestionBean, and every getter and check reads one entry of it, passing
 * workId on to the bean. Empty or unknown ids give null or false. The context is held weakly, so
 * subclasses must handle getContext returning null.
 */
package com.xh.acldlib.badquestion

import android.content.Context
import android.text.TextUtils
import com.xh.acldlib.bean.UpdatedQuestionBean
import java.lang.ref.WeakReference

/**
 * 描述： 错题订正管理抽象类
 *
 */
abstract class AbstractBadQuestionAmend(context: Context) : IBadQuestionAmend {
    private var mContextReference: WeakReference<Context>? = null
    /**
     * A second putQuestions with the same id replaces the earlier bean.
     */
    private var mQuestionAmendMap  = mutableMapOf<String, UpdatedQuestionBean>()

    init {
        mContextReference = WeakReference(context)
    }


    override fun getContext(): Context? {
        return mContextReference!!.get()
    }

    /**
     * 存放试题订正数据
     */
    override fun putQuestions(questionId: String?, updatedQuestionBean: UpdatedQuestionBean?) {
        // Empty ids and null beans are dropped without notice.
        if (!TextUtils.isEmpty(questionId) && updatedQuestionBean != null) {
            mQuestionAmendMap!![questionId!!] = updatedQuestionBean
        }
    }

    /**
     *  获取试题对应的当前展示的试题id
     */
    override fun getCurrentShowQuestionId(questionId: String?, workId: String?): String? {
        if (TextUtils.isEmpty(questionId)) {
            return null
        }
        val investmentBean = mQuestionAmendMap[questionId!!]
        // workId may be null here and is passed to the bean as is.
        return investmentBean?.getCurrentShowQuestionId(workId)
    }

    /**
     * 根据新的试题id获取对应的老试题id
     */
    override fun getOriginalQuestionId(questionId: String?): String? {
        if (TextUtils.isEmpty(questionId)) {
            return null
        }
        val updatedQuestionBean = mQuestionAmendMap[questionId!!]
        // Reads the same map entry as getNewQuestionId, so the answer depends on the bean's
        // fields, not on which id was used as the key.
        return updatedQuestionBean?.questionId
    }

    /**
     * 根据老的试题id获取对应的新试题id
     */
    override fun getNewQuestionId(questionId: String?): String? {
        if (TextUtils.isEmpty(questionId)) {
            return null
        }
        val updatedQuestionBean = mQuestionAmendMap[questionId!!]
        return updatedQuestionBean?.newQuestionId
    }

    /**
     * 获取试题最近一条的旧试题id
     * @param questionId 试题id
     * @param workId 作业id
     */
    override fun getLatestOldQuestionId(questionId: String?, workId: String?): String? {
        // Unlike getCurrentShowQuestionId, this also returns null when workId is empty.
        if (questionId.isNullOrEmpty() || workId.isNullOrEmpty()) {
            return null
        }
        val updatedQuestionBean = mQuestionAmendMap[questionId]
        return updatedQuestionBean?.getLatestOldQuestionId(workId)
    }

    /**
     * 获取订正表
     */
    override fun getQuestionAmendMap(): MutableMap<String, UpdatedQuestionBean> {
        // Returns the live map, not a copy, so edits by callers change later lookups.
        return mQuestionAmendMap
    }

    /**
     * 检查试题是否需要进行订正
     */
    override fun checkQuestionAmend(questionId: String?, workId: String?): Boolean {
        var questionAmend = false
        if (TextUtils.isEmpty(questionId)) {
            return questionAmend
        }
        val updatedQuestionBean = mQuestionAmendMap[questionId!!]
        if (updatedQuestionBean != null) {
            questionAmend = updatedQuestionBean.showQuestionAmendButton(workId)
        }
        return questionAmend
    }

    /**
     * 检查是否能显示老题按钮
     */
    override fun checkOldQuestionButton(questionId: String?, workId: String?): Boolean {
        if (questionId.isNullOrEmpty() || workId.isNullOrEmpty()) {
            return false
        }
        // No entry for the id means no old-question button.
        return mQuestionAmendMap[questionId]?.showReviewBadQuestion(workId) ?: false
    }
}
