/*
 * Glide listener for a bitmap load of path: on failure it logs, then either reloads once with
 * retry off or reports the failure through mCall.
 */
package com.xh.acldstu.module.work.v4.helper

import android.graphics.Bitmap

import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class LoadPicListener(
    private val helper: DoWorkOCRProofQuestionHelper,
    private val path: String,
    private val retry: Boolean
) : RequestListener<String, Bitmap> {
    override fun onException(
        e: Exception?,
        model: String?,
        target: Target<Bitmap>?,
        isFirstResource: Boolean
    ): Boolean {
        helper.log("图片加载失败,path($path) error(${e?.message})")
        if (retry){
            helper.log("图片加载失败重试")
            //重试
            helper.loadPic(path,200,false)
        }else{
            helper.mCall?.onShow("图片加载失败")
        }
        // Returning true marks the failure as handled, so Glide skips the target's own failure
        // handling.
        return true
    }

    override fun onResourceReady(
        resource: Bitmap?,
        model: String?,
        target: Target<Bitmap>?,
        isFromMemoryCache: Boolean,
        isFirstResource: Boolean
    ): Boolean {
        // Returning false lets Glide deliver the bitmap to the target as usual.
        return false
    }
}
