/*
 * Model contract that loads the subject list asynchronously through a single callback.
 */
package com.xh.acldstu.module.work.model

import com.xh.acldlib.http.RequestCallback
import com.xh.acldstu.module.work.bean.SubjectBean

/**
 * 你学习的科目 fragment
 */
interface ISubjectListFragmentModel {
    fun getData(callback: RequestCallback<List<SubjectBean>?>)
}
