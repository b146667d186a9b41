/*
 * Passes the bean to the delete listener with a DeleteResultCallback, so the original callback and
 * redraw run only if the listener invokes it.
 */
package com.xh.photoplus.widget

import com.xh.photoplus.bean.PPRecognizeSelectBean4

internal class OnDeleteWrapper(private val onDeleteListener: ((PPRecognizeSelectBean4, (PPRecognizeSelectBean4) -> Unit) -> Unit)?,private val view:IMGView6):(PPRecognizeSelectBean4, (PPRecognizeSelectBean4) -> Unit) -> Unit {
    override fun invoke(bean: PPRecognizeSelectBean4,originalCallback: (PPRecognizeSelectBean4) -> Unit) {
        onDeleteListener?.invoke(bean, DeleteResultCallback(originalCallback,view))
    }
}
