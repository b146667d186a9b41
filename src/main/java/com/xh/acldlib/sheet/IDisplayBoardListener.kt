/*
 * Callback reporting which board to display for a topic position and question type.
 */
package com.xh.acldlib.sheet

import com.xh.acldlib.sheet.bean.SheetQuestionType

interface IDisplayBoardListener {
    fun displayBoard(topicNo: Int, index: Int, threeIndex: Int, questionType: SheetQuestionType, map: Map<String, Boolean>?)

}
