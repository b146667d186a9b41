/*
 * Extends Window with one call that sets gravity, size and x/y offset on its layout attributes. It
 * can also set an animation style; width defaults to full width and height to content height.
 */
package com.xh.view.base.ext

import android.view.Window
import android.view.WindowManager
import androidx.annotation.StyleRes
import com.tencent.matrix.trace.core.AppMethodBeat

fun Window.applyGravityStyle(
    gravity: Int, @StyleRes resId: Int?,
    width: Int = WindowManager.LayoutParams.MATCH_PARENT,
    height: Int = WindowManager.LayoutParams.WRAP_CONTENT, x: Int = 0, y: Int = 0
) {
    AppMethodBeat.i(46781)
    val attr = this.attributes
    attr.gravity = gravity
    attr.width = width
    attr.height = height
    attr.x = x
    attr.y = y
    // Writing the changed attributes back through the setter is what makes the window apply them.
    this.attributes = attr
    resId?.let { this.setWindowAnimations(it) }
    AppMethodBeat.o(46781)
}
