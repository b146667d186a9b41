/*
 * Builds a GestureDetector for the given Context whose callbacks go to a new MoveAdapter obtained
 * from the IMGView4 view; each call makes a fresh detector and a fresh adapter.
 */
package com.xh.photoplus.widget

import android.content.Context
import android.view.GestureDetector
import com.tencent.matrix.trace.core.AppMethodBeat

internal class IMGView4MGDetector2(private val context: Context, private val view: IMGView4) : () -> GestureDetector {
    fun create(): GestureDetector {
        AppMethodBeat.i(125780)
        // This constructor takes no Handler, so it needs a thread that has a Looper, usually the
        // UI thread.
        val detector = GestureDetector(context, view.MoveAdapter())
        AppMethodBeat.o(125780)
        return detector
    }

    override fun invoke(): GestureDetector {
        AppMethodBeat.i(125781)
        val gestureDetector = create()
        AppMethodBeat.o(125781)
        return gestureDetector
    }


}
