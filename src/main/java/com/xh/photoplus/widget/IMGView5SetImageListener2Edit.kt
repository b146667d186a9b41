/*
 * Hands the edited bean to the original callback first, then requests a redraw with
 * postInvalidate, which is callable off the UI thread.
 */
package com.xh.photoplus.widget

import com.xh.photoplus.bean.PPRecognizeSelectBean4

/**
 * 编辑回调
 */
internal class IMGView5SetImageListener2Edit(private val originalCallback: (PPRecognizeSelectBean4) -> Unit,
                                             private val view: IMGView5) : (PPRecognizeSelectBean4) -> Unit {
    override fun invoke(result: PPRecognizeSelectBean4) {
        originalCallback.invoke(result)
        view.postInvalidate()
    }
}
