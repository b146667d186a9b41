package com.xh.acldstu.module.work.presenter

import com.xh.acldstu.bean.WorkList
import com.xh.xhcore.common.base.IBasePresenter

/**
 * @ Description: 提交考试结果Absent界面接口类
 */
interface ISubmitExamAbsentPresenter : IBasePresenter {
    /**初始化数据*/
    fun initWorkData()

    /**获取缺考的考试数据*/
    fun getWork(): WorkList?
}
