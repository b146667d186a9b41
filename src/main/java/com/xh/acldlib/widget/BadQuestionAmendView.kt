/*
 * Hosts two text buttons from lib_view_bad_question_amend_layout, one for amending a question and
 * one for reviewing a bad question, and forwards each click to a callback the caller supplies. The
 * click handlers are attached once in the constructor but read the callback fields only when a
 * click happens. So the setters work whether they are called before or after construction, and a
 * null callback makes that click do nothing. setShowQuestionAmendView sets both the container's
 * and each button's visibility.
 */
package com.xh.acldlib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.xh.acldlib.R
import com.pribelio.component.base.wrapper.gone
import com.pribelio.component.base.wrapper.inflate
import com.pribelio.component.base.wrapper.shakeClickNoMsg
import com.pribelio.component.base.wrapper.show
import com.pribelio.component.base.wrapper.visible

class BadQuestionAmendView : FrameLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        this.inflate(R.layout.lib_view_bad_question_amend_layout, true)

        // The property initializers declared below run before this constructor body, so these
        // assignments are not reset to null.
        tvBadQuestionAmend = findViewById(R.id.tvBadQuestionAmend)
        tvReviewBadQuestion = findViewById(R.id.tvReviewBadQuestion)

        tvBadQuestionAmend?.shakeClickNoMsg {
            onBadQuestionAmendClickAction?.invoke(it)
        }

        tvReviewBadQuestion?.shakeClickNoMsg {
            onReviewBadQuestionClickAction?.invoke(it)
        }
    }

    private var tvBadQuestionAmend: TextView? = null
    private var tvReviewBadQuestion: TextView? = null

    private var onBadQuestionAmendClickAction: ((View) -> Unit)? = null
    private var onReviewBadQuestionClickAction: ((View) -> Unit)? = null
    fun setOnBadQuestionAmendClickAction(block: ((View) -> Unit)?) {
        onBadQuestionAmendClickAction = block
    }

    fun setOnReviewBadQuestionClickAction(block: ((View) -> Unit)?) {
        onReviewBadQuestionClickAction = block
    }

    /**
     * @param   showAmendQuestion   展示题目修订选项，如果二个选型同时为false表示隐藏包括自己所有view
     */
    fun setShowQuestionAmendView(showAmendQuestion: Boolean, showReviewBadQuestion: Boolean) {
        // Example: (false, false) hides the whole view; (true, false) shows the container with
        // only the amend button.
        if (!showAmendQuestion && !showReviewBadQuestion) {
            this.gone()
        } else {
            this.visible()
        }

        tvBadQuestionAmend?.show(showAmendQuestion)
        tvReviewBadQuestion?.show(showReviewBadQuestion)
    }

}
