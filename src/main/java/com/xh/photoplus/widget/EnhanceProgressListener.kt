/*
 * Passes each progress value and the fixed max to the listener, and skips a null listener.
 */
package com.xh.photoplus.widget

import com.xh.photoplus.core.IMGViewEnhanceListener

internal class EnhanceProgressListener(private val listener:IMGViewEnhanceListener?,private val max:Int):(Int)->Unit {
    override fun invoke(p1: Int) {
        listener?.onProgress(p1,max)
    }
}
