/*
 * Draws a drawable resource inside text, moved right by paddingLeft and centred on the text of its
 * line.
 */
package com.pribelio.component.base.widget.moretext

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ImageSpan

/**
 * 与文字垂直居中的图片，左侧留 [paddingLeft] 像素
 */
class CenterAlignImageSpan(context: Context, resourceId: Int) : ImageSpan(context, resourceId) {

    var paddingLeft: Int = 0

    /**
     * Widening the span by paddingLeft keeps the following text from overlapping the shifted
     * image.
     */
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
        super.getSize(paint, text, start, end, fm) + paddingLeft

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val d = drawable
        val fm = paint.fontMetricsInt
        // Takes the midpoint between ascent and descent around the baseline y, then subtracts half
        // the drawable's bottom, using integer division. Example: y 100, ascent −40 and descent 10
        // give 85, and a bottom of 30 gives transY 70.
        val transY = (y + fm.descent + y + fm.ascent) / 2 - d.bounds.bottom / 2
        canvas.save()
        canvas.translate(x + paddingLeft, transY.toFloat())
        d.draw(canvas)
        canvas.restore()
    }
}
