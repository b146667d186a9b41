/*
 * Callbacks the detail presenter uses. setData delivers the question list and the id to start on,
 * updateAnswerView sets answer visibility, and deleteItemSuccess reports the removed id.
 */
package com.xh.acldstu.module.errorbook.ui

import com.xh.acldstu.module.errorbook.bean.ErrorBookQuestion
import com.pribelio.component.base.baseview.IBaseActView
import com.pribelio.widget.question.api.view.ILabel

interface IErrorQuestionDetailView : IBaseActView{

    fun setData(resourceBeans: List<ErrorBookQuestion>?,defaultWrongQuestionId:String?)

    fun updateAnswerView(isShowAnswer: Boolean)

    fun getCommonLabelData(): List<ILabel>?

    fun deleteItemSuccess(wrongQuestion:String)

}
