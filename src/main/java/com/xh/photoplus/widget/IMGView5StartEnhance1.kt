/*
 * Reports each progress value to the optional listener together with the max fixed at
 * construction; a null listener drops updates.
 */
package com.xh.photoplus.widget

import com.xh.photoplus.core.IMGViewEnhanceListener

internal class IMGView5StartEnhance1(private val mTempEnhanceListener: IMGViewEnhanceListener?, private val max: Int) : (Int) -> Unit {
    override fun invoke(progress: Int) {
        mTempEnhanceListener?.onProgress(progress, max)
    }
}
