/*
 * Contract for the detail presenter of one wrong question: loading questions, toggling answer
 * visibility, deleting by id, saving pending work and supplying labels.
 */
package com.xh.acldstu.module.errorbook.presenter

import com.xh.xhcore.common.base.IBasePresenter
import com.pribelio.widget.question.api.view.ILabel

interface IErrorQuestionDetailPresenter: IBasePresenter {

    fun updateShowHideAnswer()

    fun loadData()

    fun deleteErrorQuestion(wrongQuestionId:String)

    fun saveWaitBookInfo()

    fun getLabelData():List<ILabel>

}
