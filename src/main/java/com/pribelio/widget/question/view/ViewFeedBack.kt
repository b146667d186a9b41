/*
 * A feedback bar whose useful and useless buttons report 1 or 2 through block. setState swaps the
 * buttons for a result image. A click does not change the view by itself, so the caller must call
 * setState after handling block.
 */
package com.pribelio.widget.question.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.questiontype.ext.ViewExt
import com.pribelio.component.base.widget.FontAdjustTextView
import com.pribelio.component.base.wrapper.inflate
import com.pribelio.component.base.wrapper.shakeClickNoMsg
import com.pribelio.widget.question.R

class ViewFeedBack @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var tvUseful: FontAdjustTextView
    private lateinit var tvUseless: FontAdjustTextView
    private lateinit var ivResult: ImageView

    /**
     * block receives 1 for useful and 2 for useless; while it is null, clicks do nothing.
     */
    var block: ((Int) -> Unit)? = null

    init {
        AppMethodBeat.i(82838)
        inflate(R.layout.ai_view_feedback_layout, true)

        tvUseful = findViewById(R.id.tv_useful)
        tvUseless = findViewById(R.id.tv_useless)
        ivResult = findViewById(R.id.iv_result)

        tvUseful.shakeClickNoMsg {
            block?.invoke(1)
        }
        tvUseless.shakeClickNoMsg {
            block?.invoke(2)
        }
        AppMethodBeat.o(82838)
    }

    /**
     *
     * @param num Int 0 未点击 1 有用  2 无用
     */
    fun setState(num: Int) {
        AppMethodBeat.i(82841)
        if (num == 0) {
            AppMethodBeat.o(82841)
            return
        }
        ViewExt.gone(tvUseful)
        ViewExt.gone(tvUseless)
        ViewExt.visible(ivResult)
        // Any nonzero state hides both buttons, and nothing here shows them again. The image is
        // selected for every state other than 1, for example 2.
        ivResult.isSelected = 1 != num
        AppMethodBeat.o(82841)
    }
}
