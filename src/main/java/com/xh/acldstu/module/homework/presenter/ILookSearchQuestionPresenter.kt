/*
 * Declares loading a question by topic id and opening a search hit's work.
 */
package com.xh.acldstu.module.homework.presenter

import android.content.Context
import com.xh.acldstu.module.homework.bean.SearchQuestionBean

interface ILookSearchQuestionPresenter {
    fun getQuestionBean(topicId: String)
    fun downloadJump(context: Context, bean: SearchQuestionBean?)
}
