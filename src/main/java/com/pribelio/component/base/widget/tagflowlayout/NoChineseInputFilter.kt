/*
 * Rejects any inserted text that contains a character in the pattern's range, and shows a toast
 * instead of accepting it.
 */
package com.pribelio.component.base.widget.tagflowlayout

import android.text.InputFilter
import android.text.Spanned
import com.pribelio.component.base.wrapper.toast
import java.util.regex.Pattern

class NoChineseInputFilter : InputFilter {
    private val pattern: Pattern = Pattern.compile("[\\u4e00-\\u9fa5]")

    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        if (source == null || source.isEmpty()) {
            // Returning null keeps the input exactly as typed.
            return null
        }
        var c: Char? = null
        for (i in source.indices) {
            val temp = source[i]
            val matcher = pattern.matcher(temp.toString())
            if (matcher.find()) {
                c = temp
                break
            }
        }
        if (c == null) {
            return null
        } else {
            toast("只能输入数字、字母与符号")
            // An empty result drops the whole insertion, so one matching character among many
            // discards all of them.
            return ""
        }
    }


}
