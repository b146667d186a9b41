/*
 * Declares what sheet holders call on the component hosting them. Holders read context such as the
 * work id, sheet callback and parsing availability, and report answer, judge-result, photo,
 * revision and text edits by question id. They also request item refreshes by index, key, bean or
 * question id, and signal selection, knot and correction-tool changes. Because it extends
 * ISheetWriteCorrectCallback, implementers must supply those members too.
 */
package com.xh.acldlib.sheet

import android.widget.TextView
import com.xh.acldlib.score.JudgeResult
import com.xh.acldlib.sheet.bean.CorrectToolsHolderData
import com.xh.acldlib.sheet.bean.SheetParsingBean
import com.xh.acldlib.sheet.bean.SheetPhotoInfo
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetTitleBean
import com.xh.acldlib.sheet.holder.CompletionKeyboardHolder
import com.xh.acldlib.sheet.holder.SheetHolder

interface IInternalCallback : ISheetWriteCorrectCallback {
    val workId: String?
    val sheetCallback: SheetCallback?
    fun isSupportParsing(): Boolean
    fun isStuShowParsing(): Boolean
    fun getParsingByTitle(bean: SheetTitleBean): SheetParsingBean?
    fun getParsingByQuestion(bean: SheetQuestionBean): SheetParsingBean?
    fun notifyItemChangedByIndex(index: Int, payload: Any?)
    fun notifyItemChangedByKey(key: String, payload: Any?)
    fun notifyItemChangedByBean(bean: SheetTitleBean, payload: Any?)
    fun notifyItemChangedByBean(bean: SheetQuestionBean, payload: Any?)
    fun notifyItemChangedByQuestionId(questionId: String, payload: Any?)
    /**
     * span is nullable, so callers may report an answer change without one.
     */
    fun onAnswerChange(questionId: String, answer: String?, span: Int?)
    fun onJudgeResultChange(questionId: String, judgeResult: JudgeResult)
    fun onPhotoChange(questionId: String)
    fun onPhotosChange(questionId: String, photos: List<SheetPhotoInfo>)
    /**
     * isArts defaults to false, so callers may omit it; Kotlin does not let an override redeclare
     * that default.
     */
    fun onReviseChange(questionId: String, revise: String?, isArts: Boolean = false)
    fun onTextChange(questionId: String, text: String?)
    fun onStatisticsViewSelectChange(questionId: String, sonIndex: Int?, holder: SheetHolder)
    fun onQuestionSelectChange(questionId: String, bean: SheetQuestionBean, isSelected: Boolean)
    fun onTitleSelectChange(titleIndex: Int, isSelected: Boolean)
    fun isSupportCorrectionSmallTopic(): Boolean
    fun onAreaChange(adapterPosition: Int)
    fun closeKnot(titleIndex: Int)
    fun openKnot(titleIndex: Int)
    fun onCorrectToolsStateChange(holderData: CorrectToolsHolderData, curAdapterPosition: Int)
    fun isRightEdge(position: Int): Boolean
    fun showChangeAnswerDialog(
        mBean: SheetQuestionBean,
        position: Int,
        holder: CompletionKeyboardHolder
    )

    fun handleEditNum(bean: SheetQuestionBean, textView: TextView?)
}
