/*
 * Wraps a bean callback so that the view is asked to redraw after the original callback has
 * handled the result.
 */
package com.xh.photoplus.widget

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.bean.PPRecognizeSelectBean4

internal class IMGView4SetImageListener21(private val originalCallback: (PPRecognizeSelectBean4) -> Unit, private val view: IMGView4) : (PPRecognizeSelectBean4) -> Unit {
    override fun invoke(result: PPRecognizeSelectBean4) {
        AppMethodBeat.i(125881)
        originalCallback.invoke(result)
        // The redraw is scheduled after the callback, so it shows any changes the callback made;
        // postInvalidate may be called from any thread.
        view.postInvalidate()
        AppMethodBeat.o(125881)
    }


}
