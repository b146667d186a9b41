/*
 * Supplies a new empty Path on each call, so each caller gets its own instance.
 */
package com.xh.photoplus.widget

import android.graphics.Path

internal object ClipRectPathInitializer : () -> Path {
    override fun invoke() = Path()
}
