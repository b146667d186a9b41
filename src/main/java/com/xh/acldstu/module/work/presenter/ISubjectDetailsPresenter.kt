package com.xh.acldstu.module.work.presenter

import com.xh.xhcore.common.base.IBasePresenter

/**
 * @Description : 题目详情Presenter接口类
 */
interface ISubjectDetailsPresenter : IBasePresenter {

    /**
     * 获取数据
     */
    fun initTitle()

    /**
     * 获取chart表格所需的数据
     */
    fun getChartDataBySubjectId()
}
