/*
 * Binds a single JudgeWithScoreView in one list row: the constructor gives it the shared internal
 * callback, setData passes it the bean, the showAnswer flag and that callback, and setCallback
 * forwards the outside callback. Edit and selection changes are ignored and isSelected reports
 * null.
 */
package com.xh.acldlib.sheet.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.xh.acldlib.R
import com.xh.acldlib.sheet.IInternalCallback
import com.xh.acldlib.sheet.JudgeWithScoreView
import com.xh.acldlib.sheet.SheetCallback
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetScene

class JudgeWithScoreHolder(vg: ViewGroup, sheetScene: SheetScene, column: Int, internalCallback: IInternalCallback) : SheetHolder(
    LayoutInflater.from(vg.context).inflate(R.layout.lib_item_sheet_judge_score, vg, false),sheetScene,column,internalCallback) {

    private val judgeWithScoreView :JudgeWithScoreView by lazy {
        itemView.findViewById<JudgeWithScoreView>(R.id.cqv1)
    }

    init {
        judgeWithScoreView.setInternalCallback(internalCallback)
    }


    fun setData(sheetQuestionBean: SheetQuestionBean,showAnswer:Boolean) {
        // The GONE set is overwritten at once by VISIBLE, so after setData the view is always
        // shown.
        judgeWithScoreView.visibility = View.GONE
        judgeWithScoreView.visibility = View.VISIBLE
        judgeWithScoreView.setData(sheetQuestionBean,showAnswer,internalCallback)
    }

    override fun setCallback(callback: SheetCallback?) {
        super.setCallback(callback)
        judgeWithScoreView.setCallback(callback)
    }

    override fun onEditChange(edit: Boolean) {

    }

    override fun onSelectChange(isSelected: Boolean) {

    }

    override fun isSelected(): Boolean? {
        return null
    }

}
