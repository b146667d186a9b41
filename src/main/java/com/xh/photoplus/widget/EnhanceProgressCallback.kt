/*
 * Forwards enhance progress to the view's listener as progress out of the fixed max, always
 * posting through the UI thread first.
 */
package com.xh.photoplus.widget

import com.xh.photoplus.common.thread.PPThreadPlugins

internal class EnhanceProgressCallback(
    private val view: IMGView3,
    private val max: Int
) : (Int) -> Unit {
    override fun invoke(progress: Int) {
        PPThreadPlugins.runInUIThread({
            view.bitmapProgressListener?.onProgress(progress, max)
        })
    }
}
