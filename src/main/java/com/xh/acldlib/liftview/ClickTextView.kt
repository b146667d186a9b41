package com.xh.acldlib.liftview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Question number of the lift list: white text on a deep (coloured) background, dark text on a
 * light one.
 */
class ClickTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun setDeepColor(deep: Boolean) {
        setTextColor(if (deep) Color.WHITE else Color.parseColor("#333333"))
    }
}
