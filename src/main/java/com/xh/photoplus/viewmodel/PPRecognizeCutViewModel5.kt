/*
 * Holds one page image for cutting out questions, and drives how that image is processed,
 * recognized and exported. A source bitmap is loaded from a local file or a URL into bmpCache
 * under RAW_DATA. enable and disable toggle bits in flag, and setProcessBmp then derives enhanced
 * or handwriting-erased variants through PPTextInModel, caches each one under its flag value and
 * publishes it to currentBmp. Recognition either sends a file path of the current image to
 * PPRecognizeCutModel4 or runs PPImageHelper's local box detection. generateResults and
 * generateResults2 crop boxes out of currentBmp, save each crop as a JPEG and post the saved
 * paths.
 */
package com.xh.photoplus.viewmodel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.util.Log
import android.util.SparseArray
import androidx.core.util.forEach
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.xh.photoplus.base.PPAbsViewModel
import com.xh.photoplus.bean.AnswerBean
import com.xh.photoplus.bean.RecognizeCutBean
import com.xh.photoplus.bean.RecognizeCutCompleteResult
import com.xh.photoplus.bean.RecognizeEduPaperDataBean2
import com.xh.photoplus.common.thread.PPThreadPlugins
import com.xh.photoplus.ext.toast
import com.xh.photoplus.helper.PPImageHelper
import com.xh.photoplus.log.PPLog
import com.xh.photoplus.model.PPRecognizeCutModel4
import com.xh.photoplus.model.PPTextInModel
import com.xh.photoplus.net.PPUploadHelper
import com.xh.photoplus.util.FileUtil
import com.xh.photoplus.util.PPFileUtils
import com.xh.photoplus.util.PPToastUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch

class PPRecognizeCutViewModel5 : PPAbsViewModel() {

    companion object {
        /**
         * The values are bit masks, so ENHANCE_ERASER (3) is ENHANCE (1) or HANDWRITE_ERASER (2).
         * They are also used as the keys of bmpCache.
         */
        const val RAW_DATA = 0x0
        const val ENHANCE = 0x1
        const val HANDWRITE_ERASER = 0x2
        const val ENHANCE_ERASER = 0x3

        val TAG: String = PPRecognizeCutViewModel5::class.java.simpleName

        /**
         * This counter lives in the companion object, so every instance of the view model shares
         * it when naming output files.
         */
        private val fileIndex = AtomicInteger()
    }

    /**
     * 处理标记，用于不同的展示效果
     *  有2个效果-增强效果、手写去除效果，
     *  比如：组合 【ENHANCE | HANDWRITE_ERASER】 即 ENHANCE_ERASER，代表增强并且去除手写笔迹的效果。
     */
    var flag: Int = RAW_DATA
        get() = field
        set(value) {
            field = value
        }

    val recognizeSuccess = MutableLiveData<RecognizeEduPaperDataBean2>()
    val recognizeError = MutableLiveData<String>()

    /**
     * With replay = 1, a collector that subscribes late still receives the most recent list of
     * boxes.
     */
    internal val _recognizeLocalResult = MutableSharedFlow<List<RectF>>(replay = 1)
    val recognizeLocalResult: Flow<List<RectF>> = _recognizeLocalResult

    /**
     * Maps a flag value to its bitmap and a file path. The path stays null until the bitmap is
     * written to disk, which happens for online images and for every processed variant.
     */
    internal val bmpCache = SparseArray<Pair<Bitmap, String?>>()
    val bmpResults = MutableLiveData<ArrayList<String>>()
    val bmpResults2 = MutableLiveData<RecognizeCutCompleteResult>()
    var currentBmp = MutableLiveData<Bitmap>()
    var currentAnswers = MutableLiveData<List<AnswerBean>>()

    var showHandleProgress = MutableLiveData<Int>()

    internal val recognizeData = SparseArray<RecognizeEduPaperDataBean2>()

    private val ppTextInModel by lazy { PPTextInModel() }

    private val ppRecognizeCutModel by lazy { PPRecognizeCutModel4() }

