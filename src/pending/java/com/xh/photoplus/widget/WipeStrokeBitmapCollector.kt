/*
 * Receives a wiped-stroke bitmap from a flow and caches it, using the combined key when enhance is
 * also on. If wipe stroke is still on, it swaps the bitmap into the view, and it then reports a
 * successful end.
 */
package com.xh.photoplus.widget

import android.graphics.Bitmap

import kotlinx.coroutines.flow.FlowCollector

internal class WipeStrokeBitmapCollector<T>(
    private val view: IMGView3
) : FlowCollector<Bitmap?> {

    override suspend fun emit(value: Bitmap?) {
        // A null emission skips caching and redrawing, but onEnd below still reports success.
        value?.let {
            if (view.mIsEnhance) {
                view.mCachedBitmap["cached_key_enhance_wipe_stroke"] = it
            } else {
                view.mCachedBitmap["cached_key_wipe_stroke"] = it
            }
            view.apply {
                // If wipe stroke has been turned off by this point, the bitmap is only cached and
                // not shown.
                if (mIsWipeStroke) {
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
