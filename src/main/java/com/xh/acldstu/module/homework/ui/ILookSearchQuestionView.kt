/*
 * Callbacks for a screen that renders one question with its optional child questions, or moves to
 * a work page.
 */
package com.xh.acldstu.module.homework.ui

import com.xh.acldstu.bean.QuestionBean
import com.xh.acldstu.bean.WorkList
import com.pribelio.component.base.baseview.IBaseActView

interface ILookSearchQuestionView : IBaseActView {

    fun renderQuestion(questionBean: QuestionBean, child: MutableList<QuestionBean>?)

    fun toWorkPage(workList: WorkList)
}
