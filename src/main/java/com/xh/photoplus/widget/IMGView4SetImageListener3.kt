/*
 * Adapts an optional delete listener by forwarding the bean together with a wrapped callback,
 * which triggers a view redraw once the original callback has run.
 */
package com.xh.photoplus.widget

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.bean.PPRecognizeSelectBean4

internal class IMGView4SetImageListener3(private val onDeleteListener: ((PPRecognizeSelectBean4, (PPRecognizeSelectBean4) -> Unit) -> Unit)?, private val view: IMGView4) :
        (PPRecognizeSelectBean4, (PPRecognizeSelectBean4) -> Unit) -> Unit {
    override fun invoke(bean: PPRecognizeSelectBean4, originalCallback: (PPRecognizeSelectBean4) -> Unit) {
        AppMethodBeat.i(125941)
        // When the listener is null, the call does nothing and the callback is dropped.
        onDeleteListener?.invoke(bean, IMGView4SetImageListener31(originalCallback, view))
        AppMethodBeat.o(125941)
    }


}
