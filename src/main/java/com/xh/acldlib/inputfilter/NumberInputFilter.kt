package com.xh.acldlib.inputfilter

import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import com.tencent.matrix.trace.core.AppMethodBeat
import java.util.regex.Pattern

/**
 * 验证输入整数取值的范围
 * @property maxNumber Long
 * @property minNumber Int
 * @property isAllowedTheFirstZero Boolean
 */
class NumberInputFilter(
        private val isAllowedTheFirstZero: Boolean = false,
        private val maxNumber: Long = Long.MAX_VALUE
) : InputFilter {
    /**
     * Stays 0 in this class, and digit-only text never parses below 0.
     */
    private var minNumber = 0

    companion object {
        private const val ZERO = "0"
        private val PATTERN = Pattern.compile("([0-9])*")
    }

    /**
     * Returning "" rejects the input, except an empty source (a deletion), which goes through. An
     * accepted edit returns the source text itself, so any selected range is replaced by it.
     */
    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dStart: Int, dEnd: Int): CharSequence? {
        AppMethodBeat.i(100984)
        if (source == null || dest == null) return AppMethodBeat.o(100984).let { "" }
        val sourceText = source.toString()
        val destText = dest.toString()

        //验证删除等按键
        if (TextUtils.isEmpty(sourceText)) return AppMethodBeat.o(100984).let { "" }

        val matcher = PATTERN.matcher(source) //验证失败直接返回""
        if (!matcher.matches()) return AppMethodBeat.o(100984).let { "" }

        // When the flag is false a leading 0 is refused. When it is true, "0" may be the whole
        // value but nothing may follow it, so "05" never forms.
        if (!isAllowedTheFirstZero) { // 第一个字符不能输入数字 0
            if ((ZERO == source.toString() && TextUtils.isEmpty(destText))) {
                return AppMethodBeat.o(100984).let { "" }
            }
        } else {
            if ((ZERO == source.toString()) && TextUtils.isEmpty(destText)) {//允许第一个字符输入为数字0
                return AppMethodBeat.o(100984).let { ZERO }
            }
            if (ZERO == destText){ //第一个字符为0时不能再输入
                return AppMethodBeat.o(100984).let { "" }
            }
        }

        if (sourceText.toBigInteger() < minNumber.toBigInteger() && TextUtils.isEmpty(destText)) return AppMethodBeat.o(100984).let { "" }

        val input = destText + sourceText
        // Checked as if appended at the end. With max 500, dest "50" plus "1" gives 501, which is
        // refused.
        val sum = input.toBigInteger()
        return if (sum > maxNumber.toBigInteger()) {
            dest.subSequence(dStart, dEnd)
        } else {
            sourceText
        }.also { AppMethodBeat.o(100984) }
    }

}
