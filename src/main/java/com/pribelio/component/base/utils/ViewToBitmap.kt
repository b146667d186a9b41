/*
 * Renders views or RecyclerView items to bitmaps, stacks them vertically into one tall bitmap, and
 * saves the result as a JPEG or a paged PDF. Each public entry point scrolls to an adapter
 * position on the UI thread, waits with postDelayed, captures that item's view holder, and then
 * moves on to the next position. Captured bitmaps go into an LruCache under consecutive string
 * keys "0", "1", and so on. A one-element IntArray adds up the total height across the delayed
 * callbacks. When the last item is captured, the cached bitmaps are drawn top to bottom in key
 * order and recycled, and the result reaches the caller through CallBack or a path lambda.
 */
package com.pribelio.component.base.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.LruCache
import android.util.Pair
import android.view.PixelCopy
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory
import com.xh.xhcore.common.base.XhBaseApplication
import com.xh.xhcore.common.util.XHScreenUtil

import java.io.FileOutputStream

import kotlin.math.max

class ViewToBitmap {
    /**
     * Receives the result of the add chain: success with the merged bitmap, or error when any step
     * throws or a cached item is missing. Both calls are made from a View.postDelayed runnable, so
     * they run on the UI thread.
     */
    interface CallBack {
        fun success(bitmap: Bitmap)
        fun error()
    }

