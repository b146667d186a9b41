/*
 * Model contract for one subject's detail page. It supplies a paged list of that subject's work
 * records and the score trend points, both delivered asynchronously.
 */
package com.xh.acldstu.module.work.model

import com.xh.acldlib.bean.StudentDataStatisticWorkBean
import com.xh.acldlib.http.RequestCallback
import com.xh.acldstu.bean.WorkList

interface ISubjectDetailsModel {
    /**
     *获取对应科目的评测数据
     */
    fun getCold(subject: Int, page: Int, callback: RequestCallback<List<WorkList>?>)

    /**
     * 获取趋势图信息
     */
    fun getSubjectScoreTrend(subjectId: Int, callback: RequestCallback<List<StudentDataStatisticWorkBean.TrendBean>?>)
}
