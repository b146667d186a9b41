/*
 * Binds one text row that shows whether a question has been revised, and the constructor throws
 * outside the lookWork, singleCorrect and singleFullRoll scenes. setData turns a remaining count
 * and a needs-revision flag into either an unrevised label with the count or a revised label.
 */
package com.xh.acldlib.sheet.holder.answer

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.xh.acldlib.R
import com.xh.acldlib.sheet.IInternalCallback
import com.xh.acldlib.sheet.bean.SheetScene
import com.xh.acldlib.sheet.holder.SheetHolder

/**
 * Description: 显示文本某一题是否订正
 */
class TextReviseHolder(
    vg: ViewGroup, sheetScene: SheetScene,
    column: Int, internalCallback: IInternalCallback
) : SheetHolder(
    LayoutInflater.from(vg.context).inflate(R.layout.lib_item_sheet_text_revise, vg, false),
    sheetScene, column, internalCallback
) {

    private val tvRevise: TextView
    override var isPublishAnswerAndUnCorrect: Boolean = false

    init {
        tvRevise = itemView.findViewById(R.id.tvRevise)
        if (sheetScene != SheetScene.lookWork &&
            sheetScene != SheetScene.singleCorrect &&
            sheetScene != SheetScene.singleFullRoll
        ) {
            throw SecurityException("此类只能在${SheetScene.lookWork}和${SheetScene.singleCorrect}场景下使用")
        }
    }

    fun setData(num: Int, needEmend: Boolean) {
        val showNum = if (num < 0) 0 else num
        // Negative counts show as 0. For example, num=-3 with needEmend=true shows the unrevised
        // label with 0, because -3 != 0. num=0 with needEmend=true shows revised unless
        // isPublishAnswerAndUnCorrect is set.
        if (isPublishAnswerAndUnCorrect || (needEmend && num != 0)) tvRevise.text = "未订正：$showNum" else tvRevise.text = "已订正"
        // The selected state follows only needEmend, not the count.
        tvRevise.isSelected = !needEmend
    }
}
