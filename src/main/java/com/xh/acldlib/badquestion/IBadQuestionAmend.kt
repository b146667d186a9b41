/*
 * Contract for the correction store: putQuestions fills it, the id getters and checks read it by
 * question id and, for some, a work id, and showCorrectNoticeDialog asks an
 * IBadQuestionNoticeDialog to show itself. getQuestionAmendMap is read-only here, though
 * AbstractBadQuestionAmend returns its mutable map.
 */
package com.xh.acldlib.badquestion

import android.content.Context
import com.xh.acldlib.bean.UpdatedQuestionBean

/**
 * 描述：错题订正IBadQuestionAmend
 *
 */
interface IBadQuestionAmend {
    /**
     * May be null, since AbstractBadQuestionAmend keeps the context only weakly.
     */
    fun getContext(): Context?

    /**
     * 存放试题订正数据
     */
    fun putQuestions(questionId: String?, updatedQuestionBean: UpdatedQuestionBean?)

    /**
     *  获取试题对应的当前展示的试题id
     */
    fun getCurrentShowQuestionId(questionId: String?, workId: String?): String?

    /**
     * 根据新的试题id获取对应的老试题id
     */
    fun getOriginalQuestionId(questionId: String?): String?

    /**
     * 根据老的试题id获取对应的新试题id
     */
    fun getNewQuestionId(questionId: String?): String?

    /**
     * 获取试题最近一条的旧试题id
     * @param questionId 试题id
     * @param workId 作业id
     */
    fun getLatestOldQuestionId(questionId: String?, workId: String?): String?

    /**
     * 获取订正表
     */
    fun getQuestionAmendMap(): Map<String, UpdatedQuestionBean>

    /**
     * 检查试题是否需要进行订正
     */
    fun checkQuestionAmend(questionId: String?, workId: String?): Boolean

    /**
     * 检查老题按钮
     */
    fun checkOldQuestionButton(questionId: String?, workId: String?): Boolean

    /**
     * 显示提示订正信息的弹窗
     */
    fun showCorrectNoticeDialog(badQuestionNoticeDialog: IBadQuestionNoticeDialog)

}
