package com.xh.acldstu.module.work.presenter

import com.xh.xhcore.common.base.IBasePresenter

/**
 * 归档练习
 */
interface IOldWorkPresenter : IBasePresenter {

    /**
     * 刷新数据
     */
    fun onRefresh()

    /**
     * 加载更多
     */
    fun onLoadMore()

    /**
     * 获取练习信息
     * @param studentWorkId 学生练习Id
     * @param workMode 练习模式
     */
    fun getWorkInfo(studentWorkId:String, workMode:Int)

    /**
     * 归档练习
     */
    fun onOldWorkArchive()

    /**
     * 还原练习
     */
    fun restoreWork(studentWorkId: String, workMode: Int, block: () -> Unit)
}
