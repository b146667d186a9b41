/*
 * Runs the wrapped callback with the bean, then requests a redraw of the view, which
 * postInvalidate allows from any thread.
 */
package com.xh.photoplus.widget

import com.xh.photoplus.bean.PPRecognizeSelectBean4

internal class DeleteResultCallback(private val originalCallback:(PPRecognizeSelectBean4)->Unit,private val view:IMGView6):(PPRecognizeSelectBean4)->Unit {
    override fun invoke(bean: PPRecognizeSelectBean4) {
        originalCallback.invoke(bean)
        view.postInvalidate()
    }
}
