/*
 * Adds a copy of a recognised selection when invoked: it clears the bean's click flag, builds a
 * rectangle from bean.handPoints with every edge offset by IMGView4.COPY_AREA_MARGIN_SIZE, adds
 * that rectangle to the view as a manual clip item with the bean's text, and schedules a redraw.
 */
package com.xh.photoplus.widget

import android.graphics.RectF
import android.util.Log
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.bean.PPRecognizeSelectBean4

internal class IMGView4SetImageListener11(private val bean: PPRecognizeSelectBean4, private val view: IMGView4) : () -> Unit {
    fun addClipArea() {
        AppMethodBeat.i(125859)
        // Clearing the flag first leaves the source bean not marked as clicked once the copy
        // exists.
        bean.selectStateClick = false

        //新增一个框选,四边各偏移 COPY_AREA_MARGIN_SIZE
        val rectF = RectF(bean.handPoints.left + IMGView4.COPY_AREA_MARGIN_SIZE
                , bean.handPoints.top + IMGView4.COPY_AREA_MARGIN_SIZE,
                bean.handPoints.right + IMGView4.COPY_AREA_MARGIN_SIZE
                , bean.handPoints.bottom + IMGView4.COPY_AREA_MARGIN_SIZE)
        Log.d(IMGView4.TAG, "setImageListener: 新增一个框选 " + bean.handPoints + "," + IMGView4.COPY_AREA_MARGIN_SIZE + ",新=" + rectF)
        view.copyClipManualItem(rectF, null, bean.text)

        // The redraw comes after the item is added, so the new area shows up on the next frame.
        view.postInvalidate()
        AppMethodBeat.o(125859)
    }

    override fun invoke() {
        AppMethodBeat.i(125860)
        addClipArea()
        AppMethodBeat.o(125860)
    }


}
