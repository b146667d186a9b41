/*
 * A TextView whose text function hands the content straight to setText, so any spans in the
 * CharSequence show as styles; passing null clears the view.
 */
package com.xh.richtext

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 富文本显示控件: 显示已排版好的富文本(含关键字高亮等样式)
 */
class XHRichText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * 显示富文本内容
     */
    fun text(content: CharSequence?) {
        setText(content)
    }
}
