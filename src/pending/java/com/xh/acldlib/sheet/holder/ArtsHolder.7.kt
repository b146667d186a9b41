package com.xh.acldlib.sheet.holder

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.PixelCopy
import android.view.View
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetScene
import com.xh.acldlib.widget.AnswerImgMoveView
import com.pribelio.component.base.log.LogManager
import com.pribelio.component.base.utils.FileUtils
import com.pelnotor.xh_handwriting.HandWritingView
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ArtsHolder(private val handWritingView: HandWritingView) : SheetHolder(),
    View.OnClickListener, AnswerImgMoveView.IChange {

    var mBean: SheetQuestionBean? = null
    private var needOcr = false

    /** 获取画布里面的图像 */


    fun getBitmap(bitmapCallback: (bitmap: Bitmap?) -> Unit) {
        // The AppMethodBeat.o call at the end runs as soon as this method returns, which can be
        // before the PixelCopy callback fires.
        AppMethodBeat.i(104834)
        try {
            // The bitmap uses the measured size, in ARGB_4444. Creating it throws if that size is
            // zero, which sends control to the PixelCopy path.
            var canvasBitmap =
                Bitmap.createBitmap(
                    handWritingView.measuredWidth,
                    handWritingView.measuredHeight,
                    Bitmap.Config.ARGB_4444
                )
            val canvas = Canvas(canvasBitmap)
            (handWritingView.background as? ColorDrawable)?.run {
                canvas.drawColor(color)
            }
            handWritingView.draw(canvas)
            bitmapCallback.invoke(canvasBitmap)
        } catch (e: Exception) {
            // The fallback copies the view's on-screen pixels. Below API 26, or when the context
            // is not an Activity, bitmapCallback is never invoked.
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) {
                val location = IntArray(2)
                val bitmap =
                    Bitmap.createBitmap(
                        handWritingView.width,
                        handWritingView.height,
                        Bitmap.Config.ARGB_8888
                    );
                // PixelCopy takes a window rect, so the view's position in the window sets the
                // copied area.
                handWritingView.getLocationInWindow(location)


                (handWritingView.context as? Activity)?.window?.run {
                    android.view.PixelCopy.request(
                        this, Rect(
                            location[0], location[1], location[0]
                                    + handWritingView.width, location[1] + handWritingView.height
                        ), bitmap, { copyResult: Int ->
                            if (copyResult == PixelCopy.SUCCESS) {
                                bitmapCallback.invoke(bitmap)
                            } else {
                                bitmapCallback.invoke(null)
                            }
                        }, Handler(
                            Looper.getMainLooper()
                        )
                    )
                }
            }

        }

        AppMethodBeat.o(104834)
    }

    /**
     * 获取老师的照片合成图像
     */
    fun getAnswersBitmap(bitmapCallback: (bitmap: Bitmap?) -> Unit) {
        AppMethodBeat.i(104835)
        val photos = mBean?.teaAnswerPhotos
        if (photos.isNullOrEmpty()) {
            bitmapCallback.invoke(null)
        } else {
            // The canvas is as wide as the widest photo and as tall as all photos together. For
            // example, 800x600 and 1000x400 give 1000x1000, with photos stacked left-aligned from
            // the top. The recorded imgWidth/imgHeight are used, not the decoded sizes.
            var photoWidth = 0
            var photoHeight = 0
            photos.forEach { info ->
                if (info.imgWidth > photoWidth) {
                    photoWidth = info.imgWidth
                }
                photoHeight += info.imgHeight
            }
            val canvasBitmap =
                Bitmap.createBitmap(photoWidth, photoHeight, Bitmap.Config.ARGB_4444)
            val canvas = Canvas(canvasBitmap)
            val paint = Paint()
            var top = 0f
            photos.forEach { info ->
                val src = BitmapFactory.decodeFile(info.path)
                canvas.drawBitmap(src, 0f, top, paint)
                top += info.imgHeight.toFloat()
            }
            bitmapCallback.invoke(canvasBitmap)
        }
        AppMethodBeat.o(104835)
    }

    /**
     * 获取照片合成图像
     */
    fun getPhotosBitmap(bitmapCallback: (bitmap: Bitmap?) -> Unit) {
        AppMethodBeat.i(104837)
        val photos = mBean?.photoInfo
        if (photos.isNullOrEmpty()) {
            bitmapCallback.invoke(null)
        } else {
            // This uses the same layout as getAnswersBitmap: the widest photo by the summed
            // heights, stacked top to bottom.
            var photoWidth = 0
            var photoHeight = 0
            photos.forEach { info ->
                if (info.imgWidth > photoWidth) {
                    photoWidth = info.imgWidth
                }
                photoHeight += info.imgHeight
            }
            val canvasBitmap =
                Bitmap.createBitmap(photoWidth, photoHeight, Bitmap.Config.ARGB_4444)
            val canvas = Canvas(canvasBitmap)
            val paint = Paint()
            var top = 0f
            photos.forEach { info ->
                val src = BitmapFactory.decodeFile(info.path)
                canvas.drawBitmap(src, 0f, top, paint)
                top += info.imgHeight.toFloat()
            }
            bitmapCallback.invoke(canvasBitmap)
        }
        AppMethodBeat.o(104837)
    }

    /**
     * bitmap 保存为本地文件，并返回文件路径
     */
    fun saveBitmapToLocal(
        bmp: Bitmap?
    ): String {
        AppMethodBeat.i(104842)
        // An empty string means no file was written. Callers get "" for both a null bitmap and a
        // failed write.
        if (bmp == null) {
            AppMethodBeat.o(104842)
            return ""
        }
        val res: String
        val filePath = FileUtils.getInstance().getXhHwImageDir("sheethw")
        val imgFileName = getImgFileName()
        val f: File? = if (!TextUtils.isEmpty(imgFileName)) File(filePath, imgFileName) else null
        var outStream: FileOutputStream? = null
        if (f == null) {
            res = ""
            LogManager.getInstance().writeException("答题卡图片文件创建失败")
        } else {
            var isSuccess = true
            try {
                outStream = FileOutputStream(f.path)
                // JPEG quality 30 keeps files small. JPEG has no alpha channel.
                bmp.compress(Bitmap.CompressFormat.JPEG, 30, outStream)
            } catch (e: Exception) {
                isSuccess = false
                e.printStackTrace()
                LogManager.getInstance().writeException("保存答题卡图片到文件时异常---->$e")
            } finally {
                outStream?.close()
            }
            res = if (isSuccess) f.path else ""
        }

        AppMethodBeat.o(104842)
        return res
    }

    /**
     * 生成手写图片判断的文件名
     */
    private fun getImgFileName(): String {
        AppMethodBeat.i(104845)
        // Names have one-second resolution, so two saves within the same second write to the same
        // file.
        val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
        val date = sdf.format(Date())
        val result = "hw_%s.jpg".format(date)
        AppMethodBeat.o(104845)
        return result
    }

    /**
     * 不需要OCR且已有localPath时，直接使用holder中的localPath值；否则合成本地图片
     */
    private var localPath: String? = null
    fun getPath(block: (String, String) -> Unit) {
        AppMethodBeat.i(104850)
        mBean?.let { bean ->
            if(bean.answer.isNullOrEmpty() && bean.answerPhotos.isNullOrEmpty()) {
                //空数据
                localPath = ""
                block("", bean.id ?: "")
                AppMethodBeat.o(104850)
                return
            }

            // When OCR is not needed, a path produced earlier is reused and nothing is rendered
            // again.
            if (!needOcr&& !localPath.isNullOrEmpty()) {
                block(localPath!!, bean.id ?: "")
                AppMethodBeat.o(104850)
                return
            }

            if (getSheetScene() == SheetScene.doWork) {
                //配置手写还是拍照
                if (bean.stuReply.isNullOrEmpty() && bean.photoInfo.isNullOrEmpty()) {
                    //空数据
                    localPath = ""
                    block("", bean.id ?: "")
                } else if (bean.stuReply.isNullOrEmpty()) {
                    //拍照结果
                    val path = bean.photoInfo?.let { list->
                        if(list.size==1){
                            list[0].path ?: ""
                        }else{
                            null
                        }
                    }

                    if (path == null) {
                        getPhotosBitmap {
                            localPath = saveBitmapToLocal(it)
                            // saveBitmapToLocal always returns a non-null String, so localPath is
                            // set before the assertion. The id is re-read from mBean when the
                            // callback runs.
                            block(localPath!!, mBean?.id ?: "")
                        }
                    } else {
                        localPath = path
                        block(localPath!!, bean.id ?: "")
                    }

                }else {
                    getBitmap {
                        localPath = saveBitmapToLocal(it)
                        block(localPath!!, mBean?.id ?: "")
                    }
                }
            } else {
                //配置手写还是拍照
                if (!bean.answer.isNullOrEmpty()) {
                    getBitmap {
                        localPath = saveBitmapToLocal(it)
                        block(localPath!!, mBean?.id ?: "")
                    }
                } else {
                    //拍照结果
                    val path = bean.answerPhotos?.let { list->
                        if(list.size==1){
                            list[0].path ?: ""
                        }else{
                            null
                        }
                    }

                    if (path == null) {
                        getAnswersBitmap {
                            localPath = saveBitmapToLocal(it)
                            block(localPath!!, mBean?.id ?: "")
                        }
                    } else {
                        localPath = path
                        block(localPath!!, bean.id ?: "")
                    }

                }
            }
        }
        AppMethodBeat.o(104850)
    }

}
