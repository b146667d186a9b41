/*
 * Packs a list of answer bitmaps into screen-wide PNG pages of fixed height. Bitmaps are stacked
 * top to bottom, and a new page starts when the next one would run past the bottom. genTextFromBmp
 * draws onto one reused canvas and records each slot's size and 1-based position. exportBmp writes
 * each page and caches that record list as JSON under the file's absolute path. Pages are numbered
 * from 0, and the list is cleared only after exportBmp has serialized it.
 */
package com.pribelio.widget.question.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.Log

import com.xh.photoplus.util.ScreenUtils
import com.xh.xhcore.common.util.DensityUtil
import com.pribelio.component.base.helper.GsonHelper
import com.pribelio.component.base.manager.MMKVCacheManager
import com.pribelio.component.base.utils.FileUtils

import java.io.FileOutputStream

object HandleMutilBmpHelp {

    /**
     * One entry per input slot: high and witch take the bitmap's height and width (both 0 for a
     * null slot), and num takes its 1-based position in the input list.
     */
    class BmpQuesInfo(
        var high: Int,
        var witch: Int,
        var num: Int,
    )

    class BmpInfo(
        var url: String,
        var coordinate: List<BmpQuesInfo>,
    )

    /**
     * 指定图片给答案坐标
     */
    val IMAGE_HEIGHT = 1000

    /**
     * 把多个答案写到spec高度的图片里面
     * @param bmps 答案集合
     */
    fun genTextFromBmp(
        bmps: List<Bitmap?>?,
        workKey: String?,
        questionId: String,
        context: Context,
    ) {
        val spec = IMAGE_HEIGHT
        val mTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mTextPaint.textSize = DensityUtil.dp2px(20f).toFloat()
        mTextPaint.color = Color.BLACK
        val stringBMPs_temp: Bitmap =
            Bitmap.createBitmap(ScreenUtils.getScreenWidth(context), spec, Bitmap.Config.ARGB_8888)
        val c = Canvas(stringBMPs_temp)
        c.drawColor(Color.WHITE)
        var currentHeight = 0
        val bitmaps: MutableList<BmpQuesInfo> = ArrayList()
        var ind = 0
        // Throws if workKey is null.
        val p_path = FileUtils.getInstance().getYzyHwImageDir(workKey!!)

        // Example with heights 400, 500 and 300: the first two land at y 0 and y 400 (total 900).
        // The third brings the total to 1200, so page 0 is exported with entries 1 and 2, and the
        // third is drawn at y 0 of page 1.
        for ((num, b) in (bmps?.withIndex() ?: emptyList())) {
            //相对位置的下标
            val num = num + 1
            if (b != null) {
                currentHeight += b.height
                //图片超出范围
                if (currentHeight > spec) {
                    exportBmp(stringBMPs_temp, p_path, ind, questionId, bitmaps)
                    ind++
                    bitmaps.clear()
                    // The same bitmap and canvas back every page, so it must be painted white
                    // again before the next bitmap is drawn.
                    c.drawColor(Color.WHITE)
                    currentHeight = b.height
                }
                bitmaps.add(BmpQuesInfo(b.height, b.width, num))
                c.drawBitmap(b, 0f, (currentHeight - b.height).toFloat(), null)
            } else {
                // Null slots draw nothing but still keep their position in the current page's
                // list.
                bitmaps.add(BmpQuesInfo(0, 0, num))
            }
        }
        Log.e("HandWriteNewSubmit", "currentHeight = $currentHeight")
        // If the list is empty or every slot is null, nothing is exported.
        if (currentHeight > 0) {
            //说明还存在最后的一段没导出
            exportBmp(stringBMPs_temp, p_path, ind, questionId, bitmaps)
        }
    }


    /**
     * 导出图片
     * @param bitmap 要导出的图片
     * @param path 要导出图片的途径
     * @param index 文件下标
     */
    fun exportBmp(
        bitmap: Bitmap,
        path: String,
        index: Int,
        questionId: String,
        list: List<BmpQuesInfo>,
    ) {
        val fileName = HwImageUtils.getHwImageFileName(questionId, index)
        val outFile = FileUtils.createFile(path, getConflateBmpName(fileName))
        Log.e("HandWriteNewSubmit", "生成hw result图片 = " + outFile.path)
        try {
            FileOutputStream(outFile).use { os ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)
                os.flush()
            }
            val bmpInfo = with(GsonHelper) { list.toJsonExt() }
            // Keyed by the PNG's absolute path, so the layout can be looked up from the written
            // file; a failure here or while writing is only logged.
            MMKVCacheManager.put(outFile.absolutePath, bmpInfo)
            Log.e("HandWriteNewSubmit", "生成hw result图片答题数据 = $bmpInfo")
        } catch (e: Exception) {
            Log.e("HandWriteNewSubmit", "生成hw result图片失败 = " + outFile.path)
            e.printStackTrace()
        }
    }

    /**
     * 获取最终生成问题的图片名称
     */
    fun getConflateBmpName(fileName: String): String {
        return "result" + fileName
    }
}
