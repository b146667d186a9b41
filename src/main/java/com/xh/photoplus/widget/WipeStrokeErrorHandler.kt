/*
 * Handles a failed stroke-wipe run: it shows a short toast, prints the stack trace and tells the
 * progress listener that the run ended unsuccessfully.
 */
package com.xh.photoplus.widget

import com.xh.view.ToastUtil

internal class WipeStrokeErrorHandler(
    private val view: IMGView3
) {

    operator fun invoke(e: Throwable) {
        // This is cleared first so that onEnd below reports wipe stroke as off.
        view.mIsWipeStroke = false
        ToastUtil.showShort(view.context, "擦除笔迹失败，请稍候再试")
        e.printStackTrace()
        view.bitmapProgressListener?.onEnd(
            false,
            view.mIsEnhance,
            view.mIsWipeStroke
        )
    }

}
