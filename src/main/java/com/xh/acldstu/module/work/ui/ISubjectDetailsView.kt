/*
 * View contract extending IBaseWorkListView with a subject header, a trend chart, and a work list
 * that can be set or added to.
 */
package com.xh.acldstu.module.work.ui

import com.xh.acldlib.bean.StudentDataStatisticWorkBean
import com.xh.acldstu.bean.WorkList

interface ISubjectDetailsView:IBaseWorkListView {
    /**
     * The average score comes already split into integer and decimal strings, and rankChange may
     * be null.
     */
    fun bindTitleData(subjectName: String, avgScoreInteger: String,
                      avgScoreDecimal: String, rank: String, totalNum: String, rankChange: Int?)
    fun setChartData(dataList: MutableList<StudentDataStatisticWorkBean.TrendBean>?)
    fun setListData(dataList: MutableList<WorkList>?)
    fun addListData(dataList: MutableList<WorkList>?)
    fun setWorkNum(allWorkNum: Long, workNum: Long)
    fun showWorkEmptyView(show: Boolean)
}
