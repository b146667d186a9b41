/*
 * Drives the submitting-exam screen. It reads the student work id and the answer sheet list from
 * the Bundle, builds a DoWorkModel for that id, and reads the stored work record again on each
 * getWork call. initWorkData shows the work name, copies the record's subject into subjectId and
 * writes a log entry keyed by the student work id.
 */
package com.xh.acldstu.module.work.presenter.impl

import android.os.Bundle
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.module.work.model.IDoWorkModel
import com.xh.acldstu.module.work.model.impl.DoWorkModel
import com.xh.acldstu.module.work.presenter.ISubmitExamWaitPresenter
import com.xh.acldstu.module.work.ui.ISubmitExamWaitView
import com.xh.xhcore.common.base.XhBasePresenter
import com.pribelio.component.base.log.LogManager

/**
 * 交卷中界面
 */
class SubmitExamWaitPresenter(bundle: Bundle?) :
    XhBasePresenter<ISubmitExamWaitView>(), ISubmitExamWaitPresenter {
    val studentWorkId: String = bundle?.getString("STUDENT_WORK_ID") ?: ""
    val sheetBean: ArrayList<SheetQuestionBean>?
    var subjectId = 3

    private val doWorkModel: IDoWorkModel

    init {
        // as? gives null when the extra is missing or is not an ArrayList. The element type is not
        // checked at runtime.
        sheetBean = bundle?.getSerializable("SHEET_BEAN") as? ArrayList<SheetQuestionBean>
        doWorkModel = DoWorkModel(studentWorkId)
    }

    override fun initWorkData() {
        val work: WorkList? = getWork()
        work?.run {
            mView?.setWorkName(this.name)
            // subjectId stays 3 unless a record is found here.
            subjectId = this.subject
            LogManager.getInstance().write(this.studentWorkId, "正在上交studentWorkId：${this.studentWorkId}，考试名：《${this.name}》的考试")

        }
    }

    override fun getWork(): WorkList? {
        return doWorkModel.getWorkBean(studentWorkId)
    }

    override fun isOpenAi() : Boolean {
        // Returns false when no stored record exists.
        return getWork()?.isOpenAi()?:false
    }
}
