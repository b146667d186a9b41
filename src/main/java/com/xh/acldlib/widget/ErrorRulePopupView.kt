/*
 * Shows a drop-down popup with two choices for how wrong answers are scored, and reports the
 * picked ErrorRuleType through OnErrorRuleSelectedListener. showErrorRulePop builds the window,
 * attaches the listener, colors the two choices by the current rule with setRuleData and shows it
 * under the anchor. The two TextView fields are bound in initPopupView and then read by
 * setRuleData and the click handlers. Either click dismisses the popup before notifying the
 * listener.
 */
package com.xh.acldlib.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.R
import com.pribelio.component.base.baseview.BasePopupWindow
import com.pribelio.component.base.wrapper.shakeClickNoMsg

class ErrorRulePopupView constructor(context: Context) : BasePopupWindow(context) {
    private var tvHalfScoreOrFewerChoices: TextView? = null
    private var tvOptionScoreAndOneOptionGets: TextView? = null
    /**
     * Null until setOnScoreRuleSelectedListener runs; a click before then only dismisses the
     * popup.
     */
    private var ruleSelectedListener: OnErrorRuleSelectedListener? = null

    companion object {

        /**
         * 显示错误计分规则选择弹窗
         * @param scoreRuleType 得分规则
         */
        @JvmStatic
        fun showErrorRulePop(
                anchor: View,
                context: Context,
                workType: ScoreRuleWorkType,
                scoreRuleType: ErrorRuleType,
                ruleSelectedListener: OnErrorRuleSelectedListener
        ) {
            // Each AppMethodBeat i/o pair with the same id brackets a method for trace timing and
            // is called on every exit path.
            AppMethodBeat.i(104073)
            val view = ErrorRulePopupView(context)
            // Each setter returns this so the calls chain. setRuleData reaches the views only
            // through null-safe calls, so it changes nothing unless initPopupView has already
            // bound them.
            view.setOnScoreRuleSelectedListener(ruleSelectedListener)
                    .setRuleData(workType, scoreRuleType)
                    .showAsDropDown(anchor, -45, -5)
            AppMethodBeat.o(104073)
        }
    }


    override fun getLayoutResId(): Int = R.layout.popup_score_rule_layout

    override fun initPopupView(rootView: View) {
        AppMethodBeat.i(106734)
        // With clipping off, the fixed-width window may extend past the screen edges instead of
        // being pushed inside them.
        isClippingEnabled = false
        animationStyle = R.style.PopupAnimationUp
        alphaBackground = false
        // The width is fixed in pixels from the dp_446 dimension resource.
        width = context.resources.getDimensionPixelOffset(R.dimen.dp_446)
        tvHalfScoreOrFewerChoices = rootView.findViewById(R.id.tvHalfScoreOrFewerChoices)
        tvOptionScoreAndOneOptionGets = rootView.findViewById(R.id.tvOptionScoreAndOneOptionGets)
        tvHalfScoreOrFewerChoices?.shakeClickNoMsg {
            AppMethodBeat.i(100078)
            dismiss()
            // The "score 0" option maps to noScoreChoices.
            ruleSelectedListener?.onErrorRuleSelected(ErrorRuleType.noScoreChoices)
            AppMethodBeat.o(100078)
        }
        tvOptionScoreAndOneOptionGets?.shakeClickNoMsg {
            AppMethodBeat.i(101782)
            dismiss()
            // The partial-credit option maps to OptionScoreAndOneOptionGets.
            ruleSelectedListener?.onErrorRuleSelected(ErrorRuleType.OptionScoreAndOneOptionGets)
            AppMethodBeat.o(101782)
        }
        AppMethodBeat.o(106734)
    }

    fun setOnScoreRuleSelectedListener(listener: OnErrorRuleSelectedListener): ErrorRulePopupView {
        AppMethodBeat.i(106739)
        this.ruleSelectedListener = listener
        AppMethodBeat.o(106739)
        return this
    }

    fun setRuleData(workType: ScoreRuleWorkType, scoreRuleType: ErrorRuleType): ErrorRulePopupView {
        AppMethodBeat.i(106747)
        // Only OptionScoreAndOneOptionGets takes this branch. noScoreChoices falls to the else
        // branch, which gives the first option color_333333 and the second color_999999.
        if (scoreRuleType == ErrorRuleType.OptionScoreAndOneOptionGets) {
            tvHalfScoreOrFewerChoices?.setTextColor(ContextCompat.getColor(context, R.color.color_999999))
            tvOptionScoreAndOneOptionGets?.setTextColor(ContextCompat.getColor(context, R.color.color_333333))
        } else {
            tvHalfScoreOrFewerChoices?.setTextColor(ContextCompat.getColor(context, R.color.color_333333))
            tvOptionScoreAndOneOptionGets?.setTextColor(ContextCompat.getColor(context, R.color.color_999999))
        }
        // Both labels are set on every call, whatever the rule, so they replace any text from the
        // layout.
        tvHalfScoreOrFewerChoices?.text = "算错，得0分"
        tvOptionScoreAndOneOptionGets?.text = "半对，按照选对的算分"
        AppMethodBeat.o(106747)
        return this
    }

    /**
     * Declared as a fun interface so that Kotlin callers can pass a lambda.
     */
    fun interface OnErrorRuleSelectedListener {
        fun onErrorRuleSelected(scoreRule: ErrorRuleType)
    }

}
