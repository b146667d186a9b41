package com.xh.acldstu.module.work.presenter

import com.xh.acldstu.bean.WorkList
import com.xh.xhcore.common.base.IBasePresenter

/**
 * @ Description: 隐藏批改的等待界面接口类
 */
interface INoProofreadWaitPresenter: IBasePresenter {
    /**尝试上传练习*/
    fun tryUploadWork()

    /**获取考试上传状态的练习数据*/
    fun getWorkInfo(): WorkList?
}
