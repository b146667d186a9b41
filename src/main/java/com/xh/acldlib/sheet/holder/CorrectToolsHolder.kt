/*
 * Batch-grading toolbar row for a group of blank questions. setData takes a
 * CorrectToolsHolderData, shows how many blanks are wrong and how many points they cost, and sets
 * the three button labels and their enabled state from each question's current judgeResult.
 * Clicking half, error or right writes that result either to every question or only to the
 * ungraded ones. It then updates each answer through delAnswer or addAnswer, reports it via
 * onAnswerChange, and finally reports the whole bean through onCorrectToolsStateChange. setData
 * must run before clicks have any effect, since onClick returns while mBean is null.
 */
package com.xh.acldlib.sheet.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.xh.acldlib.R
import com.xh.acldlib.score.JudgeResult
import com.xh.acldlib.sheet.IInternalCallback
import com.xh.acldlib.sheet.bean.CorrectToolsHolderData
import com.xh.acldlib.sheet.bean.SheetScene
import com.xh.acldlib.utils.NumberUtil

class CorrectToolsHolder(
    vg: ViewGroup,
    sheetScene: SheetScene,
    column: Int,
    private val mIgnoreCase: Boolean,
    internalCallback: IInternalCallback
) : SheetHolder(
    LayoutInflater.from(vg.context).inflate(R.layout.lib_layout_sheet_correct_tools, vg, false),
    sheetScene,
    column,
    internalCallback
), View.OnClickListener {
    private val tvInfo: TextView = itemView.findViewById(R.id.tvInfo)
    private val tvHalf: TextView = itemView.findViewById(R.id.tvHalf)
    private val tvError: TextView = itemView.findViewById(R.id.tvError)
    private val tvRight: TextView = itemView.findViewById(R.id.tvRight)

    private var mBean: CorrectToolsHolderData? = null

    //是否全部未批改
    private var isAllUncorrected: Boolean? = null

    init {
        // Only the two single-grading scenes show the row and wire the buttons; in any other scene
        // the row is GONE and no click listener is ever set.
        when (sheetScene) {
            SheetScene.singleFullRoll, SheetScene.singleCorrect -> {
                itemView.visibility = View.VISIBLE
                tvHalf.setOnClickListener(this)
                tvError.setOnClickListener(this)
                tvRight.setOnClickListener(this)
            }
            else -> {
                itemView.visibility = View.GONE
            }
        }
    }

    fun setData(bean: CorrectToolsHolderData) {
        mBean = bean
        setInfo(bean)
        //全部未批改
        val correctedQuestionBean =
            bean.questionBeen.firstOrNull {
                (it.judgeResult == JudgeResult.RIGHT
                        || it.judgeResult == JudgeResult.ERROR
                        || it.judgeResult == JudgeResult.HALF)
            }
        // A question counts as graded once it is RIGHT, ERROR or HALF; with an empty questionBeen
        // nothing matches, so the else branch shows the whole-group labels with the buttons
        // enabled.
        if (correctedQuestionBean != null) {//存在小题已经批改
            tvHalf.text = "其余半对"
            tvError.text = "其余都错"
            tvRight.text = "其余都对"
            //找到未批改的小题
            val uncorrectedQuestionBean = bean.questionBeen.firstOrNull {
                it.judgeResult == null || it.judgeResult == JudgeResult.NONE
            }
            // With no null or NONE result left there is nothing for the buttons to grade, so all
            // three are disabled.
            if (uncorrectedQuestionBean == null) {//已经全部批改
                isAllUncorrected = null
                tvHalf.isEnabled = false
                tvError.isEnabled = false
                tvRight.isEnabled = false
            } else {//仍有小题未批改
                isAllUncorrected = false
                tvHalf.isEnabled = true
                tvError.isEnabled = true
                tvRight.isEnabled = true
            }
        } else {//未批改
            tvHalf.text = "全部半对"
            tvError.text = "全错"
            tvRight.text = "全对"
            tvHalf.isEnabled = true
            tvError.isEnabled = true
            tvRight.isEnabled = true
            isAllUncorrected = true
        }
    }

    /**
     * Counts every ERROR or HALF question as one wrong blank and sums its deduction: the full
     * score for ERROR, half by integer division for HALF. Scores are stored scaled by 10000; for
     * example an ERROR worth 20000 plus a HALF worth 30000 deduct 20000 + 15000 = 35000, which
     * becomes 3.5 before NumberUtil formats it.
     */
    private fun setInfo(bean: CorrectToolsHolderData) {
        //错空数
        var errorCount = 0
        //扣分
        var totalDeductScore = 0L
        bean.questionBeen.filter {
            it.judgeResult == JudgeResult.ERROR || it.judgeResult == JudgeResult.HALF
        }.forEach {
            errorCount++
            totalDeductScore += when {
                it.judgeResult == JudgeResult.ERROR -> {
                    it.score
                }
                it.judgeResult == JudgeResult.HALF -> {
                    it.score / 2
                }
                else -> {
                    0L
                }
            }
        }
        //换算成实际分值
        val tempMultiple = totalDeductScore * 1.0f / (10000)
        val deductScoreD = NumberUtil.getDoubleValue(NumberUtil.get1PointDouble(tempMultiple.toDouble()))
        tvInfo.text = "错${errorCount}空，扣${deductScoreD}分"
    }

    override fun onClick(v: View?) {
        if (v == null) return
        if (mBean == null) return
        // The three branches share one pattern and differ only in the result written and in RIGHT
        // calling addAnswer while HALF and ERROR call delAnswer with the student's reply.
        when (v.id) {
            R.id.tvHalf -> {
                if (isAllUncorrected == true) {
                    //批量处理无判断结果
                    mBean!!.questionBeen.forEach {
                        // The result is set before the answer is edited, and onAnswerChange reads
                        // answer and span after delAnswer, so the callback receives the updated
                        // values.
                        it.judgeResult = JudgeResult.HALF
                        it.delAnswer(it.stuReply, mIgnoreCase)
                        internalCallback.onAnswerChange(it.id, it.answer, it.span)
                    }
                } else {
                    //批量处理无判断结果
                    mBean!!.questionBeen.filter {
                        it.judgeResult == null || it.judgeResult == JudgeResult.NONE
                    }.forEach {
                        it.judgeResult = JudgeResult.HALF
                        it.delAnswer(it.stuReply, mIgnoreCase)
                        internalCallback.onAnswerChange(it.id, it.answer, it.span)
                    }
                    //所有小题已经批改，修改按钮显示
                    tvHalf.text = "其余半对"
                    tvError.text = "其余都错"
                    tvRight.text = "其余都对"
                    isAllUncorrected = null
                    tvHalf.isEnabled = false
                    tvError.isEnabled = false
                    tvRight.isEnabled = false
                }
                // Sent on every click that reaches a branch, even if no question changed, together
                // with this row's adapter position.
                internalCallback.onCorrectToolsStateChange(
                    mBean!!,
                    bindingAdapterPosition
                )
            }
            R.id.tvError -> {
                if (isAllUncorrected == true) {
                    //批量处理无判断结果
                    mBean!!.questionBeen.forEach {
                        it.judgeResult = JudgeResult.ERROR
                        it.delAnswer(it.stuReply, mIgnoreCase)
                        internalCallback.onAnswerChange(it.id, it.answer, it.span)
                    }
                } else {
                    //批量处理无判断结果
                    mBean!!.questionBeen.filter {
                        it.judgeResult == null || it.judgeResult == JudgeResult.NONE
                    }.forEach {
                        it.judgeResult = JudgeResult.ERROR
                        it.delAnswer(it.stuReply, mIgnoreCase)
                        internalCallback.onAnswerChange(it.id, it.answer, it.span)
                    }
                    //所有小题已经批改，修改按钮显示
                    tvHalf.text = "其余半对"
                    tvError.text = "其余都错"
                    tvRight.text = "其余都对"
                    isAllUncorrected = null
                    tvHalf.isEnabled = false
                    tvError.isEnabled = false
                    tvRight.isEnabled = false
                }
                internalCallback.onCorrectToolsStateChange(
                    mBean!!,
                    bindingAdapterPosition
                )
            }
            // Same flow as the other two branches, but RIGHT adds the student's reply to the
            // answer via addAnswer instead of removing it.
            R.id.tvRight -> {
                if (isAllUncorrected == true) {
                    //批量处理无判断结果
                    mBean!!.questionBeen.forEach {
                        it.judgeResult = JudgeResult.RIGHT
                        it.addAnswer(it.stuReply, mIgnoreCase)
                        internalCallback.onAnswerChange(it.id, it.answer, it.span)
                    }
                } else {
                    //批量处理无判断结果
                    mBean!!.questionBeen.filter {
                        it.judgeResult == null || it.judgeResult == JudgeResult.NONE
                    }.forEach {
                        it.judgeResult = JudgeResult.RIGHT
                        it.addAnswer(it.stuReply, mIgnoreCase)
                        internalCallback.onAnswerChange(it.id, it.answer, it.span)
                    }
                    //所有小题已经批改，修改按钮显示
                    tvHalf.text = "其余半对"
                    tvError.text = "其余都错"
                    tvRight.text = "其余都对"
                    isAllUncorrected = null
                    tvHalf.isEnabled = false
                    tvError.isEnabled = false
                    tvRight.isEnabled = false
                }
                internalCallback.onCorrectToolsStateChange(
                    mBean!!,
                    bindingAdapterPosition
                )
            }
        }
    }
}
