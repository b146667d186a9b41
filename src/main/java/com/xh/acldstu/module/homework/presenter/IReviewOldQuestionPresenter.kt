/*
 * Declares fetching a set of questions by topic id for review.
 */
package com.xh.acldstu.module.homework.presenter

import com.xh.xhcore.common.base.IBasePresenter

interface IReviewOldQuestionPresenter : IBasePresenter {
    fun getQTQuestion(topicIds: MutableSet<String>?)
}
