/*
 * Supplies a GestureDetector for the given context whose listener is a new MoveAdapter of the
 * view.
 */
package com.xh.photoplus.widget

import android.content.Context
import android.view.GestureDetector

internal class GestureDetectorInitializer(
    private val context: Context,
    private val view: IMGView3
) : () -> GestureDetector {
    override fun invoke() = GestureDetector(context, view.MoveAdapter())
}
