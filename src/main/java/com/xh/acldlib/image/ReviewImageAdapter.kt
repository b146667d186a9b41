/*
 * Pages a list of image URLs for preview. Each page inflates a PhotoView with a progress bar,
 * wires in the tap listeners from the constructor, and loads the URL as a bitmap through Glide.
 * When the bitmap arrives, suitableScale picks a zoom from the bitmap and screen sizes. The
 * progress bar is hidden on load success or error.
 */
package com.xh.acldlib.image

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.xh.acldlib.R
import com.xh.acldlib.base.BasePagerAdapter
import com.xh.acldlib.image.photoview.OnOutsidePhotoTapListener
import com.xh.acldlib.image.photoview.OnPhotoTapListener
import com.xh.acldlib.image.photoview.PhotoView
import com.xh.xhcore.common.util.XHScreenUtil
import com.pribelio.component.base.wrapper.check

/**
 * 图片预览
 */
class ReviewImageAdapter(context: Context,
                         private val onPhotoTapListener: OnPhotoTapListener,
                         private val onOutsidePhotoTapListener: OnOutsidePhotoTapListener) : BasePagerAdapter<String>(context) {

    override fun bindView(container: ViewGroup, position: Int): Any {
        val itemView = mInflater.inflate(R.layout.item_review_image, container,false)
        val photoView = itemView.findViewById<PhotoView>(R.id.pvImage)
        val progressBar = itemView.findViewById<ProgressBar>(R.id.pbDownProgress)
        photoView.setOnPhotoTapListener(onPhotoTapListener)
        photoView.setOnOutsidePhotoTapListener(onOutsidePhotoTapListener)
        val urlStr = getItem(position)
        progressBar.visibility = View.VISIBLE
        // Any exception thrown while setting up the Glide request is swallowed, so the page is
        // still added and returned.
        kotlin.runCatching {
            Glide.with(context)
                    .load(urlStr)
                    .asBitmap()
                    .check(urlStr)
                    .fitCenter()
                    .listener(object : RequestListener<String, Bitmap> {
                        override fun onException(e: Exception?, model: String?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                            progressBar.visibility = View.GONE
                            // Returning false leaves Glide's own error handling for the target in
                            // place; only the progress bar is changed here.
                            return false
                        }

                        override fun onResourceReady(resource: Bitmap?, model: String, target: Target<Bitmap>, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                            // Scaling is posted only for a non-null bitmap, and the progress bar
                            // is hidden either way.
                            resource?.run { suitableScale(photoView, resource.width, resource.height) }
                            progressBar.visibility = View.GONE
                            return false
                        }

                    })
                    .into(photoView)
        }
        // Inserted at index 0 of the container and returned as the page for this position.
        container?.addView(itemView, 0)
        return itemView
    }

    /**
     * 适配缩放
     */
    private fun suitableScale(photoView: PhotoView?, width: Int, height: Int) {
        val screenWidth = XHScreenUtil.getScreenWidth()
        val screenHeight = XHScreenUtil.getScreenHeight()
        val widthScale = 1.0f * screenWidth / width
        val heightScale = 1.0f * screenHeight / height

        // A small bitmap is shown at 1.5x when 1.5x still fits both screen sides; otherwise the
        // smaller fit ratio is used. For example, on a 1080x1920 screen a 600x800 bitmap gives 900
        // and 1200, which fit, so the scale is 1.5. A 2000x1000 bitmap gives ratios 0.54 and 1.92,
        // so the scale is 0.54.
        val scale = if ((width * 1.5F) <= screenWidth && (height * 1.5F) <= screenHeight) {
            1.5f
        } else {
            Math.min(widthScale, heightScale)
        }

        // Posted, so the scale is applied from the view's message queue rather than inside the
        // Glide callback.
        photoView?.post { photoView.setScale(scale) }
    }

    /**
     * 是否是http图片链接
     */
    fun isHttpImgUrl(url: String?): Boolean {
        if (TextUtils.isEmpty(url)) {
            return false
        }
        val index = url!!.indexOf(":")
        if (index != -1) {
            if ("HTTP" == url.substring(0, index).toUpperCase()) {
                return true
            }
            if ("HTTPS" == url.substring(0, index).toUpperCase()) {
                return true
            }
        }
        return false
    }

}
