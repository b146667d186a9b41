/*
 * Reports each progress value against the fixed max, and does nothing when the listener is null.
 */
package com.xh.photoplus.widget

import com.xh.photoplus.core.IMGViewEnhanceListener

internal class EraserProgressListener(private val listener:IMGViewEnhanceListener?,private val max:Int):(Int)->Unit {
    override fun invoke(p1: Int) {
        listener?.onProgress(p1,max)
    }
}
