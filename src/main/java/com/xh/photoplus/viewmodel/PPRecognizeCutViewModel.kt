/*
 * Holds the image-editing state for a recognize-and-crop screen. It loads a photo, derives
 * enhanced and handwriting-erased variants, runs local or remote box recognition, and crops the
 * chosen boxes into JPEG files. The bit field flag selects the current variant, and bmpCache maps
 * each flag value to its bitmap and, once written to disk, its file path. bmpCache is locked on
 * itself because coroutines on IO and main dispatchers both touch it. setBmp must store the
 * RAW_DATA entry before setProcessBmp, getCurrentBmpPath or autoRecognize without a path can
 * produce anything.
 */
package com.xh.photoplus.viewmodel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.util.SparseArray

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.xh.photoplus.base.PPAbsViewModel
import com.xh.photoplus.bean.RecognizeEduPaperDataBean
import com.xh.photoplus.common.thread.PPThreadPlugins
import com.xh.photoplus.helper.PPImageHelper
import com.xh.photoplus.log.PPLog
import com.xh.photoplus.model.PPRecognizeCutModel
import com.xh.photoplus.model.PPTextInModel
import com.xh.photoplus.net.PPUploadHelper
import com.xh.photoplus.util.ImageUtils
import com.xh.photoplus.util.PPFileUtils
import com.xh.photoplus.util.PPToastUtils

import java.io.FileOutputStream
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 识别裁剪viewModel
 *
 */
class PPRecognizeCutViewModel : PPAbsViewModel() {
    val recognizeSuccess = MutableLiveData<RecognizeEduPaperDataBean>()
    val recognizeError = MutableLiveData<String>()
    /**
     * A replay of one lets a collector that subscribes after local recognition finishes still
     * receive the latest box list.
     */
    private val _recognizeLocalResult = MutableSharedFlow<List<RectF>>(1)
    val recognizeLocalResult: Flow<List<RectF>> = _recognizeLocalResult
    /**
     * Keyed by flag value, 0 to 3. The path stays null until getCurrentBmpPath writes that bitmap
     * to a file.
     */
    private val bmpCache = SparseArray<Pair<Bitmap, String?>>()//bitmap和文件路径成对出现

    val bmpResults = MutableLiveData<ArrayList<String>>()

    var currentBmp = MutableLiveData<Bitmap>()

    /**
     * Set to 0 when processing starts and updated by the converters' progress callbacks. It is set
     * to 120 when processing ends, whether or not a bitmap came back.
     */
    var showHandleProgress = MutableLiveData<Int>()

    /**
     * Keyed by isEnhanceOrRaw, so only keys 0 and 1 are written.
     */
    private val recognizeData = SparseArray<RecognizeEduPaperDataBean>()

    /**
     * True only when every bit of handle is set in flag. For example, flag 3 with handle 1 gives 3
     * and 1 = 1, which is true.
     */
    private fun hasHandle(handle: Int): Boolean = (flag and handle) == handle

    private val ppTextInModel: PPTextInModel by lazy {
        PPTextInModel()
    }
    private val ppRecognizeCutModel: PPRecognizeCutModel by lazy {
        PPRecognizeCutModel()
    }

    /**
     * Decodes on the IO dispatcher and caches the raw bitmap with no path, so a later path request
     * compresses it to a file first.
     */
    fun setBmp(localPath: String) {
        viewModelScope.launch(PPThreadPlugins.ioDispatcher) {
            val bmp = BitmapFactory.decodeFile(localPath)
            synchronized(bmpCache) { bmpCache.put(RAW_DATA, Pair(bmp, null)) }
            currentBmp.postValue(bmp)
        }
    }

    fun autoRecognize(localPath: String? = null) {
        viewModelScope.launch(PPThreadPlugins.ioDispatcher) {
            // With no argument it uses the current variant's file and writes that file if needed.
            // If the current flag has no usable cached bitmap, the coroutine returns without
            // recognizing.
            val path = localPath ?: (getCurrentBmpPath() ?: return@launch)
            recognizeEduPaperWithPath(path)
        }
    }

    /**
     * The default argument is read from currentBmp at call time, and a null bitmap returns at
     * once. Each emission hides the progress, and a null result is emitted as an empty list.
     */
    fun autoRecognizeLocal(bitmap: Bitmap? = currentBmp.value) {
        if (bitmap == null) return
        viewModelScope.launch {
            showProgress("智能框选中...")
            PPImageHelper.doLocalRecognizeFlow(bitmap).collect {
                hideProgress()
                _recognizeLocalResult.emit(it.orEmpty())
            }
        }
    }

