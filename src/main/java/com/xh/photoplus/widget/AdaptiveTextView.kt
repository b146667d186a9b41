/*
 * A single-line text view that shrinks its font so that text wider than the view still fits on one
 * line. The original size is captured at construction, and each shrink starts again from it.
 * onMeasure runs the shrink only when the text is wider than the measured width. The font drops in
 * 0.5px steps and never goes below a minimum size, which is 10px by default. setTextWithResize
 * restores the original size before setting new text, so each new text gets a fresh shrink.
 */
package com.xh.photoplus.widget

import android.content.Context
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.tencent.matrix.trace.core.AppMethodBeat

class AdaptiveTextView : AppCompatTextView {
    /**
     * Size in px, read once in the constructor; each shrink starts from this value and
     * resetTextSize returns to it.
     */
    private var originalTextSize: Float = 0f
    private var originalLineHeight: Int = 0
    /**
     * Lower bound in px, because the shrunk size is applied with COMPLEX_UNIT_PX; setMinTextSize
     * should be given px too.
     */
    private var minTextSize = 0f
    
    constructor(context: Context) : this(context, null, android.R.attr.textViewStyle) {
        AppMethodBeat.i(122319)
        AppMethodBeat.o(122319)
    }
    
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.textViewStyle) {
        AppMethodBeat.i(122317)
        AppMethodBeat.o(122317)
    }
    
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        AppMethodBeat.i(122305)
        originalTextSize = textSize
        originalLineHeight = lineHeight
        minTextSize = 10f
        // Forcing a single line with no ellipsis means width is the only limit, which is what the
        // shrink loop measures against.
        maxLines = 1
        ellipsize = null
        AppMethodBeat.o(122305)
    }
    
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        AppMethodBeat.i(122307)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Skips the shrink when there is no text or the text already fits at the current paint
        // size.
        if (text.isNullOrEmpty() || measuredWidth >= paint.measureText(text.toString())) {
            AppMethodBeat.o(122307)
            return
        }
        adjustTextSize(widthMeasureSpec)
        AppMethodBeat.o(122307)
    }
    
    private fun adjustTextSize(widthMeasureSpec: Int) {
        AppMethodBeat.i(122310)
        // Available width comes from the spec size minus horizontal padding; a spec size of 0 or
        // padding wider than the spec stops the shrink here.
        val availableWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        
        val textStr = text.toString()
        if (textStr.isEmpty() || availableWidth <= 0) {
            AppMethodBeat.o(122310)
            return
        }
        
        val testPaint: TextPaint = TextPaint(paint)
        var newTextSize = originalTextSize
        
        // Shrink in half-pixel steps until the text fits or the minimum size is reached
        while (newTextSize > minTextSize && testPaint.measureText(textStr) > availableWidth) {
            // The step count is bounded: with an original size of 12 and a minimum of 10, the loop
            // runs at most 4 times (12, 11.5, 11, 10.5, 10).
            newTextSize -= 0.5f
            testPaint.textSize = newTextSize
        }
        
        // The view is only touched when the size actually dropped, so text that fits causes no
        // extra layout.
        if (newTextSize < originalTextSize) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize)
        }
        AppMethodBeat.o(122310)
    }
    
    fun setTextWithResize(text: CharSequence) {
        AppMethodBeat.i(122312)
        // The reset comes before the text is set, so the next measure starts from the full size
        // and not from a size shrunk for earlier text.
        resetTextSize()
        super.setText(text)
        requestLayout()
        invalidate()
        AppMethodBeat.o(122312)
    }
    
    fun setMinTextSize(minSize: Float) {
        this.minTextSize = minSize
    }
    
    fun resetTextSize() {
        AppMethodBeat.i(122314)
        setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize)
        AppMethodBeat.o(122314)
    }
}
