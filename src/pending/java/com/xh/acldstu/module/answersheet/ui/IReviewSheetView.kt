package com.xh.acldstu.module.answersheet.ui

import com.xh.acldlib.bean.AttachData
import com.xh.acldlib.sheet.SheetWorkData
import com.xh.acldlib.sheet.bean.SheetBean
import com.xh.acldstu.bean.SelectQuestionBean
import com.xh.acldstu.module.answersheet.bean.ReviewSheetBean
import com.pribelio.component.base.baseview.IBaseActView

interface IReviewSheetView : IBaseActView {
    /**
     * resultBean may be null, so the sheet must render without a review result.
     */
    fun showSheetData(
        sheetBean: SheetBean,
        resultBean: ReviewSheetBean?,
        workId: String?
    )

    fun openAnswer(flag :Boolean)

    fun showAttachMents(list: MutableList<AttachData>?)

    fun submitSuccess()

    fun showDelWorkTips(desc: String?, toHome: Boolean)
    fun toShowErrorMsg(status: Boolean, desc: String)

    /**
     * options is a MutableList here, whereas the submit dialog in IDoSheetWorkView takes a List.
     */
    fun showSubmitDialog(options: MutableList<SelectQuestionBean>, size: Int, data: MutableSet<SheetWorkData>?)
    fun getWorkId(): String?
}
