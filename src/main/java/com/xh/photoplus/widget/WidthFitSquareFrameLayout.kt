/*
 * A FrameLayout that, while forceSquare is true, measures with its width spec in place of the
 * height spec, so height follows width. Only the private setForceSquare changes the flag and
 * requests a new layout.
 */
package com.xh.photoplus.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class WidthFitSquareFrameLayout : FrameLayout {
    private var forceSquare = true

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr :Int) : super(context, attrs, defStyleAttr){}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr :Int, defStyleRes :Int) : super(context, attrs, defStyleAttr, defStyleRes){}

    private fun setForceSquare(forceSquare: Boolean) {
        this.forceSquare = forceSquare
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (forceSquare) {
            // Passing the width spec twice makes the height constraint equal the width constraint.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
