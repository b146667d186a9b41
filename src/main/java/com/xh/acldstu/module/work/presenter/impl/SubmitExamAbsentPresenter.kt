/*
 * Drives the absent-exam screen. It reads studentWorkId from the Bundle (an empty string when
 * missing), builds a DoWorkModel with it, and initWorkData shows the stored work's name when
 * getWork finds a record.
 */
package com.xh.acldstu.module.work.presenter.impl

import android.os.Bundle
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.module.work.model.IDoWorkModel
import com.xh.acldstu.module.work.model.impl.DoWorkModel
import com.xh.acldstu.module.work.presenter.ISubmitExamAbsentPresenter
import com.xh.acldstu.module.work.ui.ISubmitExamAbsentView
import com.xh.xhcore.common.base.XhBasePresenter

/**
 * 缺考界面
 */
class SubmitExamAbsentPresenter(bundle: Bundle?) :
    XhBasePresenter<ISubmitExamAbsentView>(), ISubmitExamAbsentPresenter {
    val studentWorkId: String = bundle?.getString("studentWorkId") ?: ""

    private val doWorkModel: IDoWorkModel

    init {
        doWorkModel = DoWorkModel(studentWorkId)
    }

    override fun initWorkData() {
        val work: WorkList? = getWork()
        // Nothing is set on the view when no record exists for the id.
        work?.run {
            mView?.setWorkName(this.name)
        }
    }

    override fun getWork(): WorkList? {
        return doWorkModel.getWorkBean(studentWorkId)
    }
}
