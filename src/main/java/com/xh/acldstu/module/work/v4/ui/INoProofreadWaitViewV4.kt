/*
 * Declares the callbacks a hand-in waiting screen implements: delete tips, opening review, upload
 * state and error display, a dialog, and supplying the current submit call.
 */
package com.xh.acldstu.module.work.v4.ui

import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.module.work.v5.model.impl.SubmitDataModelV5
import com.pribelio.component.base.baseview.IBaseActView

interface INoProofreadWaitViewV4 : IBaseActView {
    fun showDelWorkTips(tips: String, isToHome: Boolean)
    fun toReview(workList: WorkList)
    fun updateUploadState(doWorkType:Int?, msg: String?)
    fun showDialog()
    fun toShowErrorMsg(isNeedRetry:Boolean, msg: String?)

    fun getCall(): SubmitDataModelV5.Call?
}
