/*
 * Binds each question to a child holder, pairing it with the item at the same position in
 * noQuestionAnswerQuestions and with the isShowAnswer flag.
 */
package com.xh.acldstu.module.errorbook.adapter

import android.content.Context
import android.view.View

import com.xh.acldlib.base.adapter.BaseCustomAdapter
import com.xh.acldstu.module.errorbook.adapter.holder.ErrorQuestionChildHolder
import com.xh.questiontype.bean.QTQuestion

class ErrorQuestionChildAdapter constructor(context: Context,layoutId: Int, dataList: List<QTQuestion>):
    BaseCustomAdapter<QTQuestion, ErrorQuestionChildHolder>(layoutId,dataList.toMutableList(),context){

    var noQuestionAnswerQuestions: List<QTQuestion>? = null
    /**  是否显示答案*/
    var isShowAnswer: Boolean? = null

    override fun onCreateBaseViewHolder(view: View): ErrorQuestionChildHolder {
        return  ErrorQuestionChildHolder(view)
    }

    override fun onBindBaseViewHolder(vh: ErrorQuestionChildHolder, pos: Int, t: QTQuestion?) {
        vh.apply {
            // Both lists are indexed by the same pos, so noQuestionAnswerQuestions, when set,
            // needs at least as many entries as dataList.
            setData(dataList?.get(pos),noQuestionAnswerQuestions?.get(pos), isShowAnswer)
        }
    }

}
