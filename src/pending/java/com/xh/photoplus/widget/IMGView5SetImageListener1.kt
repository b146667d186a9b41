/*
 * Forwards a copy request to the optional copy listener with a deferred action that duplicates
 * this bean's area when run; a null listener does nothing.
 */
package com.xh.photoplus.widget

import com.xh.photoplus.bean.PPRecognizeSelectBean4

internal class IMGView5SetImageListener1(private val onCopyListener: ((PPRecognizeSelectBean4, () -> Unit) -> Unit)?,
                                         private val view: IMGView5) : (PPRecognizeSelectBean4) -> Unit {
    override fun invoke(bean: PPRecognizeSelectBean4) {
        onCopyListener?.invoke(bean, IMGView5SetImageListener1Copy(bean, view))
    }
}
