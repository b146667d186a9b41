/*
 * Model contract for the work list: an asynchronous fetch, plus a synchronous getter that returns
 * pagination entries.
 */
package com.xh.acldstu.module.work.model

import com.xh.acldlib.http.RequestCallback
import com.xh.acldstu.module.homework.bean.HomeWorksBean
import com.xh.acldstu.module.homework.bean.HomeworkPaginate

/**
 * 测评列表
 */
interface IWorkListModel {
    /**
     * 获取测评列表
     */
    fun getWorkData(callback: RequestCallback<HomeWorksBean?>)
    fun getDataTotalCount(): List<HomeworkPaginate>
}
