/*
 * Rejects a whole insertion if any of its chars is a surrogate half or falls in the OTHER_SYMBOL
 * category. Returning null keeps the input unchanged.
 */
package com.pribelio.component.base.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * 屏蔽图文、表情的过滤器
 */
class EmojiExcludeFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        for (index in start until end) {
            val type: Int = Character.getType(source.get(index))
            if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt()) {
                // The empty result drops the entire inserted span, not only the matched char.
                return ""
            }
        }
        return null
    }
}
