package com.xh.acldstu.module.answersheet.presenter.impl

import com.xh.acldstu.common.constants.ConstConfigHelper

class SubmitWorkAction(private val studentWorkId:String,private val presenter: DoSheetWorkPresenter):()->Unit {

    override fun invoke() {
        // Same steps as QueryLimitWorkAction: store imgUrl, then open the submit screen.
        ConstConfigHelper.putValue(studentWorkId+"_exam", presenter.imgUrl?:"")
        presenter.mView?.toSubmitExam(studentWorkId,presenter.sheetBean)
    }
}
