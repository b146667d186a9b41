/*
 * Draws a standard seek bar turned a quarter-turn counterclockwise by transposing its measured
 * size and rotating the canvas before the base draw. It ignores touch input, so its progress
 * changes only through setProgress calls.
 */
package com.xh.photoplus.camera

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSeekBar

class VerticalSeekBar : AppCompatSeekBar {

    constructor(context: Context) : this(context, null, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

    }


    // Width and height are swapped because the bar is drawn rotated.
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(h, w, oldh, oldw)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Measures as a horizontal bar and then reports the result transposed, so the layout gives
        // it a tall, narrow box.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth())
    }

    override fun onDraw(canvas: Canvas?) {
        // After the -90 degree turn, shifting by -height maps content x in [0, height] onto screen
        // y from height down to 0, so progress grows upward.
        canvas?.rotate(-90f)
        canvas?.translate(-height.toFloat(), 0f)
        super.onDraw(canvas)
    }


    @Synchronized
    override fun setProgress(progress: Int) {
        super.setProgress(progress)
        // Running onSizeChanged again with the current size makes the base class lay out the track
        // and thumb anew for the new progress.
        onSizeChanged(width, height, 0, 0)
    }


    override fun onTouchEvent(event: MotionEvent): Boolean {
       // Returning false leaves every touch unconsumed by this view.
       return false
    }

}
