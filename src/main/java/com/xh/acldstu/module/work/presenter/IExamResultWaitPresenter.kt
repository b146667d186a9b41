package com.xh.acldstu.module.work.presenter

import com.xh.acldstu.bean.WorkList
import com.xh.xhcore.common.base.IBasePresenter

/**
 * @ Description: 考试提交等待界面接口类
 */
interface IExamResultWaitPresenter: IBasePresenter {
    /**初始化数据*/
    fun initWorkData()

    /**获取考试上传状态的考试数据*/
    fun getWorkBean(): WorkList?
}
