/*
 * Creates a new GestureDetector on each call that sends gestures to a fresh MoveAdapter obtained
 * from the view.
 */
package com.xh.photoplus.widget

import android.content.Context
import android.view.GestureDetector

internal class GDetectorFactory(private val context:Context,private val view:IMGView6) : () -> GestureDetector {
    override fun invoke(): GestureDetector {
        return createDetector()
    }
    private fun createDetector():GestureDetector{
        return GestureDetector(context,view.MoveAdapter())
    }
}
