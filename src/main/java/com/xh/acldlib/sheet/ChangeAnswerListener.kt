/*
 * Applies a changed right answer to one question: it stores the answer on the bean, sets the
 * adapter's adaptive flag from isShow, refreshes the whole list or only this row, then marks the
 * sheet as changed.
 */
package com.xh.acldlib.sheet

import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.holder.CompletionKeyboardHolder
import com.pribelio.component.base.utils.LogUtils

class ChangeAnswerListener(
    private val bean: SheetQuestionBean,
    private val adapter: SheetAdapter,
    private val holder: CompletionKeyboardHolder,
    private val position: Int
) : InputRightAnswerAct.OnRightAnswerChangedListener {

    override fun onRightAnswerChanged(rightAnswer: String?, isShow: Boolean) {
        bean.answer = rightAnswer
        adapter.adaptive = isShow
        val answer = bean.answerListText
        LogUtils.d(adapter.tag, "老师答案：$answer")
        //需要显示并且需要重刷时整体刷新，否则只刷新当前项
        if (isShow && holder.needReload(answer)) {
            adapter.notifyDataSetChanged()
        } else {
            // A partial refresh sends the new answer text to this row only, as an AnswerUpdate
            // payload.
            adapter.notifyItemChanged(position, SheetAdapter.AnswerUpdate(answer))
        }
        adapter.mSheetChanged = true
    }


}
