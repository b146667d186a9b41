/*
 * Shows a popup where the user picks one of two scoring rules, highlights the current rule, and
 * reports the choice through a listener. The companion helper builds the popup, attaches the
 * listener, applies the rule data, and shows it below the anchor. setRuleData needs the two text
 * views that initPopupView looks up. While they are still null, its safe calls skip the color and
 * text updates without any error.
 */
package com.xh.acldlib.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.xh.acldlib.R
import com.pribelio.component.base.baseview.BasePopupWindow
import com.pribelio.component.base.wrapper.shakeClickNoMsg
import kotlin.jvm.JvmStatic

/**
 * 评分规则选择弹窗
 */
class ScoreRulePopupView(context: Context) : BasePopupWindow(context) {

    /** 选择扣分规则的接口 */
    fun interface OnScoreRuleSelectedListener {
        /**
         * 选择了某种扣分规则
         * @param scoreRule 扣分规则类型
         * */
        fun onScoreRuleSelected(scoreRule: ScoreRuleType)
    }

    private var tvHalfScoreOrFewerChoices: TextView? = null
    private var tvOptionScoreAndOneOptionGets: TextView? = null
    /**
     * Stays null until setOnScoreRuleSelectedListener is called, so a tap before then only
     * dismisses the popup.
     */
    private var ruleSelectedListener: OnScoreRuleSelectedListener? = null

    override fun getLayoutResId(): Int {
        return R.layout.popup_score_rule_layout
    }

    override fun initPopupView(rootView: View) {
        isClippingEnabled = false
        animationStyle = R.style.PopupAnimationUp
        alphaBackground = false
        width = context.resources.getDimensionPixelOffset(R.dimen.dp_446)

        tvHalfScoreOrFewerChoices = rootView.findViewById(R.id.tvHalfScoreOrFewerChoices)
        tvOptionScoreAndOneOptionGets =
            rootView.findViewById(R.id.tvOptionScoreAndOneOptionGets)

        // Each row dismisses the popup before it notifies the listener, then passes the fixed rule
        // object for that row.
        tvHalfScoreOrFewerChoices?.shakeClickNoMsg {
            dismiss()
            ruleSelectedListener?.onScoreRuleSelected(ScoreRuleType.HalfScoreOrFewerChoices)
        }

        tvOptionScoreAndOneOptionGets?.shakeClickNoMsg {
            dismiss()
            ruleSelectedListener?.onScoreRuleSelected(ScoreRuleType.OptionScoreAndOneOptionGets)
        }
    }

    /**
     * 设置选择规则的监听器
     * @return ScoreRulePopupView
     * */
    fun setOnScoreRuleSelectedListener(listener: OnScoreRuleSelectedListener) = apply {
        ruleSelectedListener = listener
    }


    // 评分规则选择框，更新默认规则选择数据
    fun setRuleData(workType: ScoreRuleWorkType, scoreRuleType: ScoreRuleType) = apply {
        // Only OptionScoreAndOneOptionGets highlights the second row. Any other rule, which here
        // is HalfScoreOrFewerChoices, highlights the first. The selected row gets color_333333 and
        // the other gets color_999999.
        if (scoreRuleType == ScoreRuleType.OptionScoreAndOneOptionGets) {
            tvHalfScoreOrFewerChoices?.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_999999
                )
            )
            tvOptionScoreAndOneOptionGets?.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_333333
                )
            )
        } else {
            tvHalfScoreOrFewerChoices?.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_333333
                )
            )
            tvOptionScoreAndOneOptionGets?.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_999999
                )
            )
        }

        // 答题卡作业使用不同的文案
        val scoreText = if (workType == ScoreRuleWorkType.WorkAnswerSheet) {
            // Only WorkAnswerSheet picks this alternate label. WorkNormal falls through to the
            // default label.
            R.string.fewer_choices_for_sheet
        } else {
            R.string.half_score_or_fewer_choices
        }

        tvHalfScoreOrFewerChoices?.text = context.getString(scoreText)

        // 多选题部分得分，一个选项得分数
        tvOptionScoreAndOneOptionGets?.let {
            // This label does not depend on the work type, but it is still set on every call.
            it.text = context.getString(R.string.option_score_and_one_option_gets)
        }
    }

    companion object {
        /** 显示评分规则选择的弹出菜单 */
        @JvmStatic
        fun showScoreRulePop(
            anchor: View,
            context: Context,
            workType: ScoreRuleWorkType,
            scoreRuleType: ScoreRuleType,
            ruleSelectedListener: OnScoreRuleSelectedListener
        ) {
            // The order matters: the listener and the rule data are applied before the popup is
            // shown with offsets -45 and -5 from the anchor.
            ScoreRulePopupView(context)
                .setOnScoreRuleSelectedListener(ruleSelectedListener)
                .setRuleData(workType, scoreRuleType)
                .showAsDropDown(anchor, -45, -5)
        }
    }

}
