/*
 * Declares the view callbacks for filling in and submitting an answer-sheet work: a presenter can
 * query it for work ids and the current answer set, and drive it to show the card structure,
 * submit dialogs, photo and OCR steps, error or deletion tips, and review.
 */
package com.xh.acldstu.module.answersheet.ui

import com.xh.acldlib.sheet.SheetWorkData
import com.xh.acldlib.sheet.bean.SheetBean
import com.xh.acldstu.bean.SelectQuestionBean
import com.xh.acldstu.bean.WorkList
import com.pribelio.component.base.baseview.IBaseActView

interface IDoSheetWorkView : IBaseActView {
    fun setSaveSubmitFlag(isSave :Boolean)
    fun showWaitView()
    fun showDialog()
    fun showSubmitBtn(status: Boolean)
    fun showSubmitDialog(options: List<SelectQuestionBean>, size: Int, data: Set<SheetWorkData>?)
    fun showDelWorkTips(desc: String, toHome: Boolean)
    fun toShowErrorMsg(status: Boolean, desc: String)
    fun onCloseActivity()
    fun toSubmitExam(workId: String, data: SheetBean?)
    fun showCardStructure(cardStructure: SheetBean?, data: Set<SheetWorkData>?)
    fun toReview(data: WorkList)
    fun getWorkId(): String?
    fun getStudentWorkId(): String?
    fun getWorkDataSet(): Set<SheetWorkData>?
    fun toPhoto()
    /**
     *  试卷拍照和是否可以编辑
     */
    fun showOpenPhoto(openPhoto: Boolean)

    /**
     * ocr takes the current answer set and a no-argument function.
     */
    fun ocr(data: Set<SheetWorkData>?, second: () -> Unit)
}
