/*
 * Binds a selectable question-number cell: it shows the number, sets the selected state from the
 * caller, and on click flips that state and passes the question id to block.
 */
package com.xh.acldlib.sheet.liftview.holder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xh.acldlib.R
import com.xh.acldlib.sheet.liftview.SheetTakeLifBeanEntity
import com.pribelio.component.base.wrapper.shakeClickNoMsg

class SheetSelectQuestionNumHolder(itemView: View) : BaseViewHolder(itemView) {
    private val questionNumber: TextView = itemView.findViewById(R.id.tvQuestionNumber)
    private val parentNumber: LinearLayout = itemView.findViewById(R.id.ll_number)


    fun setData(bean: SheetTakeLifBeanEntity, isSelect: Boolean, block: (String) -> Unit) {
        with(bean) {
            itemView.shakeClickNoMsg {
                // The toggle is applied to the view right away; the caller's own record of the
                // selection is only seen again as isSelect on the next bind.
                parentNumber.isSelected = parentNumber.isSelected.not()
                block(bean.bean.questionId)
            }
            questionNumber.text = getShowNum()
            // This runs on every bind, so a recycled holder takes the caller's state rather than
            // keeping a toggle left from an earlier item.
            parentNumber.isSelected = isSelect
        }

    }


}
