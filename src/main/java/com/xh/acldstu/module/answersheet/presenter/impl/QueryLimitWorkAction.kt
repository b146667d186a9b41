/*
 * As a callback, it saves the presenter's imgUrl, or an empty string, under studentWorkId plus
 * "_exam", then opens exam submission.
 */
package com.xh.acldstu.module.answersheet.presenter.impl

import com.xh.acldstu.common.constants.ConstConfigHelper

class QueryLimitWorkAction(private val studentWorkId:String, private val presenter: DoSheetWorkPresenter):()->Unit{
    override fun invoke() {
        ConstConfigHelper.putValue(studentWorkId+"_exam", presenter.imgUrl?:"")
        presenter.mView?.toSubmitExam(studentWorkId,presenter.sheetBean)
    }
}