    /**
     * ORs the bits in and rebuilds the shown bitmap. For example, flag 1 with enable(2) becomes 3,
     * which is ENHANCE_ERASER.
     */
    fun enable(handle: Int) {
        flag = flag or handle
        setProcessBmp()
    }

    /**
     * Clears the given bits. For example, flag 3 with disable(1) leaves 2, which is
     * HANDWRITE_ERASER.
     */
    fun disable(handle: Int) {
        flag = flag and handle.inv()
        setProcessBmp()
    }

    var flag: Int = RAW_DATA

    private fun setProcessBmp() {
        viewModelScope.launch {
            //不需要合成直接显示
            val handleFlag = flag
            val cacheBmp = synchronized(bmpCache) { bmpCache.get(flag)?.first }
            if (cacheBmp != null) {
                currentBmp.value = cacheBmp
                return@launch
            }
            // No variant can be derived without the raw entry, so the coroutine returns quietly.
            val process = synchronized(bmpCache) { bmpCache.get(RAW_DATA) } ?: return@launch
            showHandleProgress.value = 0
            // ENHANCE_ERASER reuses a cached enhanced bitmap when there is one, and otherwise
            // enhances first and then erases. RAW_DATA or any unknown flag gives null, which leads
            // to the failure toast.
            val bmp = when (flag) {
                ENHANCE -> handleEnhanceBmp(process.first)
                HANDWRITE_ERASER -> handleWipeStrokeBmp(process.first)
                ENHANCE_ERASER -> {
                    val eraserData = synchronized(bmpCache) { bmpCache.get(ENHANCE)?.first }
                    if (eraserData != null) {
                        handleWipeStrokeBmp(eraserData)
                    } else {
                        val enhance = handleEnhanceBmp(process.first)
                        enhance?.let { eraser ->
                            handleWipeStrokeBmp(eraser)
                        }
                    }
                }
                else -> null
            }
            showHandleProgress.value = 120
            if (bmp != null) {
                PPLog.d(TAG, "type : $flag bmp w:${bmp.width} h:${bmp.height}")
                // Posts only when flag has not changed since the start, so a slow result cannot
                // replace a newer selection. The result is cached under the snapshot either way.
                if (flag == handleFlag) {
                    currentBmp.postValue(bmp)
                }
                synchronized(bmpCache) { bmpCache.put(handleFlag, Pair(bmp, null)) }
            } else {
                PPToastUtils.showShort("处理图片失败！")
            }
        }
    }

    /**
     * Runs the black-and-white conversion on IO, so progress is sent with postValue rather than a
     * direct set.
     */
    private suspend fun handleEnhanceBmp(rawBmp: Bitmap): Bitmap? {
        return withContext(Dispatchers.IO) {
            ImageUtils.convertToBlackWhite(rawBmp) {
                showHandleProgress.postValue(it)
            }
        }
    }

    /**
     * Calls reqWipeStroke on PPTextInModel and forwards its progress the same way as the enhance
     * step.
     */
    private suspend fun handleWipeStrokeBmp(rawBmp: Bitmap): Bitmap? {
        return withContext(Dispatchers.IO) {
            ppTextInModel.reqWipeStroke(bitmap = rawBmp) {
                showHandleProgress.postValue(it)
            }
        }
    }

