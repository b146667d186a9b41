package com.xh.acldstu.module.answersheet.ui.impl

import com.xh.acldlib.sheet.SheetHelper
import com.xh.acldlib.sheet.SheetRecyclerView
import com.xh.acldstu.R

/**
 * ocr结果回调
 */
internal class DoJobOcrResult2(private val act: DoSheetWorkAct, private val questionId: String, private val block: () -> Unit) : (String) -> Unit {
    /**
     * An empty result still falls through, so the id is recorded and the question text is
     * overwritten with "".
     */
    override fun invoke(it: String) {
        if (it.isEmpty()) {
            act.questionIds.add(questionId)
        }
        val questionById = SheetHelper.getQuestionById(act.findViewById<SheetRecyclerView>(R.id.sheetList), questionId)
        questionById?.text = it
        questionById?.isChange = false
        block()
    }
}