    fun setLocalBmp(localPath: String) {
        if (!FileUtil.isFileExist(localPath)) {
            "本地图片不存在".toast()
            return
        }
        // Decoding runs on the IO dispatcher, so the bitmap reaches the UI through postValue.
        viewModelScope.launch(PPThreadPlugins.ioDispatcher) {
            val bitmap = BitmapFactory.decodeFile(localPath)
            bmpCache.put(RAW_DATA, Pair(bitmap, localPath))
            currentBmp.postValue(bitmap)
        }
    }

    /**
     * Downloads and decodes on the RxJava io scheduler, then delivers the result on the main
     * thread.
     */
    internal fun loadBitmapFromUrl(url: String): Single<Bitmap> {
        return Single.fromCallable {
            val url2 = URL(url)
            val connection = url2.openConnection() as HttpURLConnection
            connection.connect()
            val inputStream = connection.inputStream
            val bitmap = BitmapFactory.decodeStream(inputStream)
            inputStream.close()
            bitmap
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    }

    fun setOnlineBmp(onlineUrl: String, answers: List<AnswerBean>?) {
        // The coroutine only subscribes; the download itself runs asynchronously on the Single's
        // schedulers.
        viewModelScope.launch(PPThreadPlugins.ioDispatcher) {
            loadBitmapFromUrl(onlineUrl).subscribe({
                // No local path exists yet, so getCurrentBmpPath must compress this bitmap to a
                // file before it can be recognized.
                bmpCache.put(RAW_DATA, Pair(it, null))
                currentBmp.postValue(it)
                // The answers are published only when the download succeeds; the error branch
                // leaves currentAnswers unchanged.
                currentAnswers.postValue(answers)
                hideProgress()
            }, {
                it.printStackTrace()
                Log.d(TAG, "setOnlineBmp: 加载图片失败")
                "加载图片失败".toast()
            })
        }
    }

    fun setBmp(isOnlineUrl: Boolean, bitmapPath: String, answers: List<AnswerBean>?) {
        viewModelScope.launch(PPThreadPlugins.ioDispatcher) {
            if (isOnlineUrl) {
                setOnlineBmp(bitmapPath, answers)
            } else {
                val bitmap = BitmapFactory.decodeFile(bitmapPath)
                bmpCache.put(RAW_DATA, Pair(bitmap, bitmapPath))
                currentBmp.postValue(bitmap)
                currentAnswers.postValue(answers)
            }
        }
    }

    fun autoRecognize(localPath: String? = null) {
        viewModelScope.launch(PPThreadPlugins.ioDispatcher) {
            // If no path is given, the current variant may be written to a JPEG first. When no
            // path can be found, recognition is skipped silently.
            val currentPath = localPath ?: getCurrentBmpPath()
            currentPath?.let { recognizeEduPaperWithPath(it) }
        }
    }

    fun autoRecognize(bitmap: Bitmap, localPath: String? = null) {
        viewModelScope.launch(PPThreadPlugins.ioDispatcher) {
            // The bitmap is looked up in bmpCache. A bitmap that is not cached, or whose entry has
            // no path yet, yields null, and nothing is recognized.
            val currentPath = localPath ?: getCurrentBmpPath(bitmap)
            currentPath?.let { recognizeEduPaperWithPath(it) }
        }
    }

    /**
     * The default argument is read at call time, so the method uses whatever currentBmp held at
     * that moment.
     */
    fun autoRecognizeLocal(bitmap: Bitmap? = currentBmp.value) {
        if (bitmap == null) return
        viewModelScope.launch {
            showProgress("智能框选中...")
            // Every emission replaces the replayed box list, and a null result becomes an empty
            // list. The progress indicator is hidden after the first value arrives.
            PPImageHelper.doLocalRecognizeFlow(bitmap).collect { value ->
                _recognizeLocalResult.emit(value.orEmpty())
                hideProgress()
            }
        }

    }

    fun enable(handle: Int) {
        // Sets the bits of handle. For example, with flag 1, enable(HANDWRITE_ERASER) gives 1 or 2
        // = 3.
        this.flag = this.flag or handle
        setProcessBmp()
    }

    fun disable(handle: Int) {
        // Clears the bits of handle. For example, with flag 3, disable(ENHANCE) gives 3 and not 1
        // = 2.
        this.flag = (this.flag and handle.inv())
        setProcessBmp()
    }

    private fun hasHandle(handle: Int): Boolean {
        // Every bit of handle must be set. hasHandle(ENHANCE) is therefore true for flag 1 and for
        // flag 3.
        return (this.flag and handle) == handle
    }

    private fun setProcessBmp() {
        viewModelScope.launch {
            // The flag is captured before any suspension, so a later enable or disable call cannot
            // change which variant this run computes and caches.
            val reqFlag = flag
            val cacheBmpResult = bmpCache[reqFlag]
            if (cacheBmpResult?.first != null) {
                // 已经缓存过了
                currentBmp.value = cacheBmpResult.first
            } else {
                showHandleProgress.value = 0

                val bmpResult = bmpCache[RAW_DATA]

                // The flag is read before the first suspension, so it still matches reqFlag here.
                // RAW_DATA maps to null through the else branch.
                val resultBmp = when (flag) {
                    ENHANCE -> handleEnhanceBmp(bmpResult.first)
                    HANDWRITE_ERASER -> {
                        handleWipeStrokeBmp(
                            bmpResult.first
                        )
                    }
                    ENHANCE_ERASER -> {
                        // If an enhanced bitmap is already cached under ENHANCE, only the stroke
                        // removal runs. Otherwise the image is enhanced first, and that
                        // intermediate bitmap is not cached.
                        val enhanceBmpCache = bmpCache[ENHANCE]?.first
                        if (enhanceBmpCache != null) {
                            handleWipeStrokeBmp(enhanceBmpCache)
                        } else {
                            val enhanceBmp = handleEnhanceBmp(
                                bmpResult.first
                            )
                            enhanceBmp?.let { handleWipeStrokeBmp(it) }
                        }
                    }
                    else -> null
                }

                // This is posted once processing has finished, after any progress values sent by
                // the stroke-removal callback.
                showHandleProgress.value = 120

                resultBmp?.let {
                    PPLog.d(TAG, "type : ${reqFlag} bmp w:${it.width} h:${it.height}")
                    // If the user has switched flags while this run was suspended, the result is
                    // cached without being shown.
                    if (reqFlag == flag) currentBmp.postValue(it)
                    // 缓存新的结果到bmpCache
                    bmpCache.put(reqFlag, Pair(it, null))
                } ?: PPToastUtils.showShort("处理图片失败！")
            }
        }
    }

    private suspend fun handleEnhanceBmp(rawBmp: Bitmap): Bitmap? {
        // Both model calls move onto Dispatchers.IO. Callers run on the main dispatcher and must
        // not block it.
        return withContext(Dispatchers.IO) { ppTextInModel.reqEnhance(bitmap = rawBmp) }
    }

    private suspend fun handleWipeStrokeBmp(rawBmp: Bitmap): Bitmap? {
        return withContext(Dispatchers.IO) {
            // 去除手写笔迹，处理进度通过回调更新
            ppTextInModel.reqWipeStroke(bitmap = rawBmp, progressCallback = { progress: Int ->
                showHandleProgress.postValue(progress)
            })
        }
    }

    /**
     * 生成截题图
     *
     * @param maskResultData
     * 框选区域及是否选中
     */
    fun generateResults(maskResultData: List<Pair<RectF, Boolean>>) {
        viewModelScope.launch(PPThreadPlugins.ioDispatcher) {
            // If no bitmap is shown yet, nothing is posted to bmpResults.
            val value = currentBmp.value ?: return@launch
            showProgress()
            val result: ArrayList<String> = ArrayList()
            maskResultData
                .filter {
                    it.second
                }
                .forEach {
                    val rectF = it.first
                    // Sizes are truncated before the check, so a box 0.8 pixels wide gives 0 and
                    // is rejected. The check happens before clamping; a box lying entirely outside
                    // the bitmap clamps to zero width, createBitmap then throws, and the catch
                    // block logs it.
                    val iWidth = rectF.width().toInt()
                    val iHeight = rectF.height().toInt()
                    if (iWidth > 0 && iHeight > 0) {
                        // Clamps the box in place, which also changes the RectF held in
                        // maskResultData. The crop below uses the clamped size.
                        checkAndRectifyArea(rectF, value)

                        var cropBmp: Bitmap? = null

                        try {
                            cropBmp = Bitmap.createBitmap(
                                value,
                                rectF.left.toInt(),
                                rectF.top.toInt(),
                                rectF.width().toInt(),
                                rectF.height().toInt()
                            )
                            // The returned path is added only when compression reports success.
                            val filePathAndResult = compressBmpToFile(cropBmp)

                            val filePath = filePathAndResult.first

                            val compressResult = filePathAndResult.second

                            if (compressResult) {
                                result.add(filePath)
                            } else {
                                PPLog.d(
                                    TAG,
                                    "图片压缩失败"
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            PPLog.e(
                                TAG,
                                "创建图片有误：${rectF}"
                            )
                        } finally {
                            // Android's createBitmap can return the source bitmap itself when the
                            // crop covers all of it. The identity check keeps the displayed bitmap
                            // from being recycled.
                            if (cropBmp !== value) cropBmp?.recycle()
                        }

                    } else {
                        PPLog.e(
                            TAG,
                            "选中的框题编辑区域有误，无法框题！${rectF}"
                        )

                    }
                }

            if (result.isNotEmpty()) {
                // The upload receives the whole bitmap and every box, including unselected boxes,
                // with their rects already clamped. It runs only when at least one crop was saved.
                PPUploadHelper.uploadRecognize(value, maskResultData)

            }
            hideProgress()
            // The list is posted even when it is empty, so observers always get a result.
            bmpResults.postValue(result)
        }
    }


    /**
     * 生成截题图
     *
     * @param maskResultData
     * 框题识别结果
     */
    fun generateResults2(maskResultData: List<RecognizeCutBean>) {
        viewModelScope.launch(PPThreadPlugins.ioDispatcher) {
            val value = currentBmp.value ?: return@launch
            showProgress()
            val result: ArrayList<String> = ArrayList()
            maskResultData.forEach {
                // bbox is read as left, top, right, bottom, and each value is truncated toward
                // zero; for example, 12.7 becomes 12.0. Unlike generateResults, every box is
                // cropped and nothing is uploaded.
                val rectF = RectF(
                    it.bbox[0].toInt().toFloat(), it.bbox[1].toInt().toFloat(),
                    it.bbox[2].toInt().toFloat(), it.bbox[3].toInt().toFloat()
                )
                val iWidth = rectF.width().toInt()
                val iHeight = rectF.height().toInt()
                if (iWidth > 0 && iHeight > 0) {
                    checkAndRectifyArea(rectF, value)

                    var cropBmp: Bitmap? = null

                    try {
                        cropBmp = Bitmap.createBitmap(
                            value,
                            rectF.left.toInt(),
                            rectF.top.toInt(),
                            rectF.width().toInt(),
                            rectF.height().toInt()
                        )
                        val filePathAndResult = compressBmpToFile(cropBmp)

                        val filePath = filePathAndResult.first

                        val compressResult = filePathAndResult.second

                        if (compressResult) {
                            result.add(filePath)
                        } else {
                            PPLog.d(
                                TAG,
                                "图片压缩失败"
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        PPLog.e(
                            TAG,
                            "创建图片有误：${rectF}"
                        )
                    } finally {
                        if (cropBmp !== value) cropBmp?.recycle()
                    }

                } else {
                    PPLog.e(
                        TAG,
                        "选中的框题编辑区域有误，无法框题！${rectF}"
                    )

                }
            }

            hideProgress()
            bmpResults.postValue(result)
        }
    }


    private fun checkAndRectifyArea(rectF: RectF, bmp: Bitmap) {
        // Each edge is clamped on its own into 0..width or 0..height. For a 100x80 bitmap, (-5,
        // 10, 120, 90) becomes (0, 10, 100, 80). Edges are never reordered.
        if (rectF.left < 0) rectF.left = 0F
        if (rectF.top < 0) rectF.top = 0F
        if (rectF.right < 0) rectF.right = 0F
        if (rectF.bottom < 0) rectF.bottom = 0F
        if (rectF.left > bmp.width) rectF.left = bmp.width.toFloat()
        if (rectF.top > bmp.height) rectF.top = bmp.height.toFloat()
        if (rectF.right > bmp.width) rectF.right = bmp.width.toFloat()
        if (rectF.bottom > bmp.height) rectF.bottom = bmp.height.toFloat()
    }

    private fun compressBmpToFile(bmp: Bitmap): Pair<String, Boolean> {
        // The name comes from the current time in milliseconds plus a running index, so calls in
        // the same millisecond still get distinct paths.
        val filePath = PPFileUtils.getXhCacheDir() + "/" + System.currentTimeMillis() + "_" + fileIndex.getAndIncrement() + ".jpg"
        val fos = FileOutputStream(filePath)
        // JPEG quality 100 keeps the most detail. The path is returned even when compression
        // fails, so callers must check the Boolean.
        val compressResult = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
        fos.close()
        PPLog.d(TAG, "$filePath $compressResult")
        return Pair(filePath, compressResult)
    }

    internal fun recognizeEduPaperWithPath(localPath: String) {
        viewModelScope.launch {
            showProgress("处理中")
            // catch turns a failing flow into a recognizeError message. Each emitted result is
            // posted to recognizeSuccess, and the progress indicator is hidden in both cases.
            ppRecognizeCutModel.reqRecognizeCutByFlowWithError(localPath)
                .catch { e ->
                    hideProgress()
                    recognizeError.postValue(e.message)
                }
                .collect { data ->
                    hideProgress()
                    recognizeSuccess.postValue(data)
                }
        }
    }

    internal fun isEnhanceOrRaw(): Int {
        // Flags 1 and 3 return ENHANCE; all other flags return RAW_DATA.
        return if (hasHandle(ENHANCE)) {
            ENHANCE
        } else {
            RAW_DATA
        }
    }


    fun getCurrentBmpPath(): String? {
        // For example, after enable(ENHANCE) the entry under key 1 is (bmp, null). The first call
        // writes bmp to a JPEG and stores (bmp, path), and later calls reuse that path.
        var cacheBmpResult = bmpCache[flag]
        if (cacheBmpResult?.second == null) {
            cacheBmpResult?.also {
                if (it.first != null) {
                    // 这边保证处理结束的最终flag下，有一个对应的保存路径可用。
                    it.first?.let { bmp ->
                        val filePathAndResult = compressBmpToFile(bmp)
                        val filePath = filePathAndResult.first
                        val compressResult = filePathAndResult.second
                        // When compression fails the entry keeps its null path, and null is
                        // returned.
                        if (compressResult) {
                            bmpCache.put(flag, Pair(it.first, filePath))
                            cacheBmpResult = bmpCache[flag]
                        }
                    }

                }
            }
        }
        // This is null when the current flag has no cache entry.
        return cacheBmpResult?.second
    }

    fun getCurrentBmpPath(bitmap: Bitmap): String? {
        bmpCache.forEach { key, value ->
            if (value.first == bitmap) {
                // Only the path stored with a matching cached bitmap is returned, and that path
                // can itself be null.
                return value.second
            }
        }
        return null
    }

    @JvmName("getCurrentBmp_2")
    fun getCurrentBmp(): Bitmap? {
        // If the current flag has no cached variant yet, the method falls back to the raw bitmap.
        val bmpPair = bmpCache[flag]
        if (bmpPair != null) {
            bmpPair?.first?.let {
                return it
            }
        }
        return bmpCache[RAW_DATA].first
    }

}
