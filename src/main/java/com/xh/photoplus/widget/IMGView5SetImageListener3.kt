/*
 * Forwards a delete request to the optional delete listener with a callback wrapper that redraws
 * the view after the original callback runs.
 */
package com.xh.photoplus.widget

import com.xh.photoplus.bean.PPRecognizeSelectBean4

/**
 * 删除一段
 */
internal class IMGView5SetImageListener3(private val onDeleteListener: ((PPRecognizeSelectBean4, (PPRecognizeSelectBean4) -> Unit) -> Unit)?,
                                         private val view: IMGView5) : (PPRecognizeSelectBean4, (PPRecognizeSelectBean4) -> Unit) -> Unit {
    override fun invoke(bean: PPRecognizeSelectBean4, originalCallback: (PPRecognizeSelectBean4) -> Unit) {
        // A null listener drops the request silently.
        onDeleteListener?.invoke(bean, IMGView5SetImageListener3Delete(originalCallback, view))
    }
}
