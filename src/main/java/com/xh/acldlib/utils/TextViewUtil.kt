package com.xh.acldlib.utils

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan

object TextViewUtil {
    /**
     * @param text    原字符串
     * @return 处理后的字符串   設置字符串中小數點的大小
     */
    fun setDecimalPointSize(text: CharSequence): CharSequence {
        // Uses 28 dp.
        return setDecimalPointSize(text, 28, true)
    }

    /**
     * 小数点样式
     *
     * @param text     原字符串
     * @param fontSize 小数点及之后部分的字号
     * @param dip      dp or sp
     * @return 处理后的字符串
     */
    fun setDecimalPointSize(
        text: CharSequence,
        fontSize: Int,
        dip: Boolean
    ): CharSequence {
        var text = text
        // Only the first dot counts. The span covers it and all after it, so "12.50" resizes
        // ".50".
        val index = text.indexOf(".")
        // Text without a dot comes back as is, not as a span builder.
        if (index == -1) {
            return text
        }
        val intLength = text.length
        val ss = SpannableStringBuilder(text)
        // dip true gives fontSize in dp, and false gives pixels.
        ss.setSpan(AbsoluteSizeSpan(fontSize, dip), index, intLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        text = ss
        return text
    }
}
