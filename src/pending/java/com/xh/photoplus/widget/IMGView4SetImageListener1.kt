/*
 * Adapts an optional copy listener: given a bean, it hands the listener the bean and a no-argument
 * action that adds a copied selection area to the view when called.
 */
package com.xh.photoplus.widget

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.bean.PPRecognizeSelectBean4

internal class IMGView4SetImageListener1(private val onCopyListener: ((PPRecognizeSelectBean4, () -> Unit) -> Unit)?, private val view: IMGView4) : (PPRecognizeSelectBean4) -> Unit {
    override fun invoke(bean: PPRecognizeSelectBean4) {
        AppMethodBeat.i(125875)
        // The copy happens only if the listener calls the action it receives.
        onCopyListener?.invoke(bean, IMGView4SetImageListener11(bean, view))
        AppMethodBeat.o(125875)
    }


}
