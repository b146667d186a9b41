/*
 * View contract that takes a possibly null list of subjects to show.
 */
package com.xh.acldstu.module.work.ui

import com.xh.acldstu.module.work.bean.SubjectBean
import com.pribelio.component.base.baseview.IBaseActView

interface ISubjectListFragmentView : IBaseActView {
    fun setListData(dataList: List<SubjectBean>?)
}
