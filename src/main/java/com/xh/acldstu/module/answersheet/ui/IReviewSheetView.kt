/*
 * Declares the view callbacks for reviewing an answer sheet: showing the sheet with its review
 * result for a work id, toggling the answer display, listing attachments, reporting submit
 * success, showing tips and errors, and opening a submit dialog.
 */
package com.xh.acldstu.module.answersheet.ui

import com.xh.acldlib.bean.AttachData
import com.xh.acldlib.sheet.SheetWorkData
import com.xh.acldlib.sheet.bean.SheetBean
import com.xh.acldstu.bean.SelectQuestionBean
import com.xh.acldstu.module.answersheet.bean.ReviewSheetBean
import com.pribelio.component.base.baseview.IBaseActView

interface IReviewSheetView : IBaseActView {
    fun showSheetData(
        sheetBean: SheetBean?,
        resultBean: ReviewSheetBean?,
        workId: String
    )

    fun openAnswer(flag :Boolean)

    fun showAttachMents(list: List<AttachData>)

    fun submitSuccess()

    fun showDelWorkTips(desc: String, toHome: Boolean)
    fun toShowErrorMsg(status: Boolean, desc: String)

    fun showSubmitDialog(options: MutableList<SelectQuestionBean>, size: Int, data: Set<SheetWorkData>?)
    fun getWorkId(): String?
}
