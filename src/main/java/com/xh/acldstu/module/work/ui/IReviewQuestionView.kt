/*
 * View contract that takes a title and question beans, with flags that say whether answers and
 * lectures are shown.
 */
package com.xh.acldstu.module.work.ui

import com.xh.acldstu.bean.QuestionBean
import com.pribelio.component.base.baseview.IBaseActView

interface IReviewQuestionView:IBaseActView{
    fun setViewTitle(title: String?)
    fun setData(showAnswer:Boolean,showLecture:Boolean,beans: MutableList<QuestionBean>)
}
