/*
 * Turns an edited bitmap into saved files and recognition results, and publishes each outcome
 * through a shared flow that replays its latest value to new collectors. Remote recognition first
 * writes the bitmap to a JPEG and reuses that path through bmpCache, then passes the path to
 * PPRecognizeCutModel4. Local recognition hands the bitmap straight to PPImageHelper.
 * generateResults crops the chosen boxes into JPEG files and may start an upload. The save,
 * recognition and crop paths show a progress indicator and hide it before emitting their result.
 */
package com.xh.photoplus.viewmodel

import android.graphics.Bitmap
import android.graphics.RectF
import androidx.lifecycle.viewModelScope
import com.xh.photoplus.bean.RecognizeEduPaperDataBean2
import com.xh.photoplus.common.thread.PPThreadPlugins
import com.xh.photoplus.helper.PPImageHelper
import com.xh.photoplus.log.PPLog
import com.xh.photoplus.model.PPRecognizeCutModel4
import com.xh.photoplus.net.PPUploadHelper
import com.xh.xhcore.common.util.XHFileUtil
import java.io.FileOutputStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class PPImageEditViewModel4 : PPImageEditViewModel() {
    companion object {

        val TAG: String = PPImageEditViewModel4::class.java.simpleName
    }

    /**
     * Maps a bitmap instance to the JPEG written for it. Only successful writes are stored, so a
     * failed write is tried again on the next call.
     */
    private val bmpCache = HashMap<Bitmap, String>()

    private val ppRecognizeCutModel by lazy {
        PPRecognizeCutModel4()
    }

    private val _bmpEditResult = MutableSharedFlow<String?>(replay = 1)
    val bmpEditResult: Flow<String?> = _bmpEditResult

    internal val _recognizeSuccess = MutableSharedFlow<RecognizeEduPaperDataBean2>(replay = 1)
    val recognizeSuccess: Flow<RecognizeEduPaperDataBean2> = _recognizeSuccess

    internal val _recognizeLocalResult = MutableSharedFlow<List<RectF>?>(replay = 1)
    val recognizeLocalResult: Flow<List<RectF>?> = _recognizeLocalResult

    internal val _recognizeError = MutableSharedFlow<String>(replay = 1)
    val recognizeError: Flow<String> = _recognizeError

    private val _bmpRecognizeResults = MutableSharedFlow<ArrayList<String>>(replay = 1)
    val bmpRecognizeResults: Flow<ArrayList<String>> = _bmpRecognizeResults


    fun saveEditBitmap(bitmap: Bitmap) {
        viewModelScope.launch(PPThreadPlugins.ioDispatcher) {
            showProgress("处理中")
            val path = PPImageHelper.saveBitmap(bitmap)
            hideProgress()
            _bmpEditResult.emit(path)
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to the file chosen by index. It returns the path
     * even when writing fails, so callers can log it, and pairs the path with the result of
     * compress.
     */
    private fun compressBmpToFile(bmp: Bitmap, index: Int): Pair<String, Boolean> {
        val file = PPImageHelper.getSavedClipImageFile(index)
        return try {
            XHFileUtil.createOrExistsFile(file)
            val bos = FileOutputStream(file)
            val res = bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos)
            bos.close()
            file.absolutePath to res
        } catch (e: Exception) {
            e.printStackTrace()
            file.absolutePath to false
        }
    }

    /**
     * On a cache miss the bitmap is written to slot 0. If that write fails, the earlier null or
     * empty value is returned unchanged. A second call with the same bitmap returns the cached
     * path without writing again.
     */
    fun getCurrentBmpPath(bitmap: Bitmap): String? {
        // 先判断非空，如果为空，则重新生成
        var localPath = bmpCache[bitmap]
        if (localPath.isNullOrEmpty()) {
            localPath = kotlin.run {
                val (path, result) = compressBmpToFile(bitmap, 0)
                if (result)
                    bmpCache[bitmap] = path
                return@run if (result) path else localPath
            }
        }
        return localPath
    }

    /**
     * A path passed in by the caller is used as is. If there is none and the write fails, the
     * coroutine ends without emitting anything.
     */
    fun autoRecognize(bitmap: Bitmap, localPath: String? = null) {
        viewModelScope.launch(PPThreadPlugins.ioDispatcher) {
            val currentBmpPath = localPath ?: getCurrentBmpPath(bitmap) ?: return@launch
            recognizeEduPaperWithPath(currentBmpPath)
        }
    }


    /**
     * Each value from the local flow is forwarded as it arrives, including null, and the progress
     * indicator is hidden each time.
     */
    fun autoRecognizeLocal(bitmap: Bitmap) {
        viewModelScope.launch {
            showProgress("智能框选中...")
            PPImageHelper.doLocalRecognizeFlow(bitmap)
                    .collect {
                        hideProgress()
                        _recognizeLocalResult.emit(it)
                    }
        }
    }


    /**
     * Exceptions from the model flow become an error message, which is an empty string when the
     * exception has no message. A null result becomes a fixed error text. Both paths hide the
     * progress indicator before emitting.
     */
    private fun recognizeEduPaperWithPath(localPath: String) {
        viewModelScope.launch {
            showProgress("处理中")
            ppRecognizeCutModel.reqRecognizeCutByFlowWithError(localPath)
                    .catch {
                        hideProgress()
                        val error = it.localizedMessage ?: ""
                        PPLog.e("[PP]::", error)
                        _recognizeError.emit(error)
                    }
                    .collect {
                        hideProgress()
                        if (it == null) {
                            _recognizeError.emit("框题结果为null！")
                        } else {
                            _recognizeSuccess.emit(it)
                        }
                    }
        }
    }


    /**
     * 检测并且修复选区
     *
     * @param rectF 需要修复的选区
     * @param bmp Bitmap
     */
    private fun checkAndRectifyArea(rectF: RectF, bmp: Bitmap) {
        if (rectF.left < 0) {
            rectF.left = 0f
        }
        if (rectF.top < 0) {
            rectF.top = 0f
        }
        if (rectF.right < 0) {
            rectF.right = 0f
        }
        if (rectF.bottom < 0) {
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
     * Only pairs whose flag is true are cropped. The file index is the position among these
     * selected pairs. The upload still receives the full recognizeData list.
     */
    fun generateResults(bitmap: Bitmap, recognizeData: List<Pair<RectF, Boolean>>) {
        viewModelScope.launch(PPThreadPlugins.ioDispatcher) {
            showProgress("处理中")
            val results = ArrayList<String>()
            val filterData = recognizeData.filter { it.second }
            filterData.forEachIndexed { index, pair ->
                val recF = pair.first
                checkAndRectifyArea(recF, bitmap)
                val w = recF.width().toInt()
                val h = recF.height().toInt()
                // Sizes are truncated by toInt, so a clamped box narrower than one pixel, for
                // example 0.6 wide, counts as zero and is skipped.
                if (w > 0 && h > 0) {
                    var recogBmp: Bitmap? = null
                    try {
                        // The box was clamped above, so the crop stays inside the bitmap. If
                        // createBitmap still throws, the catch logs it and skips this box.
                        recogBmp = Bitmap.createBitmap(bitmap, recF.left.toInt(), recF.top.toInt(), w, h)
                        val (path, result) = compressBmpToFile(recogBmp, index)
                        if (result) {
                            results.add(path)
                        } else {
                            PPLog.e(TAG, "图片压缩失败 >> $path")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        PPLog.e(TAG, "创建图片有误：$recF")
                    } finally {
                        // createBitmap can return the source itself when the crop covers the whole
                        // bitmap. This identity check keeps the source from being recycled.
                        if (recogBmp !== bitmap) recogBmp?.recycle()
                    }

                } else {
                    PPLog.e(TAG, "选中的框题编辑区域有误，无法框题！$recF")
                }
            }

            // The upload starts only if at least one crop was written. An empty list is still
            // emitted below, so observers always get a result.
            if (results.isNotEmpty()) {
                // 证明有框选区域，开始上传
                PPUploadHelper.uploadRecognize(bitmap, recognizeData)
            }

            hideProgress()
            _bmpRecognizeResults.emit(results)
        }
    }


}
