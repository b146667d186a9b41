package com.xh.acldstu.module.work.presenter

import com.xh.xhcore.common.base.IBasePresenter

/**
 * @ Description:题目回顾Presenter接口类
 */
interface IReviewQuestionPresenter : IBasePresenter {

    /**
     * 获取数据
     */
    fun initData()

    /**
     * 查询原题与换题id的映射关系
     */
    fun getBadQuestionAmend()
}
