/*
 * Forwards each progress value to the optional enhance listener, paired with the max that was
 * fixed at construction; nothing is reported when the listener is null.
 */
package com.xh.photoplus.widget

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.core.IMGViewEnhanceListener

internal class IMGView4StartEnhance1(private val enhanceListener: IMGViewEnhanceListener?, private val max: Int) :
        (Int) -> Unit {
    override fun invoke(it: Int) {
        AppMethodBeat.i(125954)
        enhanceListener?.onProgress(it, max)
        AppMethodBeat.o(125954)
    }

}
