/*
 * Duplicates the bean's area: clears its click selection, offsets a copy of handPoints by
 * COPY_AREA_MARGIN_SIZE on both axes, adds it as a manual clip with the bean's text, then redraws.
 */
package com.xh.photoplus.widget

import android.graphics.RectF
import android.util.Log

import com.xh.photoplus.bean.PPRecognizeSelectBean4

/**
 * 点击复制一段
 */
internal class IMGView5SetImageListener1Copy(private val bean: PPRecognizeSelectBean4,
                                             private val view: IMGView5) : () -> Unit {
    override fun invoke() {
        bean.selectStateClick = false
        // Adding the margin to all four edges moves rather than grows the box: with margin 30,
        // (10,20,110,70) becomes (40,50,140,100).
        val copyRectF = RectF(
                bean.handPoints.left + IMGView5.COPY_AREA_MARGIN_SIZE,
                bean.handPoints.top + IMGView5.COPY_AREA_MARGIN_SIZE,
                bean.handPoints.right + IMGView5.COPY_AREA_MARGIN_SIZE,
                bean.handPoints.bottom + IMGView5.COPY_AREA_MARGIN_SIZE
        )
        Log.d(IMGView5.TAG, "setImageListener: 新增一个框选 ${bean.handPoints},${IMGView5.COPY_AREA_MARGIN_SIZE},新=$copyRectF")
        view.copyClipManualItem(copyRectF, null, bean.text)
        view.postInvalidate()
    }
}
