/*
 * Each invoke returns a new empty shade path.
 */
package com.xh.photoplus.core

import android.graphics.Path

/**
 *  遮罩Path
 */
internal object ShadePath : () -> Path {
    override fun invoke(): Path {
        return Path().apply {
            // With WINDING, areas where subpaths overlap in the same direction stay filled instead
            // of becoming holes as with EVEN_ODD.
            fillType = Path.FillType.WINDING
        }
    }
}
