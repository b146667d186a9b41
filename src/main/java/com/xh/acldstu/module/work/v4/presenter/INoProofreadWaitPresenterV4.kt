/*
 * Presenter contract for uploading a student's work and reading its locally held work record.
 */
package com.xh.acldstu.module.work.v4.presenter

import com.xh.acldstu.bean.WorkList
import com.xh.xhcore.common.base.IBasePresenter

interface INoProofreadWaitPresenterV4 : IBasePresenter {
    /**
     * 上传作业
     */
    fun tryUploadWork()

    /**
     * 获取作业
     */
    fun getWorkInfo(): WorkList?
}
