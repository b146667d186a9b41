/*
 * Wraps PPListener callbacks so they also deliver each image's pixel size. For every path it reads
 * the width and height through ImageUtils. When the width is greater than the screen width, it
 * calls scalePath with the ratio of screen width to image width and then reads the size again.
 * onComplete passes the size as two ints, while the list callbacks map each path to a DataBean.
 * Subclasses override the no-op *Warp hooks to receive the results.
 */
package com.xh.lib.camera

import android.util.Pair
import com.xh.lib.camera.util.ImageUtils
import com.xh.photoplus.PPListener
import com.xh.xhcore.common.util.XHScreenUtil
import java.io.Serializable

abstract class YzyPPListener : PPListener {
    /**
     * Width and height are 0 when the path is blank or its size cannot be read.
     */
    data class DataBean(
        val path: String?,
        val width: Int,
        val height: Int
    ) : Serializable

    fun getWidthAndHeight(imgLocalPath: String?): Pair<Int, Int>? {
        return ImageUtils.getWidthAndHeight(imgLocalPath)
    }

    fun convertToDataBean(imgLocalPath: String?): DataBean{
        // A null or blank path skips both the size lookup and the scaling.
        if(imgLocalPath.isNullOrBlank()){
            return DataBean(imgLocalPath,0,0)
        }
        var widthAndHeight = getWidthAndHeight(imgLocalPath)
        // Images wider than the screen are scaled down to the screen width
        if((widthAndHeight?.first?:0) > XHScreenUtil.getScreenWidth()){
            // Example: an image 2160 wide on a 1080 screen gives a ratio of 0.5, and the size is
            // read again so the bean holds the new values. An unreadable size counts as 0 and is
            // never scaled.
            ImageUtils.scalePath(imgLocalPath,XHScreenUtil.getScreenWidth() * 1f / (widthAndHeight?.first ?: 0))
            widthAndHeight = ImageUtils.getWidthAndHeight(imgLocalPath)
        }
        var width = widthAndHeight?.first?:0
        var height = widthAndHeight?.second?:0
        return DataBean(imgLocalPath,width,height)
    }

    override fun onComplete(imgLocalPath: String, extra: Any?) {
        // Same steps as convertToDataBean but with no blank-path check.
        var widthAndHeight = getWidthAndHeight(imgLocalPath)
        if((widthAndHeight?.first?:0) > XHScreenUtil.getScreenWidth()){
            ImageUtils.scalePath(imgLocalPath,XHScreenUtil.getScreenWidth() * 1f / (widthAndHeight?.first ?: 0))
            widthAndHeight = ImageUtils.getWidthAndHeight(imgLocalPath)
        }
        var width = widthAndHeight?.first?:0
        var height = widthAndHeight?.second?:0
        onCompleteWarp(imgLocalPath,extra, width, height)
    }

    override fun onRecognizeCutComplete(cutList: List<String>, extra: Any?) {
        var list = cutList.map { convertToDataBean(it) }
        onRecognizeCutCompleteWarp(list, extra)
    }

    override fun onAlbumComplete(paths: List<String>, extra: Any?) {
        // Every album path goes through convertToDataBean, so any image wider than the screen is
        // scaled.
        var list = paths?.map { convertToDataBean(it) }
        onAlbumCompleteWarp(list,extra)
    }

    /**
     * These hooks do nothing by default; override only those you need.
     */
    open fun onAlbumCompleteWarp(paths: List<DataBean>?,extra: Any?){}

    open fun onCompleteWarp(imgLocalPath: String?,extra: Any?,width: Int, height: Int){}
    open fun onRecognizeCutCompleteWarp(cutList: List<DataBean>, extra: Any?){}

}
