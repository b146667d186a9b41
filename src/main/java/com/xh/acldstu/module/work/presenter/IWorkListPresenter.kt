/*
 * Declares three loadData overloads that load one day's homework. The overload taking only a date
 * has no callback, so its result must go through the presenter's view. The other two give a
 * mutable ItemEntity list to their callback.
 */
package com.xh.acldstu.module.work.presenter

import com.xh.acldstu.base.RequestCallback
import com.xh.acldstu.bean.ItemEntity
import com.xh.xhcore.common.base.IBasePresenter
import org.joda.time.DateTime

interface IWorkListPresenter : IBasePresenter{

    /**
     * 单天作业（当前学生）
     *  dateTime : 当前选择日期（ 用于，如果多日，它属于哪天？ ）
     */
    fun loadData(dateTime: DateTime)

    /**
     * 单天作业（子女）
     *  dateTime : 当前选择日期（ 用于，如果多日，它属于哪天？ ）
     */
    fun loadData(studentWorkId: String, dateTime: DateTime, callback: RequestCallback<MutableList<ItemEntity>?>)

    /**
     * 单天作业（异步，以供月周视图使用）
     *  dateTime : 要加载哪天的数据
     */
    fun loadData(dateTime: DateTime, lastTime: Long, callback: RequestCallback<MutableList<ItemEntity>?>)
}