    /**
     * Crops only the pairs whose Boolean is true, from currentBmp as it is when the coroutine
     * starts. The result list is posted even when empty, and the upload runs only if at least one
     * crop was written.
     */
    fun generateResults(maskResultData: List<Pair<RectF, Boolean>>) {
        viewModelScope.launch(PPThreadPlugins.ioDispatcher) {
            //更新后的最新bitmap
            val newBmp = currentBmp.value ?: return@launch
            showProgress()
            val result = arrayListOf<String>()
            maskResultData.filter { it.second }.forEachIndexed { _, rectF ->
                val rect = rectF.first
                val width = rect.width().toInt()
                val height = rect.height().toInt()
                // The size is checked before clamping. For example, a box from 0 to 50 on a
                // 40-wide bitmap passes here, then clamps to width 40.
                if (width > 0 && height > 0) {
                    var resultBmp: Bitmap? = null
                    // Clamps the caller's RectF in place, and the crop below uses the clamped
                    // size. A box that clamps to nothing throws, is logged, and is skipped.
                    checkAndRectifyArea(rect, newBmp)
                    try {
                        resultBmp = Bitmap.createBitmap(
                            newBmp,
                            rect.left.toInt(),
                            rect.top.toInt(),
                            rect.width().toInt(),
                            rect.height().toInt()
                        )
                        val compressBmpToFile = compressBmpToFile(resultBmp)
                        if (compressBmpToFile.second) {
                            result.add(compressBmpToFile.first)
                        } else {
                            PPLog.d(TAG, "图片压缩失败")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        PPLog.e(TAG, "创建图片有误：$rect")
                    } finally {
                        // createBitmap can return the source itself when the crop covers the whole
                        // bitmap, so the identity check keeps newBmp from being recycled.
                        resultBmp?.takeIf { it !== newBmp }?.recycle()
                    }
                } else {
                    PPLog.e(TAG, "选中的框题编辑区域有误，无法框题！$rect")
                }
            }
            if (result.isNotEmpty()){
                // Receives the full mask list, unselected boxes included, together with the
                // uncropped bitmap.
                PPUploadHelper.uploadRecognize(newBmp,maskResultData)
            }
            hideProgress()
            bmpResults.postValue(result)
        }
    }

    /**
     * Clamps each edge into 0..width or 0..height and mutates the caller's RectF. A box lying
     * wholly outside collapses to zero size. For example, left 120 and right 150 on a 100-wide
     * bitmap both become 100.
     */
    private fun checkAndRectifyArea(rectF: RectF, bmp: Bitmap) {
        if (rectF.left < 0f) {
            rectF.left = 0f
        }
        if (rectF.top < 0f) {
            rectF.top = 0f
        }
        if (rectF.right < 0f) {
            rectF.right = 0f
        }
        if (rectF.bottom < 0f) {
            rectF.bottom = 0f
        }

        if (rectF.left > bmp.width) {
            rectF.left = bmp.width.toFloat()
        }
        if (rectF.top > bmp.height) {
            rectF.top = bmp.height.toFloat()
        }
        if (rectF.right > bmp.width) {
            rectF.right = bmp.width.toFloat()
        }
        if (rectF.bottom > bmp.height) {
            rectF.bottom = bmp.height.toFloat()
        }
    }

    /**
     * Writes at JPEG quality 100 into the cache directory. The path is returned even when compress
     * reports failure, so callers must check the Boolean.
     */
    private fun compressBmpToFile(bmp: Bitmap): Pair<String, Boolean> {
        // The name combines the current millisecond with a random UUID, so each call writes its
        // own file.
        val path = "${PPFileUtils.getXhCacheDir()}/${System.currentTimeMillis()}_${UUID.randomUUID()}.jpg"
        val fileOutputStream = FileOutputStream(path)
        val result = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
        fileOutputStream.close()
        PPLog.d(TAG, "$path $result")
        return Pair(path, result)
    }

    /**
     * Collects on the main dispatcher. A flow error hides the progress and posts its message, and
     * a null result posts a fixed error string. A success is stored under 0 or 1 depending on
     * whether ENHANCE is set.
     */
    private fun recognizeEduPaperWithPath(localPath: String) {
        viewModelScope.launch {
            showProgress("处理中")
            ppRecognizeCutModel.reqRecognizeCutByFlowWithError(localPath)
                .catch { e ->
                    hideProgress()
                    PPLog.e("[PP]::", e.localizedMessage ?: "")
                    recognizeError.postValue(e.localizedMessage)
                }
                .collect { result ->
                    hideProgress()
                    result?.let {
                        recognizeData.put(isEnhanceOrRaw(), it)
                        recognizeSuccess.postValue(it)
                    } ?: recognizeError.postValue("框题结果为null！")
                }
        }
    }

    /**
     * 返回0代表无增强，1代表有增强或者有增强和去笔迹
     */
    private fun isEnhanceOrRaw(): Int = if (hasHandle(ENHANCE)) 1 else 0

    /**
     * Writes the current variant to a file only once, then returns the cached path. A failed
     * compress leaves the path null, so the next call tries again. The file I/O runs on whichever
     * thread calls this.
     */
    fun getCurrentBmpPath(): String? {
        val key = flag
        val currentBmp = synchronized(bmpCache) { bmpCache.get(key) }
        if (null == currentBmp?.second && currentBmp?.first != null) {
            val compressBmpToFile = compressBmpToFile(currentBmp.first)
            if (compressBmpToFile.second) {
                synchronized(bmpCache) { bmpCache.put(key, Pair(currentBmp.first, compressBmpToFile.first)) }
            }
        }
        return synchronized(bmpCache) { bmpCache.get(key)?.second }
    }

    companion object {
        val TAG: String = PPRecognizeCutViewModel::class.java.simpleName
        /**
         * The values are bits, so ENHANCE_ERASER equals ENHANCE or HANDWRITE_ERASER, which is 1 or
         * 2 = 3.
         */
        const val RAW_DATA = 0x00
        const val ENHANCE = 0x01
        const val HANDWRITE_ERASER = 0x02
        const val ENHANCE_ERASER = 0x03
    }
}
