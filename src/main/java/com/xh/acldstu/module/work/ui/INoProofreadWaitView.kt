/*
 * View contract for a wait screen, where a presenter pushes upload state, delete tips and error
 * messages, with an optional retry.
 */
package com.xh.acldstu.module.work.ui

import com.pribelio.component.base.baseview.IBaseActView

interface INoProofreadWaitView : IBaseActView {
    /**
     * desc   :更新上传状态
     */
    fun updateUploadState(doWorkType:Int?, msg: String?)
    fun showDelWorkTips(tips:String,isToHome:Boolean)

    /**
     * desc   :展示错误提示
     */
    fun toShowErrorMsg(isNeedRetry:Boolean, msg: String?)
}