    companion object {
        /**
         * These are lazily set by toPDF the first time sheight is 0, and they are shared by every
         * later toPDF and zoomImage call. sheight is used as the PDF page width and swidth as the
         * page height.
         */
        var swidth = 0
        var sheight = 0

        /**
         * Starts or continues the capture chain at position. Callers normally pass 0 and a zeroed
         * height array, and height[0] holds the running total of measured item heights.
         */
        @JvmStatic
        fun add(
            view: RecyclerView, isHorizon: Boolean,
            size: Int, position: Int, bitmaCache: LruCache<String, Bitmap?>,
            height: IntArray, callback: CallBack, mContext: Activity
        ) {
            // The scroll is posted to the UI thread so that the holder for position exists by the
            // time the delayed lookup in doJob runs.
            mContext.runOnUiThread { view.scrollToPosition(position) }
            doJob(view, isHorizon, size, position, bitmaCache, height, callback, mContext)
        }

        private fun doJob(
            view: RecyclerView, isHorizon: Boolean,
            size: Int, position: Int, bitmaCache: LruCache<String, Bitmap?>,
            height: IntArray, callback: CallBack, mContext: Activity
        ) {
            // Each step runs 300 ms after it is scheduled. The chain moves forward by posting new
            // messages, not by nesting calls, so a long list does not grow the call stack.
            view.postDelayed({
                val holder =
                    view.findViewHolderForAdapterPosition(position)
                // If the item is not bound yet, the same position is scrolled to and tried again
                // 300 ms later. This repeats until the holder appears.
                if (holder == null) {
                    // 该位置尚未可见，重新滚动后再取
                    add(
                        view,
                        isHorizon,
                        size,
                        position,
                        bitmaCache,
                        height,
                        callback,
                        mContext
                    )
                    return@postDelayed
                }
                //这行代码十分关键
                if (!isHorizon) {
                    // In vertical mode the item is measured at 7/5 of the list width with
                    // unlimited height. For example, a list width of 1000 gives an exact item
                    // width of 1400. The final canvas uses the same factor, so items fill its full
                    // width.
                    holder.itemView.measure(
                        View.MeasureSpec.makeMeasureSpec(
                            view.width * 7 / 5,
                            View.MeasureSpec.EXACTLY
                        ), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    )
                } else {
                    holder.itemView.measure(
                        View.MeasureSpec.makeMeasureSpec(
                            view.width,
                            View.MeasureSpec.EXACTLY
                        ), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    )
                }


                //注意layout后面的四个参数一定要用itemView的宽高，否则内容显示不全
                holder.itemView.layout(
                    0, 0,
                    holder.itemView.measuredWidth, holder.itemView.measuredHeight
                )
                try {
                    // This captures at the laid-out size set just above. An item with zero width
                    // or height makes createBitmap throw, which lands in the outer catch and calls
                    // error().
                    val bitmap = getViewBitmap(holder.itemView)
                    // The key is the adapter position, and the merge loop below reads keys "0" to
                    // size-1 in that order.
                    bitmaCache.put(position.toString(), bitmap)
                    height[0] += holder.itemView.measuredHeight
                    // Positions before the last one schedule the next position. Only the last
                    // position merges the items and calls back.
                    if (position < size - 1) {
                        add(
                            view,
                            isHorizon,
                            size,
                            position + 1,
                            bitmaCache,
                            height,
                            callback,
                            mContext
                        )
                    } else {
                        //将所有cache缓存的bitmap直接绘制在一张大Bitmap上面
                        var height1 = height[0]
                        // If the list or the height total is 0 or negative, the screen width or
                        // height is used, so createBitmap never receives a zero dimension.
                        var width1 = view.measuredWidth
                        if (width1 <= 0) {
                            width1 = XHScreenUtil.getScreenWidth()
                        }
                        if (height1 <= 0) {
                            height1 = XHScreenUtil.getScreenHeight()
                        }
                        val bitmap2: Bitmap
                        // RGB_565 has no alpha, so transparent areas of the items are drawn over a
                        // black canvas unless a solid background is painted first.
                        bitmap2 = if (!isHorizon) {
                            Bitmap.createBitmap(
                                width1 * 7 / 5,
                                height1,
                                Bitmap.Config.RGB_565
                            )
                        } else {
                            Bitmap.createBitmap(width1, height1, Bitmap.Config.RGB_565)
                        }
                        val canvas2 = Canvas(bitmap2)
                        val background = view.background
                        // Only a plain ColorDrawable background is copied onto the canvas. Any
                        // other background leaves the canvas black.
                        if (background is ColorDrawable) {
                            canvas2.drawColor(background.color)
                        }
                        var tempHeight = 0
                        // Each item is placed directly below the previous one. For example, items
                        // 300 and 500 high are drawn at y 0 and y 300. Each item bitmap is
                        // recycled right after it is drawn, so the cache must not be read again
                        // afterwards.
                        for (i in 0 until size) {
                            try {
                                val cur =
                                    bitmaCache[i.toString()] as Bitmap
                                canvas2.drawBitmap(cur, 0f, tempHeight.toFloat(), Paint())
                                tempHeight += cur.height
                                //一定要记得及时回收bitmap，千万不要等GC回收
                                cur.recycle()
                            } catch (ignored: Exception) {
                                ignored.printStackTrace()
                                // A missing or null cache entry makes the cast throw. This reports
                                // error() once and stops the merge, and success is never called.
                                callback.error()
                                return@postDelayed
                            }
                        }
                        //回调
                        callback.success(bitmap2)
                    }
                } catch (ignored: Exception) {
                    ignored.printStackTrace()
                    callback.error()
                }
            }, 300)
        }

        /**
         * Uses the view's laid-out width and height with ARGB_8888, and draws the view hierarchy
         * directly rather than copying screen pixels.
         */
        private fun getViewBitmap(view: View): Bitmap {
            val bitmap = Bitmap.createBitmap(
                view.width,
                view.height,
                Bitmap.Config.ARGB_8888
            )
            val c2 = Canvas(bitmap)
            view.draw(c2)
            return bitmap
        }

        /**
         * First stacks the given standalone views, then appends the RecyclerView items when view
         * is non-null, and saves the result to a file. Standalone views take keys from 0 upward,
         * and RecyclerView items continue from the current cache size.
         */
        @JvmStatic
        fun generatePath(
            views: List<View>, view: RecyclerView?,
            size: Int, mContext: Activity, isPic: Boolean, block: (String) -> Unit
        ) {
            val ViewHeight = IntArray(1)
            for (i in 0 until 1) {
                ViewHeight[i] = 0
            }
            // LruCache has no sizeOf override here, so each entry counts as 1. The limit is
            // therefore an entry count equal to one eighth of the max heap in KB.
            val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()
            val cacheSize = maxMemory / 8

            val bitmaCache: LruCache<String, Bitmap?> =
                LruCache<String, Bitmap?>(cacheSize)
            for (v in views) {
                // getBitmap may deliver its result later through PixelCopy on the main looper. In
                // that case the cache entry and the height are added after this loop has already
                // moved on.
                getBitmap(v) {
                    if (it != null) bitmaCache.put(bitmaCache.size().toString(), it)
                    ViewHeight[0] += v.measuredHeight
                }
            }
            if (view != null) {
                handleView(
                    view,
                    size,
                    0,
                    bitmaCache,
                    ViewHeight,
                    mContext,
                    isPic,
                    block
                )
            } else {
                // When there is no RecyclerView, views must be non-empty. The first view supplies
                // the output width and the background colour.
                generateBitmap(views[0], ViewHeight, bitmaCache, isPic, block)
            }
        }

        /**
         * Captures adapter positions 0 to size-1 of the RecyclerView only, using a new cache and a
         * zeroed height total.
         */
        @JvmStatic
        fun generatePath(
            view: RecyclerView, size: Int, mContext: Activity, isPic: Boolean,
            block: (String) -> Unit
        ) {
            val ViewHeight = IntArray(1)
            for (i in 0 until 1) {
                ViewHeight[i] = 0
            }
            val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()
            val cacheSize = maxMemory / 8

            val bitmaCache = LruCache<String, Bitmap?>(cacheSize)
            handleView(view, size, 0, bitmaCache, ViewHeight, mContext, isPic, block)
        }

        /**
         * Scrolls to position i on the UI thread and then schedules its capture. viewToBitmap
         * calls back into this method for retries and for the next position.
         */
        private fun handleView(
            view: RecyclerView, size: Int, i: Int,
            bitmaCache: LruCache<String, Bitmap?>, ViewHeight: IntArray,
            mContext: Activity, isPic: Boolean, block: (String) -> Unit
        ) {
            mContext.runOnUiThread { view.scrollToPosition(i) }
            viewToBitmap(view, size, i, bitmaCache, ViewHeight, mContext, isPic, block)
        }

        private fun viewToBitmap(
            view: RecyclerView, size: Int, i: Int,
            bitmaCache: LruCache<String, Bitmap?>,
            ViewHeight: IntArray, mContext: Activity, isPic: Boolean, block: (String) -> Unit
        ) {
            // Steps here wait 500 ms, compared with 300 ms in doJob.
            view.postDelayed({
                // With size 0, nothing is captured from the list. The output is built from
                // whatever the cache already holds, which may be only the standalone views or
                // nothing at all.
                if (size == 0) {
                    //回调
                    generateBitmap(view, ViewHeight, bitmaCache, isPic, block)
                    return@postDelayed
                }
                val holder =
                    view.findViewHolderForAdapterPosition(i)
                if (holder == null) {
                    handleView(view, size, i, bitmaCache, ViewHeight, mContext, isPic, block)
                    return@postDelayed
                }
                // Items are captured at their current measured size, with no re-measure. The next
                // position is scheduled only inside the callback, so an asynchronous PixelCopy
                // capture still keeps the order of items.
                getBitmap(holder.itemView) {
                    if (it != null) bitmaCache.put(bitmaCache.size().toString(), it)
                    ViewHeight[0] += holder.itemView.measuredHeight
                    if (i < size - 1) {
                        handleView(
                            view,
                            size,
                            i + 1,
                            bitmaCache,
                            ViewHeight,
                            mContext,
                            isPic,
                            block
                        )
                    } else {
                        //绘制一张大的Bitmap
                        //回调
                        generateBitmap(view, ViewHeight, bitmaCache, isPic, block)
                    }
                }
            }, 500)
        }

        /**
         * Merges the cached bitmaps in key order into one RGB_565 bitmap, then writes it to a new
         * file named with the current milliseconds. The file is a .jpg when isPic is true and a
         * .pdf otherwise.
         */
        private fun generateBitmap(
            view: View,
            ViewHeight: IntArray,
            bitmaCache: LruCache<String, Bitmap?>,
            isPic: Boolean,
            block: (String) -> Unit
        ) {
            val height: Int = ViewHeight[0]
            var width: Int = view.measuredWidth
            // If the size is 0 or negative, the screen size is used instead. For example, an empty
            // cache gives a screen-sized bitmap filled only with the background colour.
            width = if (width <= 0) XHScreenUtil.getScreenWidth() else width
            val bitmap =
                Bitmap.createBitmap(
                    width,
                    if (height <= 0) XHScreenUtil.getScreenHeight() else height,
                    Bitmap.Config.RGB_565
                )
            val canvas = Canvas(bitmap)
            val background = view.background
            if (background is ColorDrawable) {
                canvas.drawColor(background.color)
            }
            var tempHeight = 0
            // Reads keys "0" to size()-1. This matches how the entries were inserted, with each
            // entry's key equal to the cache size at that moment.
            for (i in 0 until bitmaCache.size()) {
                try {
                    val cur =
                        bitmaCache[i.toString()]
                    canvas.drawBitmap(cur!!, 0f, tempHeight.toFloat(), Paint())
                    tempHeight += cur.height
                    cur.recycle()
                } catch (ignored: Exception) {
                    ignored.printStackTrace()
                    // On a missing entry the method returns without writing a file, so block is
                    // never invoked.
                    return
                }
            }
            //生成路径
            val filePath: String =
                FileUtils.getInstance().xhFileBaseDir + System.currentTimeMillis()
            // Both writers call block with the path only after they succeed.
            if (isPic) {
                val picName = "${filePath}.jpg"
                toImage(bitmap,picName,block)
            } else {
                val pdfName = "${filePath}.pdf"
                toPDF(bitmap,pdfName,block)
            }
        }


        /**
         * bitmap转换成pdf
         * @param bit   bitmap装换类型的log图或者长截图都可以用此方法转换pdf
         * @param path    要存放的路径
         * @param block
         */
        @JvmStatic
        fun toPDF(bit: Bitmap, path: String, block: ((String) -> Unit)?) {
            // The page sizes are taken once from the screen. The height includes the navigation
            // bar, and the result is used as the page width: for example, screen height 2000 plus
            // bar 100 gives page width 2100.
            if(sheight == 0){
                sheight = XHScreenUtil.getScreenHeight() + VirtualKeyUtil.getNavigationBarHeight(XhBaseApplication.mContext)
                swidth = XHScreenUtil.getScreenWidth()
            }
            val document = PDDocument()
            //照片自适应
            val bitmap = zoomImage(bit)
            // Centres the image horizontally on the page. For example, page width 2100 and image
            // width 1080 give an x offset of 510.
            val startX = (sheight - bitmap.width) / 2

            try {
                val realheight = bitmap.height
                // Cuts the bitmap into strips of swidth pixels. For example, a height of 2500 with
                // swidth 1080 gives 2 full strips plus a remainder of 340, so there are 3 pages.
                val pageCount = realheight / swidth
                val pagemodeheight = realheight % swidth
                var len = pageCount
                if (pagemodeheight > 0) {
                    len = pageCount + 1
                } else {
                    len = pageCount
                }
                for (i in 0 until len) {
                    val page = PDPage()
                    page.setMediaBox(
                        PDRectangle(
                            sheight.toFloat(),
                            swidth.toFloat()
                        )
                    )
                    document.addPage(page)
                    // startY is the strip's top row in the source bitmap. Only the last page, when
                    // there is a remainder, uses the shorter strip height.
                    var bitandpdfheight = swidth
                    var startY = bitandpdfheight * i
                    if(i==len-1 && pagemodeheight>0){
                        bitandpdfheight = pagemodeheight
                    }
                    bitandpdfheight = bitandpdfheight.toInt()
                    val newbitmap = Bitmap.createBitmap(
                        bitmap,
                        0,
                        startY,
                        bitmap.width,
                        bitandpdfheight
                    )
                    val contentStream =
                        PDPageContentStream(document, page)
                    val pdfimg =
                        LosslessFactory.createFromImage(document, newbitmap)
                    startY = 0
                    if(i==len-1 && pagemodeheight>0){
                        // PDF y runs upward from the bottom. Placing the short last strip at
                        // swidth minus its height, for example 1080 - 340 = 740, puts it against
                        // the top edge of the page.
                        startY = swidth - pagemodeheight
                    }
                    contentStream.drawImage(pdfimg, startX.toFloat(), startY.toFloat())
                    contentStream.close()
                }

                //多生成一个节点保持看上去高度跟图片所见高度一致
                val page = PDPage()
                // Adds one more empty page after the image pages, so the page count is always the
                // number of strips plus one.
                page.setMediaBox(
                    PDRectangle(
                        sheight.toFloat(),
                        swidth.toFloat()
                    )
                )
                document.addPage(page)
                val contentStream =
                    PDPageContentStream(document, page)
                contentStream.beginText()
                contentStream.endText()
                contentStream.close()
                document.save(path)
                document.close()

                // Only reached after a successful save. Any exception prints its stack trace and
                // skips block.
                block?.invoke(path)

            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                document.close()
            }

        }

        /**
         * bitmap转换成磁盘img
         * @param bit   bitmap装换类型的log图或者长截图都可以用此方法转换im
         * @param path    要存放的路径
         * @param block
         */
        fun toImage(bit: Bitmap, path: String, block: ((String) -> Unit)?) {
            // Writes a JPEG at quality 80 and closes the stream with use. A failed compress or a
            // write exception returns without calling block.
            try {
                FileOutputStream(path).use { fos ->
                    if (!bit.compress(Bitmap.CompressFormat.JPEG, 80, fos)) {
                        return
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }

            // block gets the path only after the image was written.
            block?.invoke(path)
        }

        /**
         * 缩放图片
         * @param bgimage    原始图片
         * @return newbit     压缩后图片
         */
        fun zoomImage(bgimage: Bitmap): Bitmap {

            // Only scales images down. An image no wider than sheight is returned unchanged, and a
            // wider one is scaled evenly to width sheight. For example, width 4200 with sheight
            // 2100 gives a scale of 0.5.
            val width = bgimage.width.toFloat()
            val height = bgimage.height.toFloat()
            //当宽度长度小于等于标准长度则放弃压缩
            if(width <= sheight){
                return bgimage
            }
            // 设置想要的大小
            val newWidth = sheight.toFloat()
            // 缩放比例
            val scale = newWidth / width

            // 取得想要缩放的matrix参数
            val matrix = Matrix()
            // The same factor is applied to both axes, so the aspect ratio is kept and the height
            // shrinks by the same amount.
            matrix.postScale(scale, scale)

            // 得到新的图片
            val newbit =
                Bitmap.createBitmap(bgimage, 0, 0, width.toInt(), height.toInt(), matrix, true)
            return newbit
        }

        /**
         * Tries a direct draw first, then falls back to copying window pixels. bitmapCallback is
         * called exactly once, with null when both methods fail.
         */
        fun getBitmap(view: View, bitmapCallback: (bmp: Bitmap?) -> Unit) {
            try {
                // ARGB_4444 uses half the memory of ARGB_8888 but keeps only 4 bits per channel. A
                // measured width or height of 0 makes createBitmap throw, which leads to the
                // fallback.
                val bmp = Bitmap.createBitmap(
                    view.measuredWidth,
                    view.measuredHeight,
                    Bitmap.Config.ARGB_4444
                )
                view.draw(Canvas(bmp))
                bitmapCallback(bmp)
            } catch (e: Exception) {
                // 直接绘制失败时，改为从窗口中拷贝像素
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && view.width > 0 && view.height > 0) {
                    // The fallback needs API 26 or later for PixelCopy and a laid-out size greater
                    // than zero, and the view's context must be an Activity.
                    val bmp =
                        Bitmap.createBitmap(
                            view.width,
                            view.height,
                            Bitmap.Config.ARGB_8888
                        )
                    val locations = IntArray(2)
                    // PixelCopy takes a rectangle in window coordinates, so the view's window
                    // location is used as the top-left corner.
                    view.getLocationInWindow(locations)
                    (view.context as Activity?)?.window?.let { window ->
                        PixelCopy.request(
                            window,
                            Rect(
                                locations[0],
                                locations[1],
                                locations[0] + view.width,
                                locations[1] + view.height
                            ),
                            bmp,
                            {
                                // This runs later on the main looper, so a caller's code after
                                // getBitmap may run before the bitmap arrives.
                                when (it) {
                                    PixelCopy.SUCCESS -> bitmapCallback(bmp)
                                    else -> bitmapCallback(null)
                                }
                            },
                            Handler(Looper.getMainLooper())
                        )
                    } ?: bitmapCallback(null)
                } else {
                    bitmapCallback(null)
                }
            }
        }

        /**
         * Stacks image files top to bottom, aligned to the left, on a canvas as wide as the widest
         * file and as tall as the sum of their heights, then saves it as a PDF. For example, files
         * of 800x600 and 1000x400 give a 1000x1000 canvas.
         */
        @JvmStatic
        fun imageToPDF(
            paths: MutableList<String>,
            block: (String) -> Unit
        ) {

            //声明高度
            var maxT = 0
            var maxWidth = 0
            // Each size is read from the file header only, so images are not decoded in full just
            // to measure them. A null result counts as 0 width and 0 height.
            paths.forEach{path->
                val getWidthAndHeight = ViewToBitmap.getWidthAndHeight(path)
                maxWidth = max(getWidthAndHeight?.first ?: 0,maxWidth)
                maxT +=getWidthAndHeight?.second ?: 0
            }

            //第二步：实例化 Bitmap
            val bitmap = Bitmap.createBitmap(
                maxWidth,
                maxT,
                Bitmap.Config.RGB_565
            )
            val canvas = Canvas(bitmap)
            //遍历Bitmap对象，创建一个Bitmap对象，并根据图片的高度来设定当前图片y轴偏移量依次进行绘制操作，就是Y轴坐标点递增
            var tempHeight = 0
            // A file that fails to decode is skipped, and the y offset does not move for it.
            paths.forEachIndexed { _, element ->
                val cur = BitmapFactory.decodeFile(element) ?: return@forEachIndexed
                canvas.drawBitmap(cur, 0f, tempHeight.toFloat(), android.graphics.Paint())
                tempHeight += cur.height
            }
            //生成路径
            val filePath =
                FileUtils.getInstance().xhFileBaseDir + System.currentTimeMillis() + ".pdf"
            // block receives the PDF path only if toPDF saves it.
            ViewToBitmap.toPDF(bitmap,filePath,block)
        }


        /**
         * Returns null for a null or empty path, or when decoding throws.
         */
        fun getWidthAndHeight(path: String): Pair<Int, Int>?{
            if(TextUtils.isEmpty(path)){
                return  null
            }
            try{
                var options = BitmapFactory.Options();
                // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight in
                // options and allocates no pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                return Pair.create(options.outWidth, options.outHeight);
            }catch (e: Exception){
                e.printStackTrace()
                return  null
            }

        }
    }
}
