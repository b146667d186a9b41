/*
 * Runs the original delete callback before postInvalidate, so the scheduled redraw sees whatever
 * that callback changed; postInvalidate may be called from any thread.
 */
package com.xh.photoplus.widget

import com.xh.photoplus.bean.PPRecognizeSelectBean4

/**
 * 删除回调
 */
internal class IMGView5SetImageListener3Delete(private val originalCallback: (PPRecognizeSelectBean4) -> Unit,
                                               private val view: IMGView5) : (PPRecognizeSelectBean4) -> Unit {
    override fun invoke(result: PPRecognizeSelectBean4) {
        originalCallback.invoke(result)
        view.postInvalidate()
    }
}
