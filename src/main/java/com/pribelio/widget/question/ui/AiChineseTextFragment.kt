/*
 * Shows a piece of Chinese text with its corrections marked inline. getBundleData reads the text,
 * title, change list, correction bean and type from the arguments and indents each paragraph with
 * full-width spaces. initView, which relies on those fields already being set, fills tv_result
 * from the change list if there is one, otherwise from the correction sections, otherwise as plain
 * text. It also passes feedback taps on to the host activity.
 */
package com.pribelio.widget.question.ui

import android.graphics.Rect
import android.text.method.LinkMovementMethod
import com.xh.questiontype.ext.ViewExt
import com.pribelio.component.base.baseview.LibBaseFragment
import com.pribelio.widget.question.R
import com.pribelio.widget.question.ai.bean.ADTO
import com.pribelio.widget.question.ai.bean.ItemsDTO
import com.pribelio.widget.question.ai.bean.SmartCorrectionChinese
import com.pribelio.widget.question.utils.ColorTextUtils
import com.pribelio.widget.question.view.PolishPop
import com.pribelio.widget.question.viewmodels.AiTextViewModel
import kotlinx.android.synthetic.main.fragment_ai_chinese_text_layout.*

class AiChineseTextFragment :
    LibBaseFragment<AiTextViewModel>() {
    private var text: String? = null
    private var titleText: String = ""
    private var changes: List<ADTO?>? = null
    // One popup instance is reused for every span tap.
    private val pop = PolishPop()
    private var correct: SmartCorrectionChinese? = null

    // Falls back to 2 when the argument is absent and is sent along with each feedback state.
    private var type = 2

    override fun layoutId(): Int {
        return R.layout.fragment_ai_chinese_text_layout
    }

    override fun getBundleData() {
        // Turns literal backslash-n and backslash-t sequences into real newline and tab
        // characters.
        text = arguments?.getString("text")?.replace("\\n", "\n")?.replace("\\t", "\t")?.trim() ?: ""
        titleText = arguments?.getString("title")?.trim() ?: ""
        changes = arguments?.getSerializable("changes") as? MutableList<ADTO>
        correct = arguments?.getSerializable("bean") as? SmartCorrectionChinese
        type = arguments?.getInt("type", 2) ?: 2

        if (titleText.isNotEmpty() && text?.startsWith(titleText) == true) {
            text = "　　" + text?.substring(titleText.length)?.trim()?.replace("\n", "\n　　")
        } else {
            text = "　　" + text?.trim()?.replace("\n", "\n　　")
        }

    }

    override fun initView() {
        if (titleText.isNotEmpty()) {
            tv_title.text = titleText
            with(ViewExt) { tv_title.visible() }
        } else {
            with(ViewExt) { tv_title.gone() }
        }
        // A non-empty change list takes priority, so the correction bean is ignored when both are
        // present.
        if (!changes.isNullOrEmpty()) {
            val polishText = ColorTextUtils.getPolishText(text, changes?.filterNotNull())
            tv_result.text = polishText.first
            tv_result.clickSpans.addAll(polishText.second)
            tv_result.onSpanClick = { data: Any, rect: Rect ->
                pop.show(tv_result, rect, data as ADTO)
            }
        } else if (correct != null) {
            val correctText = ColorTextUtils.getCorrectText(text, correct?.sections?.filterNotNull())
            tv_result.text = correctText.first
            tv_result.clickSpans.addAll(correctText.second)
            tv_result.onSpanClick = { data: Any, rect: Rect ->
                pop.show(tv_result, rect, data as ItemsDTO)
            }
        } else {
            tv_result.text = text
        }

        tv_result?.movementMethod = LinkMovementMethod.getInstance()

        feedback_text.setState(arguments?.getInt("feedback", 0) ?: 0)
        // The view's state is updated only when the activity invokes the callback.
        feedback_text.block = { state ->
            (activity as IActivity).feedback(state, type){
                feedback_text.setState(state)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
