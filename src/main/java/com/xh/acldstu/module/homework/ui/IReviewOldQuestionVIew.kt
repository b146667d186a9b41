/*
 * Callback through which a screen receives a list of questions to render.
 */
package com.xh.acldstu.module.homework.ui

import com.xh.acldstu.bean.QuestionBean
import com.pribelio.component.base.baseview.IBaseActView

interface IReviewOldQuestionVIew : IBaseActView {

    fun renderQTQuestion(questionBean: List<QuestionBean>)

}
