/*
 * Runs the original bean callback first and then schedules a redraw of the view, so the view
 * reflects whatever the callback changed.
 */
package com.xh.photoplus.widget

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.bean.PPRecognizeSelectBean4

internal class IMGView4SetImageListener31(private val originalCallback: (PPRecognizeSelectBean4) -> Unit, private val view: IMGView4) : (PPRecognizeSelectBean4) -> Unit {
    override fun invoke(result: PPRecognizeSelectBean4) {
        AppMethodBeat.i(125902)
        originalCallback.invoke(result)
        // postInvalidate only queues the redraw; it does not draw synchronously.
        view.postInvalidate()
        AppMethodBeat.o(125902)
    }


}
