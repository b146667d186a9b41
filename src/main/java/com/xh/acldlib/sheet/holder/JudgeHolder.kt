/*
 * Binds up to five JudgeView widgets in one list row, one per SheetQuestionBean. The constructor
 * inflates the row layout, resolves all five views and hands each the shared internal callback;
 * setData then hides every view and reveals one slot per bean in list order, while setCallback
 * forwards the outside callback to all five. Edit and selection changes are ignored and isSelected
 * reports null.
 */
package com.xh.acldlib.sheet.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.xh.acldlib.R
import com.xh.acldlib.sheet.IInternalCallback
import com.xh.acldlib.sheet.JudgeView
import com.xh.acldlib.sheet.SheetCallback
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetScene

/**
 * Inflated against vg with attachToRoot false, so the parent's layout params apply without
 * attaching the view to vg.
 */
class JudgeHolder(vg: ViewGroup, sheetScene: SheetScene, column:Int,internalCallback: IInternalCallback) : SheetHolder(
    LayoutInflater.from(vg.context).inflate(R.layout.lib_item_sheet_judge, vg, false),sheetScene,column,internalCallback) {

    private val judgeViewOne :JudgeView by lazy {
        itemView.findViewById<JudgeView>(R.id.cqv1)
    }
    private val judgeViewTwo :JudgeView by lazy {
        itemView.findViewById<JudgeView>(R.id.cqv2)
    }
    private val judgeViewThree :JudgeView by lazy {
        itemView.findViewById(R.id.cqv3)
    }
    private val judgeViewFour :JudgeView by lazy {
        itemView.findViewById(R.id.cqv4)
    }
    private val judgeViewFive :JudgeView by lazy {
        itemView.findViewById(R.id.cqv5)
    }

    /**
     * Touching each lazy view here resolves all five when the holder is built rather than at first
     * bind.
     */
    init {
        judgeViewOne.setInternalCallback(internalCallback)
        judgeViewTwo.setInternalCallback(internalCallback)
        judgeViewThree.setInternalCallback(internalCallback)
        judgeViewFour.setInternalCallback(internalCallback)
        judgeViewFive.setInternalCallback(internalCallback)
    }


    fun setData(list: List<Any>,showAnswer:Boolean) {
        // Hiding all five first clears slots left over from a longer list bound earlier to this
        // holder.
        judgeViewOne.visibility = View.GONE
        judgeViewTwo.visibility = View.GONE
        judgeViewThree.visibility = View.GONE
        judgeViewFour.visibility = View.GONE
        judgeViewFive.visibility = View.GONE
        // Non-bean entries are dropped before indexing, so index counts beans only; a list of
        // [bean, other, bean] fills slots 0 and 1.
        list.filterIsInstance<SheetQuestionBean>().forEachIndexed { index, data ->
            setSingleData(index,data)
        }
    }

    private fun setSingleData(index : Int,sheetQuestionBean: SheetQuestionBean){
        // Indexes past 4 match no branch, so a sixth bean and any later ones are not shown.
        when(index){
            0->{
                judgeViewOne.visibility = View.VISIBLE
                judgeViewOne.setData(sheetQuestionBean,internalCallback)
            }
            1->{
                judgeViewTwo.visibility = View.VISIBLE
                judgeViewTwo.setData(sheetQuestionBean,internalCallback)
            }
            2->{
                judgeViewThree.visibility = View.VISIBLE
                judgeViewThree.setData(sheetQuestionBean,internalCallback)
            }
            3->{
                judgeViewFour.visibility = View.VISIBLE
                judgeViewFour.setData(sheetQuestionBean,internalCallback)
            }
            4->{
                judgeViewFive.visibility = View.VISIBLE
                judgeViewFive.setData(sheetQuestionBean,internalCallback)
            }

        }
    }

    override fun setCallback(callback: SheetCallback?) {
        super.setCallback(callback)
        judgeViewOne.setCallback(callback)
        judgeViewTwo.setCallback(callback)
        judgeViewThree.setCallback(callback)
        judgeViewFour.setCallback(callback)
        judgeViewFive.setCallback(callback)
    }

    override fun onEditChange(edit: Boolean) {

    }

    override fun onSelectChange(isSelected: Boolean) {

    }

    override fun isSelected(): Boolean? {
        return null
    }

}
