/*
 * Requests the subject list from SubjectListFragmentModel and gives it to the view sorted by
 * ascending id; a null result reaches the view as null. Only onSuccess is overridden, so failures
 * go to RequestCallback's default handling and the view gets nothing.
 */
package com.xh.acldstu.module.work.presenter.impl

import com.xh.acldlib.http.RequestCallback
import com.xh.acldstu.module.work.bean.SubjectBean
import com.xh.acldstu.module.work.model.ISubjectListFragmentModel
import com.xh.acldstu.module.work.model.impl.SubjectListFragmentModel
import com.xh.acldstu.module.work.presenter.ISubjectListFragmentPresenter
import com.xh.acldstu.module.work.ui.ISubjectListFragmentView
import com.xh.xhcore.common.base.XhBasePresenter

/**
 * 科目列表
 */
class SubjectListFragmentPresenter : XhBasePresenter<ISubjectListFragmentView>(),
    ISubjectListFragmentPresenter {
    private val mModel: ISubjectListFragmentModel = SubjectListFragmentModel()

    override fun getListData() {
        mModel.getData(object : RequestCallback<List<SubjectBean>?>() {
            override fun onSuccess(t: List<SubjectBean>?) {
                mView?.setListData(t?.sortedBy { it.id })
            }
        })
    }
}
