/*
 * Builds a GestureDetector per call, each with a new MoveAdapter instance from the view as its
 * listener.
 */
package com.xh.photoplus.widget

import android.content.Context
import android.view.GestureDetector

internal class IMGView5MGDetector2(private val context: Context,
                                   private val view: IMGView5) : () -> GestureDetector {
    override fun invoke(): GestureDetector = GestureDetector(context, view.MoveAdapter())
}
