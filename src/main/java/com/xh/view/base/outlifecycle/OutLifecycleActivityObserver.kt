/*
 * Declares activity callbacks an observer can receive beyond the base observer contract. Both have
 * empty defaults, so implementers override only what they need.
 */
package com.xh.view.base.outlifecycle

import android.content.Intent
import android.view.MotionEvent
import com.tencent.matrix.trace.core.AppMethodBeat

interface OutLifecycleActivityObserver : OutLifecycleObserver {
    /**
     * By default the touch event is reported as not consumed.
     */
    fun _dispatchTouchEvent(ev: MotionEvent): Boolean {
        AppMethodBeat.i(48174)
        AppMethodBeat.o(48174)
        return false
    }

    /*-------生命周期-------*/
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppMethodBeat.i(48176)
        AppMethodBeat.o(48176)
    }
}
