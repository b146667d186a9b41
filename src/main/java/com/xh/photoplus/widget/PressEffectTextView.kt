/*
 * Text view whose alpha follows its state: 0.6 while pressed, 0.4 when disabled, 1 otherwise, set
 * after the superclass has updated that state.
 */
package com.xh.photoplus.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 按下时半透明的文字按钮
 */
class PressEffectTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        // Releasing a disabled view returns it to 0.4, not 1.
        alpha = if (pressed) 0.6f else if (isEnabled) 1f else 0.4f
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        alpha = if (enabled) 1f else 0.4f
    }
}
