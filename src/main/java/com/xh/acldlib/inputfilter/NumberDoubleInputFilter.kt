package com.xh.acldlib.inputfilter

import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import com.tencent.matrix.trace.core.AppMethodBeat
import java.util.regex.Pattern

/**
 * 限制小数点后位数的double类型
 * @property maxNumber Double
 */
class NumberDoubleInputFilter(
    private val pointerLength: Int = 2,
    private val maxNumber: Double = Double.MAX_VALUE
) :
    InputFilter {

    companion object {
        private const val POINTER = "."
        private const val ZERO = "0"
        /**
         * Only digits and '.' may appear in a source, so any source containing '-' is refused.
         */
        private val PATTERN = Pattern.compile("([0-9]|\\.)*")
    }

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        AppMethodBeat.i(105813)
        if (source == null || dest == null) return AppMethodBeat.o(105813).let { "" }
        val sourceText = source.toString()
        val destText = dest.toString()

        //验证删除等按键
        if (TextUtils.isEmpty(sourceText)) {
            return AppMethodBeat.o(105813).let { "" }
        }
        val matcher = PATTERN.matcher(source)
        if (destText.contains(POINTER)) {
            if (!matcher.matches()) {
                return AppMethodBeat.o(105813).let { "" }
            } else {
                if (POINTER == source.toString()) {  //已经输入小数点的情况下，只能输入数字
                    return AppMethodBeat.o(105813).let { "" }
                }

                //验证小数点精度，保证小数点后只能输入pointerLength位
                val index = destText.indexOf(POINTER)
                // With pointerLength 2, dest "0.12" and the cursor at its end give len 4 − 1 = 3,
                // which is greater than 2, so the edit is refused.
                val len = dend - index
                if (len > pointerLength) {
                    return AppMethodBeat.o(105813).let { dest.subSequence(dstart, dend) }
                }
            }
        } else {
            if (!matcher.matches()) {
                return AppMethodBeat.o(105813).let { "" }
            } else {
                // 第一个字符不能输入小数点
                if ((POINTER == source.toString()) && TextUtils.isEmpty(destText)) {
                    return AppMethodBeat.o(105813).let { "" }
                }

                // 第一个字符为0时，后面只能输入小数点
                if ((POINTER != source.toString()) && (ZERO == destText)) {
                    return AppMethodBeat.o(105813).let { "" }
                }
            }
        }

        //验证输入金额的大小
        val input = destText + sourceText
        // Text that is not a valid number is rejected here.
        val sum = input.toDoubleOrNull() ?: return AppMethodBeat.o(105813).let { "" }
        // A value over maxNumber keeps the replaced dest range. For example, with maxNumber 100.0,
        // dest "10" and source "1" give 101.0, so the edit is refused.
        return if (sum > maxNumber) {
            dest.subSequence(dstart, dend)
        } else {
            sourceText
        }.also { AppMethodBeat.o(105813) }
    }
}
