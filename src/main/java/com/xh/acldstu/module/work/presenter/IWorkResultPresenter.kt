package com.xh.acldstu.module.work.presenter

import com.xh.xhcore.common.base.IBasePresenter

/**
 * @ Description: 练习结果
 */
interface IWorkResultPresenter: IBasePresenter {
    /**
     * 获取首页列表数据
     */
    fun getData()
}
