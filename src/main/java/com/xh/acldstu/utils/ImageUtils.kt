/*
 * Captures question views as bitmaps and writes them to JPEG files, either into the app's
 * error-book folder or into the shared camera folder. shotRecyclerView drives shotItemView, which
 * renders each chosen adapter position off screen through a fresh view holder and hands each
 * drawing to getBitmap. The pieces meet in an LruCache keyed by position and a one-slot height
 * counter, and are stacked into one tall bitmap once every position has reported.
 * getBitmapByScrollView captures a ScrollView's content in one pass. Both capture paths try a
 * direct Canvas draw first and, from API 26, fall back to a PixelCopy of the on-screen window
 * area.
 */
package com.xh.acldstu.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.LruCache
import android.view.PixelCopy
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.utils.WorkVersionUtil
import com.xh.acldstu.R
import com.xh.acldstu.common.db.FileUtil
import com.xh.acldstu.module.XhStuApplication
import com.xh.questiontype.QTQuestionView
import com.xh.xhcore.common.util.XHScreenUtil
import com.pribelio.component.base.log.LogManager
import com.pribelio.component.base.utils.LogUtils
import com.pribelio.widget.question.api.view.DetailsQuestionView
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

class  ImageUtils {
    companion object {
        /**
         * Width of one list column: the screen width minus dp_48, halved.
         */
        private val LIST_SHOW_WIDTH = (XHScreenUtil.getScreenWidth() - XhStuApplication.getXhApplication().resources.getDimension(R.dimen.dp_48))/2
        private val dp560 = XhStuApplication.getXhApplication().resources.getDimension(R.dimen.dp_560)
        /**
         * Scales the screen width by the ratio of dp_560 to a column width, giving the height a
         * dp_560-tall column image would reach if widened to the full screen. For example, with a
         * 1080 px screen, dp_48 = 144 px and dp_560 = 1680 px, the column is 468 px and the cap is
         * about 3877 px. These values are read when the companion is first used, so the
         * application and its resources must already exist by then.
         */
        internal val IMG_MAX_HEIGHT: Float = XHScreenUtil.getScreenWidth().toFloat() * (dp560/LIST_SHOW_WIDTH)

        /**
         * 将bitmap存入本地
         * @param bmp bitmap
         * @return 返回文件路径
         */
        fun saveBitmapToLocal(bmp: Bitmap?): String {
            // A null bitmap yields an empty path, and every failure in this method returns the
            // empty string.
            if (bmp == null) return ""
            var destFilePath = ""
            val errorBookDir = FileUtil.getErrorBookDir()
            // When FileUtil reports an empty error-book directory, no folder is made and the
            // method logs and gives up.
            val destDir = if (!TextUtils.isEmpty(errorBookDir)) {
                File(errorBookDir).also { dir ->
                    if (!dir.exists()) {
                        dir.mkdirs()
                    }
                }
            } else {
                null
            }
            if (destDir == null) {
                LogManager.getInstance().writeException("创建错题本图片文件夹失败")
                return ""
            }
            val destFileName = getImgFileName()
            val destFile = if (!TextUtils.isEmpty(destFileName)) {
                File(destDir, destFileName)
            } else {
                null
            }
            if (destFile == null) {
                LogManager.getInstance().writeException("错题本图片文件创建失败")
                return ""
            }
            var output: FileOutputStream? = null
            var success = true
            try {
                output = FileOutputStream(destFile.path)
                // Quality 30 keeps error-book images small, while gallery saves use 90.
                bmp.compress(Bitmap.CompressFormat.JPEG, 30, output)
            } catch (e: Exception) {
                // Only an exception marks failure, so the path is kept whenever opening the stream
                // and compressing did not throw.
                success = false
                e.printStackTrace()
                LogManager.getInstance().writeException("保存错题本图片到文件时异常---->$e")
            } finally {
                if (output != null) {
                    output.close()
                }
            }
            if (success) {
                destFilePath = destFile.path
            }

            return destFilePath
        }

        /**
         * 获取图片文件名称
         */
        private fun getImgFileName(): String {
            val imgFileNameFormat = "ERRORBOOK_%s.jpg"
            val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
            // Produces ERRORBOOK_ followed by the current time as yyyyMMdd_HHmmss in the device
            // locale, so two saves within the same second get the same name.
            return imgFileNameFormat.format(sdf.format(Date()))
        }

        /**
         * 删除文件
         */
        fun deleteFile(path: String) {
            // A missing file is ignored, and the result of delete is not passed back to the
            // caller.
            val file = File(path)
            if (file.exists()) {
                file.delete()
            }
        }

        /**
         * 缓存图片，一个题目对应该题目的图片
         */
        private fun shotItemView(workVersion: Int,
                                 view: RecyclerView,
                                 posMap: Map<Int, String>,
                                 bitmapCache: LruCache<String, Bitmap>,
                                 heightArray: IntArray,
                                 context: Context,
                                 callback: RequestCallback<String>) {
            // The cast lets createViewHolder and onBindViewHolder be called directly. With no
            // adapter, nothing is captured and the callback never fires.
            val adapter = view.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>?
            val index = AtomicInteger(0)
            adapter?.apply {
                for (i in 0 until itemCount) {
                    // Only positions listed in posMap are rendered; the map's values are not read.
                    if (posMap.keys.contains(i)) {
                        // A fresh holder is made per position instead of using the one on screen,
                        // so the item can be laid out at full height without scrolling the list.
                        val holder = createViewHolder(view, getItemViewType(i))
                        val reviseIv = holder.itemView.findViewById<ImageView>(R.id.iv_revise)
                        val errorBookIv = holder.itemView.findViewById<ImageView>(R.id.addToErrorBook)
                        val tvNum = holder.itemView.findViewById<TextView>(R.id.tv_num)
                        val qtScore = holder.itemView.findViewById<TextView>(R.id.tv_score)
                        val icon = holder.itemView.findViewById<TextView>(R.id.icon)
                        val changeAnswerTip = holder.itemView.findViewById<TextView>(R.id.tv_change_answer_tip)
                        /**
                         * 根据版本，找到题型view
                         */
                        val answerContentView: View? = if(WorkVersionUtil.useGeneralWorkViewOfV4(workVersion)){
                            holder.itemView.findViewById<View>(R.id.qt_topic)
                        }else {
                            holder.itemView.findViewById<View>(R.id.qt_topic)
                        }

                        // DetailsQuestionView wraps the question view, while a QTQuestionView is
                        // used as it is. Any other type gets no listener, so that position never
                        // reports and success is never called.
                        val qtView = if (answerContentView is DetailsQuestionView) {
                            answerContentView.qtView
                        }else if (answerContentView is QTQuestionView) {
                            answerContentView
                        }else{
                            LogUtils.e("生成图片时，classCastException")
                            null
                        }

                        // Drawing waits until the question stem has finished loading, since the
                        // stem is part of what the item shows and measures.
                        qtView?.setOnStemViewLoadFinishedListener {
                            // Measures again at the list's exact width with unbounded height, so
                            // measuredHeight includes the loaded stem; getBitmap uses that size
                            // for the bitmap.
                            holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                            holder.itemView.layout(0, 0, holder.itemView.measuredWidth, holder.itemView.measuredHeight)

                            // Marking, number and score controls are hidden only for the capture
                            // and are shown again once the bitmap comes back.
                            reviseIv?.visibility = View.GONE
                            errorBookIv?.visibility = View.GONE
                            changeAnswerTip?.visibility = View.GONE
                            tvNum?.visibility = View.GONE
                            qtScore?.visibility = View.GONE

                            // flag records whether icon was visible, so only an icon that was
                            // shown is restored afterwards.
                            var flag = false
                            if (icon?.visibility == View.VISIBLE) {
                                icon?.visibility = View.GONE
                                flag = true
                            }

                            getBitmap(view, context, holder) {
                                it?.apply {
                                    // Keyed by the position as a string; shotRecyclerView reads
                                    // the bitmaps back with the same keys.
                                    bitmapCache.put(i.toString(), it)
                                    // Adds this item's height to the running total, which is
                                    // shared with shotRecyclerView through the one-slot array.
                                    heightArray[0] += holder.itemView.measuredHeight
                                    index.addAndGet(1)

                                    if (flag) {
                                        icon?.visibility = View.VISIBLE
                                    }
                                    reviseIv?.visibility = View.VISIBLE
                                    errorBookIv?.visibility = View.VISIBLE
                                    changeAnswerTip?.visibility = View.VISIBLE
                                    tvNum?.visibility = View.VISIBLE
                                    qtScore?.visibility = View.VISIBLE

                                    // Success fires once posMap.size bitmaps have arrived, so
                                    // every key must be an adapter position whose stem finishes
                                    // loading. With three keys, the third bitmap to arrive
                                    // triggers it.
                                    if (index.get() >= posMap.size) {
                                        callback.callbackSuccess("")
                                    }
                                }

                                        ?: callback.callbackFail("生成图片失败")

                            }
                        }

                        // Binding is what starts the stem load, and the listener above is set
                        // first so that it is in place when loading begins.
                        onBindViewHolder(holder, i)
                        // A first measure and layout give the holder a size straight after
                        // binding, before the stem-load callback measures it again.
                        holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                        holder.itemView.layout(0, 0, holder.itemView.measuredWidth, holder.itemView.measuredHeight)
                    }
                }
            }
        }

        /**
         * Draws the item view into an ARGB_4444 bitmap of its measured size. If that throws, on
         * API 26 and later it instead copies the on-screen area of view, not of the item, from the
         * activity window.
         */
        fun getBitmap(view: View, context: Context, holder: RecyclerView.ViewHolder, bitmapCallback: (Bitmap?) -> Unit) {
            try {
                val viewBmp: Bitmap = Bitmap.createBitmap(holder.itemView.measuredWidth, holder.itemView.measuredHeight, Bitmap.Config.ARGB_4444)
                val canvas = Canvas(viewBmp)
                holder.itemView.draw(canvas)
                bitmapCallback(viewBmp)
            } catch (e: Exception) {
                // PixelCopy with a Window needs API 26, so older devices return here with a null
                // bitmap.
                if (Build.VERSION.SDK_INT < 26) {
                    bitmapCallback(null)
                    return
                } else {
                    // The fallback bitmap is ARGB_8888 and sized to the whole of view, so it holds
                    // what the screen shows there rather than the off-screen item.
                    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                    val location = IntArray(2)
                    view.getLocationInWindow(location)

                    // Only an Activity context has a window to copy from; any other context leads
                    // to a null result.
                    val window: Window? = (view.context as? Activity)?.window

                    if (window != null) {
                        // The copy rectangle is view's position in the window, and the result is
                        // delivered on the main thread.
                        PixelCopy.request(window, Rect(location[0], location[1], location[0] + view.width, location[1] + view.height), bitmap, { i ->
                            if (i == PixelCopy.SUCCESS) {
                                bitmapCallback(bitmap)
                            } else {
                                bitmapCallback(null)
                            }
                        }, Handler(Looper.getMainLooper()))
                    } else {
                        bitmapCallback(null)
                    }
                }

            }
        }

        /**
         * Works like the holder overload but captures view itself, using view's measured size and
         * the window of context instead of the view's own context.
         */
        fun getBitmap(view: View, context: Context, bitmapCallback: (Bitmap?) -> Unit) {
            try {
                val viewBmp: Bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_4444)
                val canvas = Canvas(viewBmp)
                view.draw(canvas)
                bitmapCallback(viewBmp)
            } catch (e: Exception) {
                // Below API 26 this overload returns without invoking bitmapCallback.
                if (Build.VERSION.SDK_INT < 26) {
                    return
                } else {
                    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                    val location = IntArray(2)
                    view.getLocationInWindow(location)

                    val window: Window? = (context as? Activity)?.window

                    if (window != null) {
                        PixelCopy.request(window, Rect(location[0], location[1], location[0] + view.width, location[1] + view.height), bitmap, { i ->
                            if (i == PixelCopy.SUCCESS) {
                                bitmapCallback(bitmap)
                            } else {
                                bitmapCallback(null)
                            }
                        }, Handler(Looper.getMainLooper()))
                    }
                }
            }
        }

