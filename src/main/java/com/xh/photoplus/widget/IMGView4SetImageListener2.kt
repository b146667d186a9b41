/*
 * Adapts an optional edit listener: when it is invoked with a bean, a list of Ints and a callback,
 * it passes all three on to the listener, wrapping the callback so that the view redraws after the
 * callback runs.
 */
package com.xh.photoplus.widget

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.bean.PPRecognizeSelectBean4
import java.util.ArrayList

internal class IMGView4SetImageListener2(private val onEditListener: ((PPRecognizeSelectBean4, ArrayList<Int>, (PPRecognizeSelectBean4) -> Unit) -> Unit)?, private val view: IMGView4) :
        (PPRecognizeSelectBean4, ArrayList<Int>, (PPRecognizeSelectBean4) -> Unit) -> Unit {
    override fun invoke(bean: PPRecognizeSelectBean4, list: ArrayList<Int>, originalCallback: (PPRecognizeSelectBean4) -> Unit) {
        AppMethodBeat.i(125889)
        // If onEditListener is null, nothing happens and originalCallback is never called.
        onEditListener?.invoke(bean, list, IMGView4SetImageListener21(originalCallback, view))
        AppMethodBeat.o(125889)
    }

}
