/*
 * Receives the loaded answers for the sheet and shows the card structure with them. First it sizes
 * each handwritten completion question to fit its saved strokes. Then it hands the data to action.
 * On failure it shows the card with no answers and passes null.
 */
package com.xh.acldstu.module.answersheet.presenter.impl

import com.xh.acldlib.constants.Constants
import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.sheet.SheetWorkData
import com.xh.acldlib.sheet.bean.SheetQuestionType
import com.pelnotor.xh_handwriting.HandWritingViewHelper
import kotlin.math.ceil
import kotlin.math.max

class SheetDataCallback(private val presenter: DoSheetWorkPresenter,private val action:(Set<SheetWorkData>?)->Unit): RequestCallback<Set<SheetWorkData>?>() {
    override fun onSuccess(data: Set<SheetWorkData>?) {
        presenter.mView?.hideProgress()
        presenter.sheetBean?.questionBeen?.forEach { topic ->
            if(topic.questionType==SheetQuestionType.COMPLETION_WRITE){
                // Only questions with an answer whose key matches are resized; the others keep
                // their itemHeight.
                data?.find { it.key==topic.key }?.stuReply?.let {  stuReply ->
                    val size = HandWritingViewHelper.getWidthAndHeight(stuReply)
                    // A missing size or key counts as 0, so a question with no measurable writing
                    // gets height 0.
                    val stroke_height =size?.get("stroke_height")?: 0
                    val height = size?.get("height")?: 0
                    // The height is counted in levels: the larger of the two heights, divided by
                    // the level height and rounded up. For example, heights 250 and 180 with a
                    // level height of 100 give ceil(2.5) = 3.
                    topic.itemHeight = ceil(max(stroke_height,height).toDouble() / Constants.sheetCompletionLevelHeight).toInt()
                }
            }
        }
        presenter.mView?.showCardStructure(presenter.sheetBean,data)
        action.invoke(data)
    }

    override fun onFail(messages: Array<String>) {
        presenter.mView?.hideProgress()
        presenter.mView?.showCardStructure(presenter.sheetBean,null)
        action.invoke(null)
    }

}
