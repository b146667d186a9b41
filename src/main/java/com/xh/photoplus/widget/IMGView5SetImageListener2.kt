/*
 * Forwards an edit request to the optional edit listener, swapping the caller's callback for a
 * wrapper that also schedules a redraw of the view.
 */
package com.xh.photoplus.widget

import com.xh.photoplus.bean.PPRecognizeSelectBean4

import java.util.ArrayList

/**
 * 编辑一段
 */
internal class IMGView5SetImageListener2(private val onEditListener: ((PPRecognizeSelectBean4, ArrayList<Int>, (PPRecognizeSelectBean4) -> Unit) -> Unit)?,
                                         private val view: IMGView5) : (PPRecognizeSelectBean4, ArrayList<Int>, (PPRecognizeSelectBean4) -> Unit) -> Unit {
    override fun invoke(bean: PPRecognizeSelectBean4, list: ArrayList<Int>, originalCallback: (PPRecognizeSelectBean4) -> Unit) {
        // With a null listener nothing runs, including originalCallback.
        onEditListener?.invoke(bean, list, IMGView5SetImageListener2Edit(originalCallback, view))
    }
}
