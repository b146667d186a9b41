/*
 * Passes each progress value, together with the max captured at construction, to the optional
 * listener; nothing is reported if the listener is null.
 */
package com.xh.photoplus.widget

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.core.IMGViewEnhanceListener

internal class IMGView4StartEraser1(private val enhanceListener: IMGViewEnhanceListener?, private val max: Int) :
        (Int) -> Unit {
    override fun invoke(it: Int) {
        AppMethodBeat.i(125962)
        enhanceListener?.onProgress(it, max)
        AppMethodBeat.o(125962)
    }


}
