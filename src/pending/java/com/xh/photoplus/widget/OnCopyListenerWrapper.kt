/*
 * Hands the bean to the copy listener with a SetImageCopyAction; the copy happens only if the
 * listener runs it, and never when the listener is null.
 */
package com.xh.photoplus.widget

import com.xh.photoplus.bean.PPRecognizeSelectBean4

internal class OnCopyListenerWrapper(private val onCopyListener: ((reBeanNew: PPRecognizeSelectBean4, copyAction:()->Unit)->Unit)?,private val view:IMGView6):(PPRecognizeSelectBean4)->Unit {
    override fun invoke(bean: PPRecognizeSelectBean4) {
        onCopyListener?.invoke(bean, SetImageCopyAction(bean,view))
    }
}
