/*
 * Limits typed text to a decimal with at most pointerLength digits after the point and a value not
 * above maxNumber. filter runs its checks in order: empty source, allowed characters, point
 * placement, fraction length, then the value limit. The first failing check decides the result: ""
 * rejects, the replaced dest range keeps the text unchanged, and the source itself accepts.
 */
package com.xh.acldlib.inputfilter

import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.utils.NumberUtil
import java.util.regex.Pattern

/**
 * 限制输入大小和小数点后为数
 * @param maxNumber Int
 * @property pointerLength Int
 * @property maxNumber Int
 */
class NumberDecimalInputFilter(
    private val pointerLength: Int = 2,
    private val maxNumber: Int = Int.MAX_VALUE
) :
    InputFilter {

    companion object {
        private const val POINTER = "."
        private const val ZERO = "0"
        /**
         * The whole source must consist of digits, '.' or '-', so a pasted "1a" is refused.
         */
        private val PATTERN = Pattern.compile("([0-9]|\\.|\\-)*")
    }

    /**
     * Returning "" rejects the typed text, but an empty source (a deletion) still goes through.
     * An accepted edit returns the source text itself, so any selected range is replaced by it.
     */
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        AppMethodBeat.i(104284)
        if (source == null || dest == null) return AppMethodBeat.o(104284).let { "" }
        val sourceText = source.toString()
        val destText = dest.toString()

        //验证删除等按键
        if (TextUtils.isEmpty(sourceText)) {
            return AppMethodBeat.o(104284).let { "" }
        }
        val matcher = PATTERN.matcher(source)
        if (destText.contains(POINTER)) {
            if (!matcher.matches()) {
                return AppMethodBeat.o(104284).let { "" }
            } else {
                if (POINTER == source.toString()) {  //已经输入小数点的情况下，只能输入数字
                    return AppMethodBeat.o(104284).let { "" }
                }

                //验证小数点精度，保证小数点后只能输入pointerLength位
                val index = destText.indexOf(POINTER)
                // len measures how far the edit's end lies past the point. For dest "12.3" with
                // the cursor at its end, dend is 4 and index is 2, so len is 2, which is not
                // greater than 2, and one more digit is accepted. In "12.34" len becomes 3 and the
                // edit is refused.
                val len = dend - index
                if (len > pointerLength) {
                    // Returning the replaced part of dest keeps it as it was; with no selection
                    // that range is empty, so nothing is inserted.
                    return AppMethodBeat.o(104284).let { dest.subSequence(dstart, dend) }
                }
            }
        } else {
            if (!matcher.matches()) {
                return AppMethodBeat.o(104284).let { "" }
            } else {
                // 第一个字符不能输入小数点
                if ((POINTER == source.toString()) && TextUtils.isEmpty(destText)) {
                    return AppMethodBeat.o(104284).let { "" }
                }

                // 第一个字符为0时，后面只能输入小数点
                if ((POINTER != source.toString()) && (ZERO == destText)) {
                    return AppMethodBeat.o(104284).let { "" }
                }
            }
        }

        //验证输入金额的大小
        val input = destText + sourceText
        val sum = NumberUtil.toDouble(input, 0.0)
        return if (sum > maxNumber) {
            dest.subSequence(dstart, dend)
        } else {
            sourceText
        }.also { AppMethodBeat.o(104284) }
    }
}
