/*
 * Collects the image work of the photo flow: local box detection, enhancement, stroke removal,
 * crop-enhance, an adaptive black-and-white conversion, bitmap decoding scaled to the screen, JPEG
 * saving under timestamped names, and readers for the "pp_" intent extras that getPPConfigByAct
 * assembles into a PPConfig. Long-running jobs come in pairs: RxJava Singles run on the io
 * scheduler and deliver on the main thread, and Flows run their work on
 * PPThreadPlugins.ioDispatcher. The only shared state is the lazily built date formatter, used
 * under its own lock, and one lazily built PPTextInModel that every stroke-removal and
 * crop-enhance call goes through. Saving runs getSavedImageFile, then saveBitmapToFile, then
 * saveBitmap, which turns a failed write into null.
 */
package com.xh.photoplus.helper

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.RectF
import android.net.Uri
import com.lightning.edu.ehi.questiondetector.UInferenceNative
import com.xh.photoplus.PPAction
import com.xh.photoplus.PPConfig
import com.xh.photoplus.PhotoPlus
import com.xh.photoplus.bean.PPActionData
import com.xh.photoplus.bean.PPBitmapBinder
import com.xh.photoplus.camera.IProgress
import com.xh.photoplus.common.thread.PPThreadPlugins
import com.xh.photoplus.file.IMGAssetFileDecoder
import com.xh.photoplus.file.IMGContentDecoder
import com.xh.photoplus.file.IMGDecoder
import com.xh.photoplus.file.IMGFileDecoder
import com.xh.photoplus.log.PPLog
import com.xh.photoplus.model.PPTextInModel
import com.xh.photoplus.util.IMGUtils
import com.xh.photoplus.util.ImageUtils
import com.xh.photoplus.widget.IMGView
import com.xh.xhcore.common.base.XhBaseApplication
import com.xh.xhcore.common.util.XHFileUtil
import com.xh.xhcore.common.util.XHScreenUtil
import com.ralritia.algorithm.DocCleaner
import com.ralritia.algorithm.ImageUtil
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * A Kotlin object, so all callers share the one formatter and the one PPTextInModel held below.
 */
