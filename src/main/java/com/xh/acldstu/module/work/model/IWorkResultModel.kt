/*
 * Model contract for work results. It fetches a result by student work id, parses JSON for saving,
 * reads a local copy by that id and saves one.
 */
package com.xh.acldstu.module.work.model

import com.xh.acldlib.http.RequestCallback
import com.xh.acldstu.module.work.bean.WorkResultBean

/**
 * 测评结果
 */
interface IWorkResultModel {

    fun getWorkResultData(studentWorkId: String, callback: RequestCallback<WorkResultBean?>)
    /**
     * The callback is nullable, so parsing can run with no one notified.
     */
    fun parseWorkResultToSave(json: String?, callback: RequestCallback<WorkResultBean?>?)

    /**
     * 获取数据
     */
    fun getLocalWorkResult(studentWorkId: String): WorkResultBean?

    /**
     * 数据本地化
     */
    fun saveWorkResult(workResultBean: WorkResultBean?)
}
