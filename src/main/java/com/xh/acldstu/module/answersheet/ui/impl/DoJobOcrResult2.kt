/*
 * Same steps as DoJobOcrResult1, used by DoJobPathHandler2: a question found in sheetList gets a
 * non-empty OCR result as its text and has isChange cleared, then block runs.
 */
package com.xh.acldstu.module.answersheet.ui.impl

import com.xh.acldlib.sheet.SheetHelper
import com.xh.acldlib.sheet.SheetRecyclerView
import com.xh.acldstu.R

/**
 * ocr结果回调
 */
internal class DoJobOcrResult2(private val act: DoSheetWorkAct, private val questionId: String, private val block: () -> Unit) : (String) -> Unit {
    /**
     * An empty result records the id and keeps the question's text.
     */
    override fun invoke(it: String) {
        if (it.isEmpty()) {
            act.questionIds.add(questionId)
        }
        // A missing question skips both updates, but block still runs.
        val questionById = SheetHelper.getQuestionById(act.findViewById<SheetRecyclerView>(R.id.sheetList), questionId)
        if (it.isNotEmpty()) questionById?.text = it
        questionById?.isChange = false
        block()
    }
}
