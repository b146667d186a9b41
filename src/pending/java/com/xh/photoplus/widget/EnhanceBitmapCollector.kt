/*
 * Receives an enhanced bitmap from a flow and caches it, using the combined key when wipe stroke
 * is also on. If enhance is still on, it swaps the bitmap into the view, and it then reports a
 * successful end.
 */
package com.xh.photoplus.widget

import android.graphics.Bitmap

import kotlinx.coroutines.flow.FlowCollector

internal class EnhanceBitmapCollector<T>(
    private val view: IMGView3
) : FlowCollector<Bitmap?> {

    override suspend fun emit(value: Bitmap?) {
        // A null emission skips caching and redrawing, but onEnd below still reports success.
        value?.let {
            if (view.mIsWipeStroke) {
                view.mCachedBitmap["cached_key_enhance_wipe_stroke"] = it
            } else {
                view.mCachedBitmap["cached_key_enhance"] = it
            }
            view.apply {
                // If enhance has been turned off by this point, the bitmap is only cached and not
                // shown.
                if (mIsEnhance) {
                    changeCurBitmap(it)
                    // postInvalidate is used because emit may run off the UI thread.
                    postInvalidate()
                }
            }

        }
        view.bitmapProgressListener?.onEnd(
            true,
            view.mIsEnhance,
            view.mIsWipeStroke
        )
    }

}