        /**
         * 截长图
         * @param workVersion Int 作业版本
         * @param isUseMaxHeight Boolean 是否使用最大高度
         * @param view RecyclerView 所需截图的父View
         * @param posMap Map<Int, String> 相应位置-信息的集合(本处为：相应位置-空串)
         * @param context Context
         * @param callback RequestCallback< Map< String, Bitmap>> 结果回调
         */
        fun shotRecyclerView(workVersion:Int,
                             isUseMaxHeight: Boolean,
                             view: RecyclerView,
                             posMap: Map<Int, String>,
                             context: Context,
                             callback: RequestCallback<Map<String, Bitmap>>) {
            // With no adapter the method does nothing, and callback is never called.
            view.adapter?.apply {
                val size = itemCount
                val height: IntArray = intArrayOf(0)
                val paint = Paint()
                val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt() // 使用最大可用内存值
                val cacheSize = maxMemory / 8 // 取八分之一作为缓存
                // LruCache counts each entry as 1 unless sizeOf is overridden, so cacheSize here
                // limits how many item bitmaps are held at once.
                val bitmapCache = LruCache<String, Bitmap>(cacheSize)

                /**
                 * 缓存图片，一个题目对应该题目的图片
                 */
                shotItemView(workVersion,view, posMap, bitmapCache, height, context,object :RequestCallback<String>(){
                override fun onSuccess(data: String) {
                    // An unmeasured list falls back to the screen width, and a zero total height
                    // falls back to the screen height.
                    var measuredWidth = view.measuredWidth
                    var measuredHeight = height[0]
                    measuredWidth = if (measuredWidth <= 0) {
                        XHScreenUtil.getScreenWidth()
                    } else {
                        measuredWidth
                    }
                    measuredHeight = if (measuredHeight <= 0) {
                        XHScreenUtil.getScreenHeight()
                    } else {
                        measuredHeight
                    }
                    //当图片高度超过截图最大限制，使用截图最大限制
                    measuredHeight = if(isUseMaxHeight && measuredHeight > IMG_MAX_HEIGHT) IMG_MAX_HEIGHT.toInt() else measuredHeight
                    // ARGB_4444 uses half the memory of ARGB_8888 for the tall combined image.
                    val bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_4444)
                    val canvas = Canvas(bitmap)
                    val background = view.background
                    // Only a plain colour background is painted; any other drawable leaves the
                    // canvas transparent.
                    if (background is ColorDrawable) {
                        canvas.drawColor(background.color)
                    }
                    var currentHeight = 0
                    for (i in 0 until size) {
                        if (posMap.keys.contains(i)) {
                            // The cap is tested before each piece, so the piece that crosses it is
                            // still drawn and clipped at the canvas edge. With a cap of 3877 px
                            // and pieces of 2000, 1500 and 1000 px, the third piece starts at 3500
                            // and only 377 rows of it show; any later piece is skipped and
                            // recycled.
                            if (isUseMaxHeight && currentHeight > IMG_MAX_HEIGHT) {
                                bitmapCache[i.toString()].recycle()
                                continue
                            }
                            val b = bitmapCache[i.toString()]
                            canvas.drawBitmap(b, 0f, currentHeight.toFloat(), paint)
                            // Each piece is recycled once it is drawn, since only the combined
                            // bitmap is returned.
                            currentHeight += b.height
                            b.recycle()
                        }
                    }
                    // The combined bitmap is returned keyed by its saved path, and that key is
                    // empty if the save failed.
                    val path = saveBitmapToLocal(bitmap)
                    val resultMap = LinkedHashMap<String, Bitmap>()
                    resultMap[path] = bitmap
                    callback.callbackSuccess(resultMap)
                }

                // Failures from the per-item capture are passed on unchanged.
                override fun onFail(code: Int, msg: String?, httpMsg: String?, tip: String?) {
                    callback.callbackFail(code, msg, httpMsg, tip)
                }

            })}
        }

        /**
         * 截取scrollview的屏幕
         **/
        fun getBitmapByScrollView(scrollView: ScrollView?,context: Context?, bitmapCallback: (Map<String, Bitmap>?) -> Unit) {
            // A null scroll view counts as having no children, which gives a zero height and a
            // null result.
            val childCount = scrollView?.childCount ?: 0
            var h = 0
            for (i in 0 until childCount) {
                h += scrollView?.getChildAt(i)?.height ?: 0
            }
            // The height is always capped at IMG_MAX_HEIGHT here, unlike shotRecyclerView, where
            // the cap is optional.
            h = if (h > IMG_MAX_HEIGHT) IMG_MAX_HEIGHT.toInt() else h
            if(h <= 0) {
                bitmapCallback(null)
                return
            }
            // The width is the screen width rather than the scroll view's own width.
            val bitmap = Bitmap.createBitmap(XHScreenUtil.getScreenWidth(), h, Bitmap.Config.ARGB_4444)
            val canvas = Canvas(bitmap)
            canvas.drawColor(Color.WHITE)
            val scrollViewChild = scrollView?.getChildAt(0)
            // An ll_view layout must exist inside the first child, or this line throws before any
            // drawing starts.
            scrollViewChild?.findViewById<LinearLayout>(R.id.ll_view)!!.setBackgroundColor(Color.WHITE)
            try {
                // Only the first child is drawn, although the height counted every child.
                scrollView?.getChildAt(0)?.draw(canvas)
                val path = saveBitmapToLocal(bitmap)
                val map = LinkedHashMap<String, Bitmap>()
                map[path] = bitmap
                bitmapCallback(map)
            } catch (e: Exception) {
                if (Build.VERSION.SDK_INT < 26) {
                    bitmapCallback(null)
                    return
                } else {
                    val mainLooper = Looper.getMainLooper()
                    val location = IntArray(2)
                    scrollView?.getChildAt(0)?.getLocationInWindow(location)

                    val window: Window? = (context as? Activity)?.window


                    if (window == null) {
                        bitmapCallback(null)
                        return
                    }

                    // The copy covers the first child's on-screen rectangle; on success the bitmap
                    // is saved and returned on the main thread.
                    PixelCopy.request(
                            window,
                            Rect(location[0],
                                    location[1],
                                    location[0] + (scrollView?.getChildAt(0)?.width ?: 0),
                                    location[1] + (scrollView?.getChildAt(0)?.height ?: 0)), bitmap, { i ->
                        if (i == PixelCopy.SUCCESS) {
                            val path = saveBitmapToLocal(bitmap)
                            val map = LinkedHashMap<String, Bitmap>()
                            map[path] = bitmap
                            bitmapCallback(map)
                        } else {
                            bitmapCallback(null)
                        }
                    }, Handler(mainLooper))
                }
            }

        }

        /**
         * 将图片保存到相册
         */
        fun saveBitmapToGallery(context: Context, bmp: Bitmap): String {
            val file: File?
            try {
                // An IOException while making the file ends the method with an empty path.
                file = createImageFileToDCIM()
            } catch (e1: IOException) {
                e1.printStackTrace()
                LogManager.getInstance().writeException("保存图片到相册失败", e1)
                return ""
            }

            if (file == null) {
                return ""
            }
            var fOut: FileOutputStream? = null
            var savedPath = ""
            try {
                val filePath = file.toString()
                fOut = FileOutputStream(filePath)
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, fOut)
                try {
                    fOut.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                // The path is set only after compress and close ran without an exception.
                savedPath = filePath
            } catch (e: Exception) {
                e.stackTrace
                LogManager.getInstance().writeException("保存图片到相册失败", e)
            } finally {
                try {
                    fOut?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
            try {
                // From API 19 the file is scanned directly and the uri it gets is then broadcast.
                // Older versions broadcast a media-mounted intent for the whole folder. This step
                // runs even when the write failed.
                if (Build.VERSION.SDK_INT >= 19) {
                    MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), null) { pathName, uri ->
                        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)

                        intent.data = uri
                        context.sendBroadcast(intent)
                    }
                } else {
                    val parentFile = File(file.parent)
                    context.sendBroadcast(
                            Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(parentFile.absoluteFile)))

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return savedPath
        }

        /**
         * 创建图片文件
         */
        @Throws(IOException::class)
        private fun createImageFileToDCIM(): File? {

            // Builds the path from the external storage root plus DCIM/Camera/, and the folder is
            // created when it is missing.
            val path = Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator
            val destDir = if (!TextUtils.isEmpty(path)) {
                File(path)
            } else {
                null
            }
            if (destDir != null && !destDir.exists()) {
                destDir.mkdirs()
            }

            // The file itself is not created here, only named; the stream opened in
            // saveBitmapToGallery creates it.
            return destDir?.let { File(destDir, genImageFile()) }
        }

        /**
         * 获取图片文件名称
         */
        private fun genImageFile(): String {
            val imgFileNameFormat = "JPEG_%s.jpg"
            val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
            // Produces JPEG_ followed by the current time as yyyyMMdd_HHmmss in the device locale.
            return imgFileNameFormat.format(sdf.format(Date()))
        }
    }

}
