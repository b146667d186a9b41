/*
 * Row holder for choice questions that binds up to five questions into five fixed
 * ChoiceQuestionView slots, all inflated from one layout. setData hides every slot and keeps the
 * SheetQuestionBean items in dataList. It records the largest optionNum and the showAnswer flag,
 * then fills slot N with item N. Edit mode and callbacks go to all five slots, visible or not. A
 * PAYLOAD_PARSING change rebinds from the stored dataList, maxOptionNum and showAnswer, so it only
 * shows something after setData has run.
 */
package com.xh.acldlib.sheet.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.xh.acldlib.R
import com.xh.acldlib.sheet.ChoiceQuestionView
import com.xh.acldlib.sheet.IInternalCallback
import com.xh.acldlib.sheet.SheetCallback
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetScene

class ChoiceHolder(vg: ViewGroup, sheetScene: SheetScene, column: Int, internalCallback: IInternalCallback) :
    SheetHolder(
        LayoutInflater.from(vg.context).inflate(
            R.layout.lib_item_sheet_choice_question,
            vg,
            false
        ), sheetScene, column, internalCallback
    ) {

    /**
     * The slots are positional: item index 0 goes to cqv1, index 4 to cqv5.
     */
    private val cqv1: ChoiceQuestionView = itemView.findViewById(R.id.cqv1)
    private val cqv2: ChoiceQuestionView = itemView.findViewById(R.id.cqv2)
    private val cqv3: ChoiceQuestionView = itemView.findViewById(R.id.cqv3)
    private val cqv4: ChoiceQuestionView = itemView.findViewById(R.id.cqv4)
    private val cqv5: ChoiceQuestionView = itemView.findViewById(R.id.cqv5)

    /**
     * Holds only the SheetQuestionBean items from the latest setData; it is cleared at the start
     * of each call.
     */
    val dataList: MutableList<SheetQuestionBean> = arrayListOf()
    //设置试卷表格时记录最大选项数
    var maxOptionNum = 0
    //是否显示答案和解析
    var showAnswer = false

    /**
     * Each slot gets the internal callback once at construction; setSingleData passes it again on
     * every bind.
     */
    init {
        cqv1.setInternalCallback(internalCallback)
        cqv2.setInternalCallback(internalCallback)
        cqv3.setInternalCallback(internalCallback)
        cqv4.setInternalCallback(internalCallback)
        cqv5.setInternalCallback(internalCallback)
    }

    protected override fun onSelectChange(isSelected: Boolean) {

    }

    /**
     * This row keeps no selection state, so it answers null rather than true or false.
     */
    protected override fun isSelected(): Boolean? {
        return null
    }

    fun setData(list: List<Any?>, showAnswer: Boolean) {
        // 每次刷新先全部隐藏
        cqv1.visibility = View.GONE
        cqv2.visibility = View.GONE
        cqv3.visibility = View.GONE
        cqv4.visibility = View.GONE
        cqv5.visibility = View.GONE
        dataList.clear()
        // Reset so a smaller set of questions does not inherit a larger option count from the
        // previous bind.
        maxOptionNum = 0
        this.showAnswer = showAnswer
        // Non-bean and null entries are dropped, so slot indices follow the filtered list, not the
        // input list.
        val filterList = list.filterIsInstance(SheetQuestionBean::class.java)
        filterList.forEach {
            // Every slot is laid out with the row's largest optionNum: items with 4, 5 and 4
            // options each bind with 5.
            if (it.optionNum > maxOptionNum) {
                maxOptionNum = it.optionNum
            }
            dataList.add(it)
        }
        // Binding starts only after the loop above finishes, so every slot receives the final
        // maximum.
        dataList.forEachIndexed { index, item ->
            setSingleData(index, item, maxOptionNum, showAnswer)
        }
    }

    private fun setSingleData(
        index: Int,
        sheetQuestionBean: SheetQuestionBean,
        maxOptionNum: Int,
        showAnswer: Boolean
    ) {
        // Items past the fifth match no branch; they stay in dataList but are never shown.
        when (index) {
            0 -> {
                cqv1.visibility = View.VISIBLE
                cqv1.setData(
                    sheetScene,
                    maxOptionNum,
                    sheetQuestionBean,
                    showAnswer,
                    internalCallback
                )
            }
            1 -> {
                cqv2.visibility = View.VISIBLE
                cqv2.setData(
                    sheetScene,
                    maxOptionNum,
                    sheetQuestionBean,
                    showAnswer,
                    internalCallback
                )
            }
            2 -> {
                cqv3.visibility = View.VISIBLE
                cqv3.setData(
                    sheetScene,
                    maxOptionNum,
                    sheetQuestionBean,
                    showAnswer,
                    internalCallback
                )
            }
            3 -> {
                cqv4.visibility = View.VISIBLE
                cqv4.setData(
                    sheetScene,
                    maxOptionNum,
                    sheetQuestionBean,
                    showAnswer,
                    internalCallback
                )
            }
            4 -> {
                cqv5.visibility = View.VISIBLE
                cqv5.setData(
                    sheetScene,
                    maxOptionNum,
                    sheetQuestionBean,
                    showAnswer,
                    internalCallback
                )
            }
        }
    }

    /**
     * Applied to hidden slots as well as visible ones.
     */
    override fun onEditChange(edit: Boolean) {
        cqv1.setEdit(edit)
        cqv2.setEdit(edit)
        cqv3.setEdit(edit)
        cqv4.setEdit(edit)
        cqv5.setEdit(edit)
    }

    override fun setCallback(callback: SheetCallback?) {
        // The base class is updated first, then every slot receives the same callback.
        super.setCallback(callback)
        cqv1.setCallback(callback)
        cqv2.setCallback(callback)
        cqv3.setCallback(callback)
        cqv4.setCallback(callback)
        cqv5.setCallback(callback)
    }

    override fun onNotifyItemChanged(position: Int, payloads: MutableList<Any>) {
        super.onNotifyItemChanged(position, payloads)
        // Only the first payload is checked. The rebind reuses the stored list and uses showAnswer
        // as it currently stands, which may have been set directly after setData.
        if (payloads.firstOrNull() == "PAYLOAD_PARSING") {
            // 更新所有的状态
            dataList.forEachIndexed { index, item ->
                setSingleData(index, item, maxOptionNum, showAnswer)
            }
        }
    }
}
