/*
 * Each invoke returns a new empty RectF, all edges zero.
 */
package com.xh.photoplus.widget

import android.graphics.RectF

internal object IMGView5MClipManualRectF2 : () -> RectF {
    override fun invoke(): RectF = RectF()
}
