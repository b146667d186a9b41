package com.xh.acldstu.module.work.presenter

import com.xh.xhcore.common.base.IBasePresenter

/**
 * @Description : 知识掌控度列表数据显示接口类
 */
interface ISubjectListFragmentPresenter : IBasePresenter {
    /**
     * 获取知识掌控度列表数据
     */
    fun getListData()
}
