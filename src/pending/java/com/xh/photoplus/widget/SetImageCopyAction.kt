/*
 * Duplicates a selection: clears the click flag on the source bean, adds an offset copy of its
 * rectangle with the same text as a new manual clip item, then redraws.
 */
package com.xh.photoplus.widget

import android.graphics.RectF
import android.util.Log
import com.xh.photoplus.bean.PPRecognizeSelectBean4

internal class SetImageCopyAction(private val bean:PPRecognizeSelectBean4, private val view:IMGView6): () -> Unit {
    override fun invoke() {
        copy()
    }
    private fun copy(){
        bean.selectStateClick = false
        // Adding the margin to all four edges moves the box right and down without resizing it;
        // e.g. margin 20 turns (0,0,100,50) into (20,20,120,70).
        val newRectF = RectF(bean.handPoints.left + IMGView6.COPY_AREA_MARGIN_SIZE,
                bean.handPoints.top + IMGView6.COPY_AREA_MARGIN_SIZE,
                bean.handPoints.right + IMGView6.COPY_AREA_MARGIN_SIZE,
                bean.handPoints.bottom + IMGView6.COPY_AREA_MARGIN_SIZE)

        Log.d(IMGView6.TAG, "setImageListener: 新增一个框选 ${bean.handPoints}" +
                "," + IMGView6.COPY_AREA_MARGIN_SIZE + ",新=${newRectF}")
        view.copyClipManualItem(newRectF, null, bean.text)
        view.postInvalidate()
    }
}
