/*
 * Handles a failed enhance run: it shows a short toast, prints the stack trace and tells the
 * progress listener that the run ended unsuccessfully.
 */
package com.xh.photoplus.widget

import com.xh.view.ToastUtil

internal class EnhanceErrorHandler(
    private val view: IMGView3
) {

    operator fun invoke(e: Throwable) {
        // This is cleared first so that onEnd below reports enhance as off.
        view.mIsEnhance = false
        ToastUtil.showShort(view.context, "增强失败，请稍候再试")
        e.printStackTrace()
        view.bitmapProgressListener?.onEnd(
            false,
            view.mIsEnhance,
            view.mIsWipeStroke
        )
    }

}
