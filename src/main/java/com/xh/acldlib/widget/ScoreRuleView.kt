/*
 * A LinearLayout widget for setting how an option of a question is scored. It shows two rules, a
 * score rule and an error rule, each picked from a popup, and an option score edited by typing or
 * by minus/plus buttons. The chosen rules, the topic score and the score ceiling live in fields
 * that every path updates. setRuleScore is the only writer of the score text: it first resets the
 * ceiling and input filter from the topic score, then writes a clamped option score.
 * getScoreRuleResultData validates the field and hands back the rules and score.
 */
package com.xh.acldlib.widget

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.xh.acldlib.R
import com.xh.acldlib.inputfilter.NumberDoubleInputFilter
import com.xh.acldlib.score.Convert
import com.xh.acldlib.utils.AddAndSubtractUtil
import com.xh.acldlib.utils.NumberUtil
import com.xh.questiontype.ext.ViewExt
import com.xh.xhcore.common.util.XHKeyBoardUtil
import com.pribelio.component.base.log.LogManager
import com.pribelio.component.base.wrapper.inflate
import com.pribelio.component.base.wrapper.shakeClickNoMsg
import com.pribelio.component.base.wrapper.toast

class ScoreRuleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var llScoreRule: LinearLayout
    private lateinit var tvScoreRuleText: TextView
    private lateinit var ivJianScoreRule: ImageView
    private lateinit var etScoreRule: EditText
    private lateinit var ivJiaScoreRule: ImageView
    private lateinit var ivScoreRuleArrow: ImageView
    private lateinit var tvDescribe: TextView
    private lateinit var llMore: LinearLayout
    /**
     * Bounds and step used by the minus/plus buttons; maxScore is replaced by every setTopicScore
     * call, so the default only holds until the first score is set.
     */
    private val minScore: Long = Convert.makeScore(0.0)
    private var maxScore: Long = Convert.format(100)
    private val stepScore: Long = Convert.makeScore(0.5)
    /**
     * Topic score after Convert.format; stays 0 until setRuleScore runs, so a failed validation
     * before any setup resets from 0.
     */
    private var choiceTopicScore: Long = 0
    /**
     * Null until setScoreRuleData; getRuleData fills in a default so workType lookups never hit
     * null.
     */
    private var scoreRuleData: ScoreRuleData? = null
    private var choiceScoreRule: ScoreRuleType = ScoreRuleType.HalfScoreOrFewerChoices
    private var choiceErrorRule: ErrorRuleType = ErrorRuleType.noScoreChoices

    /**
     * inflate must run before initView, because initView finds the child views inside the inflated
     * layout.
     */
    init {
        inflate(R.layout.view_score_rule_layout, true)
        initView()
        choiceScoreRule = ScoreRuleType.HalfScoreOrFewerChoices
        choiceErrorRule = ErrorRuleType.noScoreChoices
    }

    private fun initView() {
        llScoreRule = findViewById(R.id.llScoreRule)
        tvScoreRuleText = findViewById(R.id.tvScoreRuleText)
        ivJianScoreRule = findViewById(R.id.ivJianScoreRule)
        etScoreRule = findViewById(R.id.etScoreRule)
        ivJiaScoreRule = findViewById(R.id.ivJiaScoreRule)
        ivScoreRuleArrow = findViewById(R.id.ivScoreRuleArrow)
        tvDescribe = findViewById(R.id.tv_describe)
        llMore = findViewById(R.id.ll_more)
        // Each button gets its own listener; onClick tells them apart by view id.
        ivJianScoreRule.setOnClickListener(ScoreClickListener())
        ivJiaScoreRule.setOnClickListener(ScoreClickListener())
        etScoreRule.addTextChangedListener(QuestionTotalScoreWatcher())
    }

    /**
     * Checks run in order: empty text, below zero, above maxScore. Each failure rewrites the field
     * with half the topic score via setRuleScore with -1, shows a toast and returns null, so
     * callers must treat null as invalid input.
     */
    fun getScoreRuleResultData(): ScoreRuleResultData? {
        val score = etScoreRule.text?.trim()
        if (score.isNullOrEmpty()) {
            setRuleScore(choiceTopicScore, -1, false)
            toast("选项分不能为空")
            return null
        }
        // Both sides of the comparisons below are in Convert units, since getScore and maxScore
        // both pass through Convert.
        val checkScore = getScore(etScoreRule)
        if (checkScore < 0L) {
            setRuleScore(choiceTopicScore, -1, false)
            toast("选项分不能小于0分")
            return null
        } else if (checkScore > maxScore) {
            setRuleScore(choiceTopicScore, -1, false)
            toast("选项分不能超过题目分数")
            return null
        } else {
            return ScoreRuleResultData(choiceScoreRule, choiceErrorRule, checkScore)
        }
    }

    /**
     * Keeps maxScore equal to the topic score and replaces any earlier filters with one that
     * allows one decimal place and caps typed values at the topic score as a double.
     */
    private fun setTopicScore(topicScore: Long) {
        choiceTopicScore = topicScore
        maxScore = choiceTopicScore
        etScoreRule.filters = arrayOf(
            NumberDoubleInputFilter(
                pointerLength = 1,
                maxNumber = Convert.makeScoreToOrginDouble(maxScore)
            )
        )
    }

    /**
     * 设置规则
     */
    fun setScoreRuleData(scoreRuleData: ScoreRuleData): ScoreRuleView {
        // Applies the rule text, error text, editability and score from the data, then returns
        // this so calls can be chained.
        this.scoreRuleData = scoreRuleData
        val scoreRule = scoreRuleData.scoreRule
        val errorRule = scoreRuleData.errorRule
        setRuleText(scoreRule)
        setErrorText(errorRule)
        val canChangeRule = scoreRuleData.canChangeRule
        // When rules may change, both rows become clickable and open popups; otherwise both are
        // disabled, the arrow is hidden and the text turns to the plain color.
        if (canChangeRule) {
            llScoreRule.isEnabled = true
            with(ViewExt) { ivScoreRuleArrow.visible() }
            tvDescribe.isEnabled = true
            tvScoreRuleText.setTextColor(ContextCompat.getColor(context, R.color.color_14c49b))
            llScoreRule.shakeClickNoMsg {
                XHKeyBoardUtil.closeKeybord(etScoreRule, context)
                // The popup gets the current choice so it can mark it; the chosen rule goes
                // through setRuleText, which also updates choiceScoreRule and the extra row.
                ScoreRulePopupView.showScoreRulePop(
                    anchor = llScoreRule,
                    context = context,
                    workType = getRuleData().workType,
                    scoreRuleType = choiceScoreRule,
                    ruleSelectedListener = {
                        setRuleText(it)
                    }
                )
            }
            tvDescribe.shakeClickNoMsg {
                XHKeyBoardUtil.closeKeybord(etScoreRule, context)
                ErrorRulePopupView.showErrorRulePop(
                    anchor = tvDescribe,
                    context = context,
                    workType = getRuleData().workType,
                    scoreRuleType = choiceErrorRule,
                    ruleSelectedListener = {
                        setErrorText(it)
                    }
                )
            }
        } else {
            tvDescribe.isEnabled = false
            llScoreRule.isEnabled = false
            with(ViewExt) { ivScoreRuleArrow.gone() }
            tvScoreRuleText.setTextColor(ContextCompat.getColor(context, R.color.color_333333))
        }
        val score = scoreRuleData.score
        val checkScore = scoreRuleData.checkScore
        // A null checkScore becomes -1, which setRuleScore reads as no option score and replaces
        // with half the topic score.
        setRuleScore(score, checkScore ?: -1, false)
        return this
    }

    /**
     * The default created here is kept in scoreRuleData, so later calls see the same object.
     */
    private fun getRuleData(): ScoreRuleData {
        if (scoreRuleData == null) {
            scoreRuleData = ScoreRuleData(score = Convert.format(1))
        }
        return scoreRuleData!!
    }

    private fun getRuleShowText(scoreRuleType: ScoreRuleType): String {
        return context.getString(
            when (scoreRuleType) {
                ScoreRuleType.HalfScoreOrFewerChoices -> {
                    // Only this rule's text depends on workType: the answer-sheet work type gets
                    // its own string resource.
                    val workType = getRuleData().workType
                    if (workType == ScoreRuleWorkType.WorkAnswerSheet) {
                        R.string.fewer_choices_for_sheet
                    } else {
                        R.string.half_score_or_fewer_choices
                    }
                }
                ScoreRuleType.OptionScoreAndOneOptionGets -> {
                    R.string.option_score_and_one_option_gets
                }
            }
        )
    }

    private fun getErrorShowText(errorRuleType: ErrorRuleType): String {
        return when (errorRuleType) {
            ErrorRuleType.noScoreChoices -> {
                "算错，得0分"
            }
            ErrorRuleType.OptionScoreAndOneOptionGets -> {
                "半对，按照选对的算分"
            }
        }
    }

    private fun setRuleText(scoreRuleType: ScoreRuleType) {
        choiceScoreRule = scoreRuleType
        tvScoreRuleText.text = getRuleShowText(scoreRuleType)
        // The extra row llMore is shown only for OptionScoreAndOneOptionGets.
        if (scoreRuleType == ScoreRuleType.OptionScoreAndOneOptionGets) {
            with(ViewExt) { llMore.visible() }
        } else {
            with(ViewExt) { llMore.gone() }
        }
    }

    private fun setErrorText(errorRuleType: ErrorRuleType) {
        choiceErrorRule = errorRuleType
        tvDescribe.text = getErrorShowText(errorRuleType)
    }


    /**
     * 设置题目分数
     */
    fun onChangeTopicScore(score: Long, isDeduct: Boolean?) {
        // Passing -1 makes the option score reset to half of the new topic score.
        setRuleScore(score, checkScore = -1L, isDeduct = isDeduct)
    }

    /**
     * Used by the minus/plus buttons; keeps the current topic score and changes only the option
     * score.
     */
    private fun setRuleScore(checkScore: Long) {
        setRuleScore(choiceTopicScore, checkScore, false)
    }

    /**
     * Only checkScore values above -1 go through Convert.format; -1 stays the marker for no option
     * score.
     */
    private fun setRuleScore(topicScore: Long, checkScore: Long, isDeduct: Boolean?) {
        val format = Convert.format(topicScore)
        val score = if (checkScore > -1) {
            Convert.format(checkScore)
        } else {
            -1L
        }
        // Must run before setText below so the new filter and ceiling apply to the text written
        // here.
        setTopicScore(format)
        val halfDoubleVar: String
        // A missing or too large option score falls back to half the topic score; Long division
        // truncates, so a formatted topic score of 15 gives 7.
        val choiceScore = if (score == -1L || score > format) {
            // 选项过大，就还原为题目的5成分值
            getOriginScore(format / 2)
        } else {
            getOriginScore(score)
        }
        val get1Point5Double = NumberUtil.get1PointDouble(choiceScore)
        halfDoubleVar = NumberUtil.getHalfDoubleVar(get1Point5Double)

        // setText triggers the text watcher, whose callbacks are empty, so writing here starts no
        // loop.
        etScoreRule.setText(halfDoubleVar)
        val length = etScoreRule.text?.length
        if (length != null) {
            // The cursor is moved to the end so further typing appends after the written score.
            etScoreRule.setSelection(length)
        }
    }

    /**
     * Both callers in this class pass non-null values; the null branch logs and yields 0.0.
     */
    private fun getOriginScore(score: Long?): Double {
        if (score != null) {
            val format = Convert.format(score)
            return NumberUtil.get1PointDouble(Convert.makeScoreToOrginDouble(format))
        } else {
            LogManager.getInstance().writeException("获取原始分时分数为null")
            return 0.0
        }
    }

    /**
     * 点击分数加减
     */
    private inner class ScoreClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // Reads the current field value; blank text counts as 0 through getScore.
            if (etScoreRule.text == null) return
            val score = getScore(etScoreRule)
            when (v?.id) {
                ivJianScoreRule.id -> {
                    // The last argument picks the direction, 2 for the minus button and 1 for the
                    // plus button, stepping by stepScore within minScore and maxScore.
                    val subtractScore =
                        AddAndSubtractUtil.addAndSubtractAction(score, stepScore, minScore, maxScore, 2)
                    // If the stepped result is above the topic score, setRuleScore resets it to
                    // half the topic score.
                    setRuleScore(checkScore = subtractScore)
                }
                ivJiaScoreRule.id -> {
                    val addScore =
                        AddAndSubtractUtil.addAndSubtractAction(score, stepScore, minScore, maxScore, 1)
                    setRuleScore(checkScore = addScore)
                }
            }
        }
    }


    private inner class QuestionTotalScoreWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {

        }
    }

    /**
     * A null view or blank text is read as "0", and unparsable text such as "abc" becomes 0.0, so
     * both give the same value as minScore.
     */
    private fun getScore(editText: EditText?): Long {
        val score = editText?.text?.trim()?.toString()
        val doubleValue = (if (TextUtils.isEmpty(score)) "0" else score)?.toDoubleOrNull() ?: 0.0
        return Convert.makeScore(score = doubleValue)
    }
}
