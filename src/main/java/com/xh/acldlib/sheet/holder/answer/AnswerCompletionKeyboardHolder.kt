/*
 * Shows one completion question's answer as read-only text on an answer sheet, with optional
 * blank-number labels beside it. The init block looks up the views and throws SecurityException
 * for any scene other than lookWork, singleCorrect or singleFullRoll. It then fixes a display-only
 * layout: the text view is shown, and the edit text, judge icon and statistics views are hidden.
 * setData must run on each bind. It stores the bean, fills the number and either the answer or a
 * skip marker, sets margins, and then calls initBlankNumShow. That method resets every label
 * before showing only the ones the bean's numbering needs.
 */
package com.xh.acldlib.sheet.holder.answer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.xh.acldlib.R
import com.xh.acldlib.constants.Constants
import com.xh.acldlib.sheet.IInternalCallback
import com.xh.acldlib.sheet.SheetTools
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetScene
import com.xh.acldlib.sheet.holder.SheetHolder
import com.xh.acldlib.widget.EnableAssociateEditText
import com.xh.questiontype.ext.ViewExt
import com.pribelio.component.base.wrapper.visible
import com.pribelio.widget.question.utils.InputLatexHelper

class AnswerCompletionKeyboardHolder(
    vg: ViewGroup,
    sheetScene: SheetScene,
    column: Int,
    internalCallback: IInternalCallback
) : SheetHolder(
    LayoutInflater.from(vg.context)
        .inflate(R.layout.lib_item_sheet_completion_keyboard, vg, false),
    sheetScene,
    column,
    internalCallback
) {

    private val tvNum: TextView
    private val tvContent: TextView
    private val etContent: EnableAssociateEditText
    private val ivJudgeResult: ImageView
    private val tvStatisticsInfo: TextView
    private var mBean: SheetQuestionBean? = null
    private val rootContentLayout: FrameLayout
    private val llNumber: LinearLayout
    private val spaceNum: TextView
    private val tvSmallSpaceNum: TextView
    private val tvMoreSmallSpaceNum: TextView
    private val bottomLine: View
    private val tvSkip: TextView

    init {
        tvNum = itemView.findViewById(R.id.tv_num)
        tvContent = itemView.findViewById(R.id.tv_content)
        etContent = itemView.findViewById(R.id.et_content)
        ivJudgeResult = itemView.findViewById(R.id.iv_judge_result)
        tvStatisticsInfo = itemView.findViewById(R.id.tv_statistics_info)
        rootContentLayout = itemView.findViewById(R.id.rootContentLayout)
        llNumber = itemView.findViewById(R.id.llNumber)
        spaceNum = itemView.findViewById(R.id.spaceNum)
        tvSmallSpaceNum = itemView.findViewById(R.id.tvSmallSpaceNum)
        tvMoreSmallSpaceNum = itemView.findViewById(R.id.tvMoreSmallSpaceNum)
        bottomLine = itemView.findViewById(R.id.etBottomLine)
        tvSkip = itemView.findViewById(R.id.tvSkip)

        // True only when the scene matches none of the three allowed values, so lookWork passes
        // and any other scene fails.
        val sheetSceneError = sheetScene != SheetScene.lookWork
                && sheetScene != SheetScene.singleCorrect
                && sheetScene != SheetScene.singleFullRoll

        if (sheetSceneError) {
            throw SecurityException("此类只能在${SheetScene.lookWork}和${SheetScene.singleCorrect}场景下使用")
        }

        tvContent.visibility = View.VISIBLE
        etContent.visibility = View.GONE
        tvContent.setTextColor(Constants.SHEET_TEACHER_PAINT_COLOR)
        llAddOrLess?.visibility = View.GONE
        ivJudgeResult.visibility = View.GONE
        tvStatisticsInfo.visibility = View.GONE
    }

    fun setData(bean: SheetQuestionBean) {
        mBean = bean
        tvNum.text = bean.questionNum
        // The number view is selected exactly when the question was skipped, and it is cleared
        // again when the next bean was answered.
        tvNum.isSelected = bean.isDoNot
        if (bean.isDoNot) {
            tvSkip.visible()
            // Clearing the text stops a reused item from still showing the previous bean's answer.
            tvContent.text = ""
        } else {
            // The answer list text goes through InputLatexHelper, so the text view gets that
            // helper's rendering rather than the raw string.
            tvContent.text = InputLatexHelper.getText(itemView.context, bean.answerListText)
            ViewExt.gone(tvSkip)
        }
        SheetTools.updateGroupWidthMargin(rootContentLayout, 0f, 7f, 7f, 7f, 7f)
        SheetTools.updateGroupWidthMargin(tvNum, 34f, 0f, 18f, 6f, 0f)
        //是否展示空位号
        initBlankNumShow(
            bean.isShowBlankNum,
            bean.sonNum,
            bean.threeIndex,
            bean.fourIndex,
            bean.threeNum,
            bean.fourNum
        )
    }

    /**
     * The first non-blank value of fourNum, threeNum and sonNum picks the branch, and lower levels
     * are then ignored. Example: fourNum "1", fourIndex 0 and isShowBlankNum true shows sonNum,
     * threeNum and fourNum together. With fourIndex 2, only fourNum is shown.
     */
    private fun initBlankNumShow(
        isShowBlankNum: Boolean,
        sonNum: String?,
        threeIndex: Int,
        fourIndex: Int,
        threeNum: String?,
        fourNum: String?
    ) {
        //默认全隐藏
        ViewExt.gone(llNumber)
        // Every label is hidden and emptied first because the holder is reused, and each branch
        // below only turns views on.
        ViewExt.gone(bottomLine)
        spaceNum.text = ""
        ViewExt.gone(spaceNum)
        tvSmallSpaceNum.text = ""
        ViewExt.gone(tvSmallSpaceNum)
        tvMoreSmallSpaceNum.text = ""
        ViewExt.gone(tvMoreSmallSpaceNum)
        // The underline background is set again on each call, because the threeNum and sonNum
        // branches may have set it to null on an earlier bind.
        val background = ContextCompat.getDrawable(itemView.context, R.drawable.border_lib_sheet_edit_text_under_line)
        tvContent.background = background
        if (!fourNum.isNullOrBlank()) {
            if (fourIndex == 0) { //第一个子题
                spaceNum.text = sonNum
                spaceNum.visible()
                llNumber.visible()
                if (isShowBlankNum) {
                    tvSmallSpaceNum.text = threeNum
                    tvSmallSpaceNum.visible()
                }
            }
            //显示个小空位号
            if (isShowBlankNum) {
                // Shown on every fourth-level item, whatever its index, while the parent labels
                // appear only at index 0. This branch keeps the underline background.
                tvMoreSmallSpaceNum.text = fourNum
                tvMoreSmallSpaceNum.visible()
                llNumber.visible()
            }
        } else if (!threeNum.isNullOrBlank()) {
            // For a later third-level item with isShowBlankNum false, nothing is shown and
            // llNumber stays hidden.
            if (threeIndex == 0) {
                spaceNum.text = sonNum
                spaceNum.visible()
                llNumber.visible()
            }
            //显示小空位号
            if (isShowBlankNum) {
                tvSmallSpaceNum.text = threeNum
                tvSmallSpaceNum.visible()
                llNumber.visible()
                // The separate bottom line takes over from the text view's underline, which the
                // next line removes so that only one line is drawn.
                bottomLine.visible()
                tvContent.background = null
            }
        } else if (!sonNum.isNullOrBlank()) {
            // With only sonNum set, labels appear only when isShowBlankNum is true, and otherwise
            // everything stays hidden from the reset above.
            if (isShowBlankNum) {
                spaceNum.text = sonNum
                spaceNum.visible()
                llNumber.visible()
                bottomLine.visible()
                tvContent.background = null
            }
        }
    }
}
