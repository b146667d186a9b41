/*
 * Turns two clicks on the same image within one second into an open action. The first click
 * schedules this Runnable as a one-second reset and may show a hint toast. A second click on the
 * same URL before the reset cancels it and calls the callback.
 */
package com.xh.acldlib.image

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import com.xh.view.ToastUtil

class ReviewImageClickHandler : Runnable {

    private var clickCount = 0
    private var lastImgUrl: String? = null
    private val handler = Handler()

    fun onClickImage(context: Context?, imageUrl: String?, browseImgToast: Boolean, callback: IClickImageCallback) {
        if (context != null && !TextUtils.isEmpty(imageUrl)) {
            // Clicking a different URL restarts the count, so clicking A and then B counts as a
            // first click on B.
            if (imageUrl != lastImgUrl) {
                clickCount = 0
            }
            clickCount++
            lastImgUrl = imageUrl
            if (clickCount % 2 == 1) {
                startTask()
                if (!browseImgToast) {
                    ToastUtil.showShort(context, "再次点击查看大图")
                }
            } else {
                handler.removeCallbacks(this)
                imageUrl?.run { callback.onClickImage(context, imageUrl) }
                clickCount = 0
                lastImgUrl = null
            }
        }
    }

    private fun startTask() {
        handler.removeCallbacks(this)
        handler.postDelayed(this, 1000)
    }

    override fun run() {
        clickCount = 0
        lastImgUrl = null
        handler.removeCallbacks(this)
    }

    interface IClickImageCallback {

        fun onClickImage(context: Context, imageUrl: String)

    }

}
