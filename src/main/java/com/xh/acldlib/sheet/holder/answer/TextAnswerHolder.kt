/*
 * Inflates the text answer row for the lookWork, singleCorrect and singleFullRoll scenes, throwing
 * for any other scene. The top divider is hidden in lookWork and shown in the two correcting
 * scenes.
 */
package com.xh.acldlib.sheet.holder.answer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.xh.acldlib.R
import com.xh.acldlib.sheet.IInternalCallback
import com.xh.acldlib.sheet.bean.SheetScene
import com.xh.acldlib.sheet.holder.SheetHolder

/***
 * <pre>
 * <b>描述:</b>老师看作业和单题批改场景下文字作答
 * </pre>
 */
class TextAnswerHolder(vg: ViewGroup, sheetScene: SheetScene, column: Int, internalCallback: IInternalCallback) :
    SheetHolder(LayoutInflater.from(vg.context).inflate(R.layout.lib_item_sheet_text_answer, vg, false), sheetScene, column, internalCallback) {
    /**
     * Assigned once in init, before the scene check, and readable from outside the holder.
     */
    val topLine: View

    init {
        topLine = itemView.findViewById(R.id.lib_text_answer_top_line)
        if (sheetScene != SheetScene.lookWork && sheetScene != SheetScene.singleCorrect && sheetScene != SheetScene.singleFullRoll) {
            throw SecurityException("此类只能在${SheetScene.lookWork}和${SheetScene.singleCorrect}场景下使用")
        }

        if (sheetScene == SheetScene.lookWork) {
            topLine.isGone = true
        } else {
            topLine.isVisible = true
        }
    }
}
