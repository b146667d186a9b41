/*
 * View contract for the exam submission wait screen. A presenter gets the submit callback through
 * getCall, sets tips and state through ExamSubmitState, and sets the error text. It also starts a
 * timer, runs the animation, enables or disables back, and can hand a WorkList to toReview.
 */
package com.xh.acldstu.module.work.ui

import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.module.work.common.ExamSubmitState
import com.xh.acldstu.module.work.v5.model.impl.SubmitDataModelV5
import com.pribelio.component.base.baseview.IBaseActView

interface ISubmitExamWaitView: IBaseActView{
    fun getCall(): SubmitDataModelV5.Call

    fun setSubmitTipsContent(text: String,state:ExamSubmitState)
    fun setWorkName(text: String)
    fun setSubmitStateText(text: String)
    fun setErrorCodeMsg(errMsg: String)
    fun showExamState(state: ExamSubmitState)
    fun startTimer(time: Long)
    fun startAnim()
    fun stopAnim()
    fun setBackDisable(disable:Boolean)
    fun toReview(workList: WorkList)
}
