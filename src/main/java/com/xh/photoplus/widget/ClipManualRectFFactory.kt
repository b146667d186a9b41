/*
 * Returns a new empty RectF, with all edges zero, on every call.
 */
package com.xh.photoplus.widget

import android.graphics.RectF

internal object ClipManualRectFFactory : () -> RectF {
    private fun createRectF():RectF{
        return RectF()
    }
    override fun invoke(): RectF {
        return createRectF()
    }
}