internal object PPImageHelper {
    private const val TAG = "PPImageHelper"
    /**
     * The pattern has one-second resolution, so two plain saves in the same second get the same
     * file name, and the later write replaces the earlier file.
     */
    private val simpleDateFormat by lazy {
        SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault())
    }
    /** simpleDateFormat is not thread-safe, so it formats under its own lock. */
    private fun formatNow(): String =
        synchronized(simpleDateFormat) { simpleDateFormat.format(System.currentTimeMillis()) }
    /**
     * Built on first use; both the Single and the Flow variants of stroke removal and crop-enhance
     * go through this one instance.
     */
    private val ppTextInModel by lazy {
        PPTextInModel()
    }

    // 智能实验相关接口 -----------------

    /**
     * 本地智能框题接口
     * 成功时返回坐标值，失败时返回null
     */
    fun doLocalRecognizeFlow(bitmap: Bitmap): Flow<List<RectF>?> {
        // The map step runs the native recognition on the IO dispatcher when the flow is
        // collected; the flow is cold, so each collection repeats the work.
        return flowOf(bitmap).map {
            doLocalRecognize(it)
        }.flowOn(PPThreadPlugins.ioDispatcher)
    }

    /**
     * Runs synchronously on the calling thread and sets up the native handle again on every call.
     * Returns null when prediction yields null, and an empty list when it yields no boxes.
     */
    fun doLocalRecognize(bitmap: Bitmap): List<RectF>? {
        val context = PhotoPlus.sApplication
        val ui = UInferenceNative()
        val mgr = context.assets
        // The third argument is the external cache path, which Android reports as null when
        // external storage is unavailable.
        val handle = ui.InitByAssetManger(
            mgr,
            1,
            0,
            context.externalCacheDir?.path
        )
        val resultNew = UInferenceNative().PredictBitmap(handle, bitmap)
        PPLog.d(TAG, "本地智能框题识别结果：$resultNew")
        return if (resultNew == null) {
            null
        } else {
            val list = mutableListOf<RectF>()
            val boxes = resultNew.horizontalBoxes
            if (!boxes.isNullOrEmpty()) {
                boxes.indices.forEach { i ->
                    val it = boxes[i]
                    // Each box is read as two corner points in either order, and min/max turn them
                    // into a proper rectangle; for example [50, 80, 10, 20] becomes RectF(10, 20,
                    // 50, 80).
                    list.add(
                        RectF(
                            min(it[0], it[2]),
                            min(it[1], it[3]),
                            max(it[0], it[2]),
                            max(it[1], it[3])
                        )
                    )
                }
            }
            list
        }
    }

    /**
     * AI增强接口
     */
    @JvmStatic
    fun reqEnhanceBitmap(bmp: Bitmap, back: ((percent: Int) -> Unit)? = null): Single<Bitmap?> {
        // fromCallable defers enhancement until subscription. In RxJava 2 a null result from the
        // callable reaches the subscriber as onError, not as a value. observeOn moves only the
        // result to the main thread, not the progress calls made during the work.
        return Single.fromCallable<Bitmap?> {
            ImageUtils.enhanceBitmap(bmp, back?.let {
                IProgress { percent ->
                    it.invoke(percent)
                }
            })
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun reqEnhanceBitmapFlow(
        bmp: Bitmap,
        back: ((percent: Int) -> Unit)? = null
    ): Flow<Bitmap> {
        // Enhances bmp itself rather than the emitted value; both are the same object here.
        return flowOf(bmp).map {
            ImageUtils.enhanceBitmap(bmp, back?.let {
                IProgress { percent ->
                    it.invoke(percent)
                }
            })
        }.flowOn(PPThreadPlugins.ioDispatcher)
    }

    /**
     * 除笔画
     */
    @JvmStatic
    fun reqWipeStroke(bmp: Bitmap, back: ((percent: Int) -> Unit)? = null): Single<Bitmap?> {
        // Delegates to the shared PPTextInModel on the io scheduler, and the result is observed on
        // the main thread.
        return Single.fromCallable { ppTextInModel.reqWipeStroke(bitmap = bmp, progressCallback = back) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun reqWipeStrokeBitmapFlow(
        bmp: Bitmap,
        back: ((percent: Int) -> Unit)? = null
    ): Flow<Bitmap?> {
        return flowOf(bmp).map {
            ppTextInModel.reqWipeStroke(bitmap = bmp, progressCallback = back)
        }.flowOn(PPThreadPlugins.ioDispatcher)
    }

    /**
     * 裁剪 + 增强
     */
    fun reqCropEnhanceBitmapFlow(
        bmp: Bitmap? = null,
        enhanceMode: Int = 3,
        cropImage: Int = 1,
        cropScene: Int = 0,
        onlyPosition: Int = 0,
        roundImage: Int = 0,
        jpegQuality: Int = 100,
        sizeAndPosition: String = "",
        back: ((percent: Int) -> Unit)? = null
    ): Flow<Bitmap?> {
        // Returns the model's flow as is, so the model decides which thread the work runs on.
        return ppTextInModel.reqCropEnhanceByFlow(
            bitmap = bmp,
            enhanceMode = enhanceMode,
            cropImage = cropImage,
            cropScene = cropScene,
            onlyPosition = onlyPosition,
            roundImage = roundImage,
            jpegQuality = jpegQuality,
            sizeAndPosition = sizeAndPosition,
            progressCallback = back
        )
    }

    /**
     *  AI去笔迹接口
     */
    fun reqEnhanceBitmapByDecompileFlow(
        bmp: Bitmap?,
        isDeleteTmpFile: Boolean = true
    ): Flow<Bitmap?> {
        // The argument to flowOf is evaluated when this method is called, so the temporary JPEG is
        // written on the caller's thread, before collection. A null bitmap or a failed save gives
        // a null path, and the flow then emits null.
        return flowOf(bmp?.let { saveBitmap(bmp) }).map {
            PPLog.d(TAG, "reqEnhanceBitmapByDecompileFlow > 原始路径: $it")
            if (it.isNullOrEmpty()) {
                null
            } else {
                // The chain runs saved path, then DocCleaner.invoke1, then toGray, then decodes
                // the final file. An exception, or decodeFile returning null, falls back to the
                // original bmp, so callers get a bitmap back whenever the save succeeded.
                runCatching {
                    val rect = DocCleaner(PhotoPlus.sApplication).invoke1(it)
                    PPLog.d(TAG, "reqEnhanceBitmapByDecompileFlow > invoke1后路径：$rect")
                    val path = ImageUtil.grayUtil.toGray(rect)
                    PPLog.d(TAG, "reqEnhanceBitmapByDecompileFlow > toGray后路径：$path")
                    val bm = BitmapFactory.decodeFile(path)
                    // The decoded bitmap is already in memory, so deleting the input and both
                    // intermediate files is harmless. This runs only when every step succeeds;
                    // after an exception the files stay on disk.
                    if (isDeleteTmpFile) {
                        XHFileUtil.deleteFile(it)
                        XHFileUtil.deleteFile(rect)
                        XHFileUtil.deleteFile(path)
                    }
                    return@runCatching bm
                }.onFailure { e ->
                    PPLog.e(TAG, "reqEnhanceBitmapByDecompileFlow > enhanceBitmap error: ${e.message}")
                }.getOrNull() ?: bmp
            }
        }.flowOn(PPThreadPlugins.ioDispatcher)
    }

    /**
     * 以行、列采样的平均暗度为阈值，将图片二值化为黑白图
     */
    @JvmStatic
    fun convertToBlackWhiteWarp(
        bmp: Bitmap,
        back: ((percent: Int) -> Unit) = { _ -> }
    ): Single<Bitmap?> {
        // The callable runs on the io scheduler, so the progress callback is also invoked on that
        // thread, not on the main thread.
        return Single.fromCallable { convertToBlackWhite(bmp, back) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Darkness is 1 minus luma/255, so 0 is white and 1 is black. A pixel turns black only when it
     * is darker than its row threshold, its column threshold and 0.5. Alpha is ignored, and the
     * output is fully opaque.
     */
    fun convertToBlackWhite(bmp: Bitmap, back: ((percent: Int) -> Unit) = { _ -> }): Bitmap? {
        val width = bmp.width
        val height = bmp.height
        val levels = height * width
        val pixels = IntArray(levels)
        bmp.getPixels(pixels, 0, width, 0, 0, width, height)
        // Every entry is overwritten below, so the copy only supplies an array of the right size.
        val newPixels = pixels.copyOf(levels)

        val gridValue = ArrayList<Int>()
        // Caches keyed by row and by column index. Each row's threshold is computed once; the
        // column thresholds are all filled while the first row is processed and reused for every
        // later row.
        val horizontalGrid = HashMap<Int, Double>()
        val verticalGrid = HashMap<Int, Double>()

        for (j in 0 until height) {
            var horizontalAverage = horizontalGrid[j]
            if (horizontalAverage == null) {
                gridValue.clear()
                // Samples every third pixel of row j; with width 10 that is columns 0, 3, 6 and 9.
                for (grid in (j * width) until ((j + 1) * width) step 3) {
                    gridValue.add(pixels[grid])
                }
                // Thresholds sit 0.03 above the sampled average: an average of 0.2 gives 0.23. An
                // average above 0.77 pushes the value past 0.8 and it drops to 0.5, the same as
                // the global cutoff, so very dark lines fall back to that cutoff alone.
                horizontalAverage = getAvg(gridValue) + 0.03
                if (horizontalAverage > 0.8) {
                    horizontalAverage = 0.5
                }
                horizontalGrid[j] = horizontalAverage
            }
            for (i in 0 until width) {
                var verticalAverage = verticalGrid[i]
                if (verticalAverage == null) {
                    gridValue.clear()
                    // Starts at column i and steps three rows at a time; the bound levels-1+i
                    // keeps the last sample inside the array, so height 7 samples rows 0, 3 and 6.
                    for (grid in (0 + i)..(levels - 1 + i) step width * 3) {
                        gridValue.add(pixels[grid])
                    }
                    verticalAverage = getAvg(gridValue) + 0.03
                    if (verticalAverage > 0.8) {
                        verticalAverage = 0.5
                    }
                    verticalGrid[i] = verticalAverage
                }
                val index = j * width + i
                // Same darkness formula as isDark, applied to the current pixel.
                val grey2 =
                    1 - (0.299 * ((pixels[index] and 0xFF0000) shr 16) + 0.587 * ((pixels[index] and 0x00FF00) shr 8) + 0.114 * (pixels[index] and 0x0000FF)) / 255

                // Example: darkness 0.6 with thresholds 0.23 and 0.4 turns black; darkness 0.45
                // stays white whatever the thresholds, because it does not exceed 0.5.
                if (grey2 > horizontalAverage && grey2 > verticalAverage && grey2 > 0.5) {
                    newPixels[index] = 0xFF000000.toInt()
                } else {
                    newPixels[index] = 0xFFFFFFFF.toInt()
                }
            }
            // Integer progress per finished row, ending at exactly 100; height 3 reports 33, 66
            // and 100.
            back.invoke((j + 1) * 100 / height)
        }
        horizontalGrid.clear()
        verticalGrid.clear()
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(newPixels, 0, width, 0, 0, width, height)
        return bitmap
    }

    /**
     * Every sampling range starts inside the bitmap, so each list passed here holds at least one
     * value.
     */
    private fun getAvg(data: List<Int>): Double {
        return data.sumOf { isDark(it) } / data.size
    }

    /**
     * Uses the Rec. 601 luma weights 0.299, 0.587 and 0.114 on the RGB bytes; pure white gives 0.0
     * and pure black gives 1.0.
     */
    fun isDark(color: Int): Double {
        return 1 - (0.299 * ((color and 0x00FF0000) shr 16)
                + 0.587 * ((color and 0x0000FF00) shr 8)
                + 0.114 * (color and 0x000000FF)) / 255
    }

    fun getBitmap(drawableRes: Int): Bitmap? {
        // Draws the drawable onto a bitmap at its intrinsic size. Any failure gives null,
        // including a missing resource or a drawable without intrinsic size, whose -1 dimensions
        // make createBitmap throw.
        return runCatching {
            val drawable1 = PhotoPlus.sApplication.resources.getDrawable(drawableRes)
            Bitmap.createBitmap(
                drawable1.intrinsicWidth,
                drawable1.intrinsicHeight, Bitmap.Config.ARGB_8888
            ).also { bitmap ->
                val canvas = Canvas(bitmap)
                drawable1.setBounds(0, 0, drawable1.intrinsicWidth, drawable1.intrinsicHeight)
                drawable1.draw(canvas)
            }
        }.getOrNull()

    }

    fun getBitmap(activity: Activity): Bitmap? {
        // Prefers the in-memory bitmap passed through the "pp_bitmap_binder" extra, then falls
        // back to decoding the Uri in "pp_image_uri".
        return getBitmapBinder(activity)?.bitmap ?: getBitmap(activity, "pp_image_uri")
    }

    fun getBitmap(activity: Activity, uriKey: String): Bitmap? {
        // A missing intent or a missing extra returns null before any decoding starts.
        val uri = (activity.intent ?: return null).getParcelableExtra<Uri>(uriKey) ?: return null
        return getBitmap(activity as Context, uri)
    }

    fun getBitmap(context: Context, uri: Uri): Bitmap? {
        // The scheme is matched case-insensitively. Only file, "asset" and content are handled;
        // any other scheme, or none, returns null.
        val decoder: IMGDecoder = when (uri.scheme?.lowercase(Locale.getDefault())) {
            ContentResolver.SCHEME_FILE -> IMGFileDecoder(uri)
            "asset" -> IMGAssetFileDecoder(context, uri)
            ContentResolver.SCHEME_CONTENT -> IMGContentDecoder(context, uri)
            else -> null
        } ?: return null
        return getBitmap(decoder)
    }

    fun getBitmap(localPath: String): Bitmap? {
        return getBitmap(IMGFileDecoder(Uri.fromFile(File(localPath))))
    }

    /**
     * Decodes twice: first bounds only to read the size, then the real decode. The sample size is
     * the larger of the factors needed to fit the screen width and five screen heights, so tall
     * pages are limited mainly by width. Any exception gives null.
     */
    private fun getBitmap(decoder: IMGDecoder): Bitmap? {
        return runCatching {
            val opts = BitmapFactory.Options()
            opts.inSampleSize = 1
            opts.inJustDecodeBounds = true
            decoder.decode(opts)
            val width = XHScreenUtil.getScreenWidth()
            val height = XHScreenUtil.getScreenHeight() * 5
            if (opts.outWidth > width) {
                opts.inSampleSize = IMGUtils.inSampleSize((opts.outWidth * 1f / width).roundToInt())
            }
            if (opts.outHeight > height) {
                opts.inSampleSize = max(
                    opts.inSampleSize,
                    IMGUtils.inSampleSize((opts.outHeight * 1f / height).roundToInt())
                )
            }
            // While inJustDecodeBounds stays true, BitmapFactory returns no pixels, so it must be
            // cleared before the real decode.
            opts.inJustDecodeBounds = false
            decoder.decode(opts)
        }.getOrNull()
    }


    fun getSavedClipImageFile(index: Int): File {
        // The index keeps clips saved within the same second apart.
        val path = "pp_${formatNow()}_clip_${index}.jpg"
        return File(PhotoPlus.ppConfig()?.cameraDir(), path)
    }

    /**
     * The image and its JSON share one base name made of the timestamp and the user id, so each
     * pair can be matched by name.
     */
    fun getUploadAIFiles(): Pair<File, File> {
        val path =
            "pp_${formatNow()}_${XhBaseApplication.getXHUserId()}"
        val dir = PhotoPlus.ppConfig()?.uploadAIDir()
        return File(dir, "${path}.jpg") to File(dir, "${path}.json")
    }

    private fun getSavedImageFile(): File {
        val path = "pp_${formatNow()}.jpg"
        return File(PhotoPlus.ppConfig()?.cameraDir(), path)
    }

    fun saveIMGBitmap(editIMG: IMGView): String? {
        return saveBitmap(editIMG.saveBitmap())
    }

    fun saveBitmap(bitmap: Bitmap): String? {
        return saveBitmapToFile(bitmap, getSavedImageFile()).let {
            // Returns the path only when compress reported success, otherwise null.
            return@let if (it.second) it.first else null
        }
    }

    /**
     * Returns the pair (path, success). compress's boolean passes through; any exception gives
     * (path, false). Inside, the pair is built as success-to-path and then swapped.
     */
    fun saveBitmapToFile(bmp: Bitmap, file: File, quality: Int = 100): Pair<String, Boolean> {
        return runCatching {
            XHFileUtil.createOrExistsFile(file)
            val fileOutputStream = FileOutputStream(file)
            // also closes the stream after compress whatever its result, and keeps that result.
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream).also {
                fileOutputStream.close()
            } to file.absolutePath
        }.getOrNull()?.let { Pair(it.second, it.first) } ?: (file.absolutePath to false)
    }

    internal fun getBitmap(intent: Intent): Bitmap? {
        return getBitmapBinder(intent)?.bitmap
    }

    internal fun getBitmapBinder(activity: Activity): PPBitmapBinder? {
        return getBitmapBinder(activity.intent)
    }

    internal fun getBitmapBinder(intent: Intent): PPBitmapBinder? {
        // as? yields null when the binder extra is absent or of another type.
        return intent.extras?.getBinder("pp_bitmap_binder") as? PPBitmapBinder
    }

    /**
     * The readers below each read one "pp_" intent extra; the boolean ones default to false except
     * auto rotation, and the missing-value defaults are the fallbacks PPConfig receives.
     */
    internal fun getImageActions(activity: Activity): ArrayList<Int>? {
        return activity.intent.getIntegerArrayListExtra("pp_image_actions")
    }

    internal fun getImageActionsData(activity: Activity): ArrayList<PPActionData>? {
        return activity.intent.getParcelableArrayListExtra("pp_image_actions_data")
    }

    internal fun getImageAutoCropEnhance(activity: Activity): Boolean {
        return activity.intent.getBooleanExtra("pp_image_auto_crop_enhance", false)
    }

    internal fun getParentCacheDir(activity: Activity): String? {
        return activity.intent.getStringExtra("pp_parent_cache_dir")
    }

    internal fun getCameraHideMulti(activity: Activity): Boolean {
        return activity.intent.getBooleanExtra("pp_camera_hide_multi", false)
    }

    internal fun getCameraHideExposure(activity: Activity): Boolean {
        return activity.intent.getBooleanExtra("pp_camera_hide_exposure", false)
    }

    internal fun getCameraXOnlySingleQuestion(activity: Activity): Boolean {
        return activity.intent.getBooleanExtra("pp_camerax_only_single_question", false)
    }

    internal fun getImageCompleteText(activity: Activity): String? {
        return activity.intent.getStringExtra("pp_image_complete_text")
    }

    internal fun getImageEditVersion(activity: Activity): Int {
        return activity.intent.getIntExtra("pp_image_edit_version", 1)
    }

    internal fun getScreenOrientation(activity: Activity): Int {
        return activity.intent.getIntExtra(
            "pp_screen_orientation",
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        )
    }

    internal fun getCameraXScreenOrientation(activity: Activity): Int {
        return activity.intent.getIntExtra(
            "pp_camerax_screen_orientation",
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        )
    }

    internal fun getCameraXIsAutoRotation(activity: Activity): Boolean {
        return activity.intent.getBooleanExtra("pp_camerax_auto_rotation", true)
    }

    internal fun getImageUri(activity: Activity): Uri? {
        return activity.intent.getParcelableExtra("pp_image_uri")
    }

    internal fun getImagePath(activity: Activity): String? {
        return getImagePath(activity.intent)
    }

    internal fun getImagePath(intent: Intent): String? {
        return intent.getStringExtra("pp_image_path")
    }

    internal fun getAlbumSelectNum(activity: Activity): Int {
        // Five selections are allowed when the caller sets no limit.
        return activity.intent.getIntExtra("pp_album_select_num", 5)
    }

    internal fun isEditForResult(activity: Activity): Boolean {
        return activity.intent.getBooleanExtra("pp_image_edit_for_result", false)
    }

    fun getPPConfigByAct(activity: Activity, isUseCameraX: Boolean = false): PPConfig {
        // Action priority: the integer action list, mapped through PPAction.getPPAction, then the
        // parcelable action list, then PPConfig.DEF_ACTIONS_DATA. An empty list counts as missing,
        // so it falls through to the next source.
        val actions = getImageActions(activity).takeUnless {
            it.isNullOrEmpty()
        }?.map {
            PPActionData(PPAction.getPPAction(it))
        } ?: getImageActionsData(activity).takeUnless {
            it.isNullOrEmpty()
        } ?: PPConfig.DEF_ACTIONS_DATA
        // isUseCameraX comes from the argument, not from the intent; every other field comes from
        // an extra or its default.
        return PPConfig(
            actions = actions,
            imgParentCacheDir = getParentCacheDir(activity),
            isUseCameraX = isUseCameraX,
            isHideCameraMulti = getCameraHideMulti(activity),
            isHideCameraExposure = getCameraHideExposure(activity),
            isCameraXOnlySingleQuestion = getCameraXOnlySingleQuestion(activity),
            completeTvText = getImageCompleteText(activity),
            albumSelectNum = getAlbumSelectNum(activity),
            screenOrientation = getScreenOrientation(activity),
            cameraXScreenOrientation = getCameraXScreenOrientation(activity),
            cameraXIsAutoRotation = getCameraXIsAutoRotation(activity),
            isAutoCropEnhance = getImageAutoCropEnhance(activity),
            usedVersion = getImageEditVersion(activity)
        )
    }

}
