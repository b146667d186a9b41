/*
 * Handles a question's answer image path: an empty path skips OCR, otherwise reqOcrkk gets the
 * path with DoJobOcrResult1 to finish the question.
 */
package com.xh.acldstu.module.answersheet.ui.impl

import com.xh.acldlib.sheet.SheetHelper
import com.xh.acldlib.sheet.SheetRecyclerView
import com.xh.acldstu.R

/**
 * 做题答案图片的回调
 */
internal class DoJobPathHandler1(private val act: DoSheetWorkAct, private val block: () -> Unit) : (String, String) -> Unit {
    override fun invoke(path: String, questionId: String) {
        // Mirrors the OCR callback's empty-result handling, then runs block and returns.
        if (path.isEmpty()) {
            val questionById = SheetHelper.getQuestionById(act.findViewById<SheetRecyclerView>(R.id.sheetList), questionId)
            questionById?.isChange = false
            act.questionIds.add(questionId)
            block()
            return
        }
        act.presenter.reqOcrkk(path, DoJobOcrResult1(act, questionId, block))
    }
}
