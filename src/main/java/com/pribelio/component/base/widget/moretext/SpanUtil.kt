/*
 * Returns a copy of the given text with one trailing image span added, built from a drawable
 * resource with left padding.
 */
package com.pribelio.component.base.widget.moretext

import android.annotation.SuppressLint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.widget.TextView
import com.pribelio.component.base.R

@SuppressLint("StaticFieldLeak")
object SpanUtil {
    private var span: CenterAlignImageSpan? = null
    private var length: Float = 0f
    fun getClasses(view: TextView, text: CharSequence): CharSequence {
        // The span is built only once, from the first caller's context, and that same instance is
        // attached to every later result.
        if (span == null) {
            span = CenterAlignImageSpan(view.context, R.mipmap.ic_unfold_down_2)
            span?.paddingLeft = view.context.resources.getDimensionPixelOffset(R.dimen.dp_8)
            val ssb = SpannableStringBuilder()
            ssb.append("\uFFFC")
            ssb.setSpan(span, 0, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            length = view.paint.measureText(ssb.toString())
        }

        val ssb = SpannableStringBuilder()
        ssb.append(text)
        // The placeholder character is the range the image span replaces, so it has to follow the
        // text; for text of length 10 the span covers 10 to 11.
        ssb.append("\uFFFC")
        ssb.setSpan(span, text.length, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ssb
    }
}
