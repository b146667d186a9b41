/*
 * Wraps one sheet question as an event payload; isHaveMultiChoice is true only when its
 * questionType equals SheetQuestionType.CHOICE_MULTI.
 */
package com.xh.acldlib.event

import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetQuestionType

data class TitleScoreSonEvent(val mBean: SheetQuestionBean) {
    fun isHaveMultiChoice(): Boolean {
        var result = false
        if (mBean.questionType == SheetQuestionType.CHOICE_MULTI) {
            result = true
        }
        return result
    }

}
