/*
 * Binds up to five JudgeResultView widgets in one list row and keeps the beans and showAnswer flag
 * it last received. setData hides every slot, replaces dataList with the list's SheetQuestionBean
 * entries and binds one slot per bean with the scene and flag; a later PAYLOAD_PARSING
 * notification rebinds the same slots from that stored state without a new list. Edit mode is
 * forwarded to all five views and setCallback passes the outside callback to each.
 */
package com.xh.acldlib.sheet.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.xh.acldlib.R
import com.xh.acldlib.sheet.IInternalCallback
import com.xh.acldlib.sheet.JudgeResultView
import com.xh.acldlib.sheet.SheetCallback
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetScene

class JudgeQuestionHolder(vg: ViewGroup, sheetScene: SheetScene, column:Int, internalCallback: IInternalCallback) : SheetHolder(
    LayoutInflater.from(vg.context).inflate(R.layout.lib_item_judge, vg, false),sheetScene,column,internalCallback) {

    private val judgeLayoutOne :JudgeResultView by lazy {
        itemView.findViewById<JudgeResultView>(R.id.lib_judgeView_one)
    }
    private val judgeLayoutTwo :JudgeResultView by lazy {
        itemView.findViewById<JudgeResultView>(R.id.lib_judgeView_two)
    }
    private val judgeLayoutThree :JudgeResultView by lazy {
        itemView.findViewById(R.id.lib_judgeView_three)
    }
    private val judgeLayoutFour :JudgeResultView by lazy {
        itemView.findViewById(R.id.lib_judgeView_four)
    }
    private val judgeLayoutFive :JudgeResultView by lazy {
        itemView.findViewById(R.id.lib_judgeView_five)
    }

    /**
     * Holds every bean from the last setData, including any beyond the fifth that have no slot.
     */
    private val dataList = mutableListOf<SheetQuestionBean>()
    /**
     * Stored so payload rebinds reuse the flag from the last setData.
     */
    var showAnswer = false
    /**
     * Each lazy view is resolved here and given the shared internal callback at construction.
     */
    init {
        judgeLayoutOne.setInternalCallback(internalCallback)
        judgeLayoutTwo.setInternalCallback(internalCallback)
        judgeLayoutThree.setInternalCallback(internalCallback)
        judgeLayoutFour.setInternalCallback(internalCallback)
        judgeLayoutFive.setInternalCallback(internalCallback)
    }

    /**
     * Returns the live list itself, so a caller's changes show up in the next PAYLOAD_PARSING
     * rebind.
     */
    fun getDataList() = dataList

    fun setData(list: List<Any>,showAnswer:Boolean) {
        judgeLayoutOne.visibility = View.GONE
        judgeLayoutTwo.visibility = View.GONE
        judgeLayoutThree.visibility = View.GONE
        judgeLayoutFour.visibility = View.GONE
        judgeLayoutFive.visibility = View.GONE
        // Clearing before addAll makes each call replace the beans rather than append to them.
        dataList.clear()
        this.showAnswer = showAnswer
        dataList.addAll(list.filterIsInstance<SheetQuestionBean>())
        // Beans at index 5 and above fall through setSingleData without a slot, so at most five
        // are shown.
        dataList.forEachIndexed { index, data ->
            setSingleData(index,data,this.showAnswer)
        }
    }

    private fun setSingleData(index : Int, sheetQuestionBean: SheetQuestionBean, showAnswer: Boolean){
        when(index){
            0->{
                judgeLayoutOne.visibility = View.VISIBLE
                judgeLayoutOne.setData(sheetScene,sheetQuestionBean,showAnswer,internalCallback)
            }
            1->{
                judgeLayoutTwo.visibility = View.VISIBLE
                judgeLayoutTwo.setData(sheetScene,sheetQuestionBean,showAnswer,internalCallback)
            }
            2->{
                judgeLayoutThree.visibility = View.VISIBLE
                judgeLayoutThree.setData(sheetScene,sheetQuestionBean,showAnswer,internalCallback)
            }
            3->{
                judgeLayoutFour.visibility = View.VISIBLE
                judgeLayoutFour.setData(sheetScene,sheetQuestionBean,showAnswer,internalCallback)
            }
            4->{
                judgeLayoutFive.visibility = View.VISIBLE
                judgeLayoutFive.setData(sheetScene,sheetQuestionBean,showAnswer,internalCallback)
            }

        }
    }

    override fun onEditChange(edit: Boolean) {
        // Sent to all five views, hidden ones included.
        judgeLayoutOne.setEdit(edit)
        judgeLayoutTwo.setEdit(edit)
        judgeLayoutThree.setEdit(edit)
        judgeLayoutFour.setEdit(edit)
        judgeLayoutFive.setEdit(edit)
    }

    override fun setCallback(callback: SheetCallback?) {
        super.setCallback(callback)
        judgeLayoutOne.setCallback(callback)
        judgeLayoutTwo.setCallback(callback)
        judgeLayoutThree.setCallback(callback)
        judgeLayoutFour.setCallback(callback)
        judgeLayoutFive.setCallback(callback)
    }

    override fun onNotifyItemChanged(position: Int, payloads: MutableList<Any>) {
        super.onNotifyItemChanged(position, payloads)
        // Only the first payload is checked; after the base handling, any other value or an empty
        // payload list leaves the slots as they are.
        when (payloads.firstOrNull()) {
            "PAYLOAD_PARSING" -> {
                dataList.forEachIndexed { index, data ->
                    setSingleData(index,data,showAnswer)
                }
            }
            else -> return
        }
    }

}
