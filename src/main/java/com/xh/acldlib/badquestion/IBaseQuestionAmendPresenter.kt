/*
 * Presenter contract for question correction: loadQuestionAmendDatas loads the correction set, and
 * the other methods answer which buttons to show and map between old, new and currently shown
 * question ids. checkQuestionAmendButton has an overload without a work id.
 */
package com.xh.acldlib.badquestion

import com.xh.xhcore.common.base.IBasePresenter

interface IBaseQuestionAmendPresenter : IBasePresenter {

    /**
     *  加载订正试题集合
     */
    fun loadQuestionAmendDatas()

    /**
     * 检查试题是否需要显示订正按钮
     */
    fun checkQuestionAmendButton(questionId: String?, workId: String?):Boolean
    /**
     * 检查试题是否需要显示订正按钮
     */
    fun checkQuestionAmendButton(questionId: String?):Boolean

    /**
     * 检查老的试题是否需要展示按钮
     */
    fun checkOldQuestionButton(questionId: String?, workId: String?):Boolean

    /**
     * 检查已经订正的试题
     */
    fun checkedBadQuestionAmend()

    /**
     * Returns the old question id for a question id, with no work id involved.
     */
    fun getOriginalQuestionId(questionId: String?):String?

    /**
     * 获取订正试题id
     * @param oldQuestionId 老试题id
     * @return 订正id
     */
    fun getQuestionAmendId(oldQuestionId: String?):String?

    /**
     * 获取试题对应的当前展示的试题id
     */
    fun getCurrentShowQuestionId(questionId: String?, workId: String?):String?

    /**
     * 获取试题最近一条的旧试题id
     * @param questionId 试题id
     * @param workId 作业id
     */
    fun getLatestOldQuestionId(questionId: String?, workId: String?): String?
}
