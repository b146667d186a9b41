package com.xh.acldstu.module.work.presenter

import com.xh.acldstu.bean.WorkList
import com.xh.xhcore.common.base.IBasePresenter

/**
 * @ Description: 提交考试结果等待界面接口类
 */
interface ISubmitExamWaitPresenter: IBasePresenter {

    /**初始化数据*/
    fun initWorkData()

    /**获取考试上传状态的考试数据*/
    fun getWork(): WorkList?

    /**
     * 判断考试是否开启「AI智能圈题批阅」
     */
    fun isOpenAi(): Boolean
}
