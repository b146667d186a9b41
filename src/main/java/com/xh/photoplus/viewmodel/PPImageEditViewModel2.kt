/*
 * Runs the image-edit screen's background work in coroutines and publishes each outcome through a
 * shared flow that replays its latest value to new collectors. An edited bitmap can be saved, or
 * written once to a cached JPEG whose path feeds server recognition. Server recognition sends
 * success or error messages on separate flows, and local recognition emits rectangles.
 * generateResults clamps each selected rectangle to the bitmap, crops and writes it, uploads when
 * any crop was written, and then emits the written paths. Most long tasks bracket their work with
 * showProgress and hideProgress.
 */
package com.xh.photoplus.viewmodel

import android.graphics.Bitmap
import android.graphics.RectF
import androidx.lifecycle.viewModelScope
import com.xh.photoplus.bean.RecognizeEduPaperDataBean
import com.xh.photoplus.common.thread.PPThreadPlugins
import com.xh.photoplus.helper.PPImageHelper
import com.xh.photoplus.log.PPLog
import com.xh.photoplus.model.PPRecognizeCutModel
import com.xh.photoplus.net.PPUploadHelper
import com.xh.xhcore.common.util.XHFileUtil
import java.io.FileOutputStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class PPImageEditViewModel2 : PPImageEditViewModel() {

    companion object {
        /**
         * Log tag used by generateResults when a crop fails.
         */
        val TAG: String = PPImageEditViewModel2::class.java.simpleName
    }

    /**
     * 图片编辑结果返回
     */
    private val _bmpEditResult = MutableSharedFlow<String?>(1, 0)
    /**
     * Read-only view of the flow: collectors get the saved path, or null if saving gave none.
     */
    val bmpEditResult: Flow<String?> get() = _bmpEditResult

    /**
     * 自动识别成功的回调
     */
    internal val _recognizeSuccess = MutableSharedFlow<RecognizeEduPaperDataBean>(1, 0)
    val recognizeSuccess: Flow<RecognizeEduPaperDataBean> get() = _recognizeSuccess

    /**
     * 本地识别结果的回调
     */
    internal val _recognizeLocalResult = MutableSharedFlow<List<RectF>?>(1, 0)
    val recognizeLocalResult: Flow<List<RectF>?> get() = _recognizeLocalResult

    /**
     * 自动识别失败的回调
     */
    internal val _recognizeError = MutableSharedFlow<String>(1, 0)
    val recognizeError: Flow<String> get() = _recognizeError

    /**
     * 通过编辑区域生成的新的图片路径通知
     */
    private val _bmpRecognizeResults = MutableSharedFlow<ArrayList<String>>(1, 0)
    val bmpRecognizeResults: Flow<ArrayList<String>> get() = _bmpRecognizeResults


    /**
     * 对编辑后的图片进行保存
     */
    fun saveEditBitmap(bitmap: Bitmap) {
        // Runs on the IO dispatcher because encoding and writing the bitmap block the thread.
        viewModelScope.launch(PPThreadPlugins.ioDispatcher) {
            showProgress("处理中")
            val path = PPImageHelper.saveBitmap(bitmap)
            hideProgress()
            _bmpEditResult.emit(path)
        }
    }

    /**
     * 图片转为磁盘中的文件
     */
    private fun compressBmpToFile(bmp: Bitmap, index: Int): Pair<String, Boolean> {
        // The file name depends on index, so crops with different indices get separate files.
        val file = PPImageHelper.getSavedClipImageFile(index)
        try {
            XHFileUtil.createOrExistsFile(file)
            val fos = FileOutputStream(file)
            val isOk = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.close()
            // The path is returned even when compress reports failure, so callers must check the
            // Boolean before using it.
            return Pair(file.absolutePath, isOk)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only after an exception: the path is still returned, marked as failed.
        return Pair(file.absolutePath, false)
    }

    /**
     * 保存编辑图片时，图片存放的位置
     */
    private val bmpCache = HashMap<Bitmap, String>()
    fun getCurrentBmpPath(bitmap: Bitmap): String? {
        var path = bmpCache[bitmap]
        if (path.isNullOrEmpty()) {
            // Only a successful write is cached, so after a failure the next call tries again, and
            // this call returns null.
            compressBmpToFile(bitmap, 0).let {
                if (it.second) {
                    path = it.first
                    bmpCache[bitmap] = path!!
                }
            }
        }
        return path
    }

    /**
     * 图片识别的Model
     */
    private val ppRecognizeCutModel by lazy { PPRecognizeCutModel() }

    /**
     * 框题操作
     */
    fun autoRecognize(bitmap: Bitmap, localPath: String? = null) {
        // A given localPath skips writing the bitmap. If the write fails, the result is null and
        // no recognition or error is emitted.
        viewModelScope.launch(PPThreadPlugins.ioDispatcher) {
            (localPath ?: getCurrentBmpPath(bitmap))?.let {
                recognizeEduPaperWithPath(it)
            }
        }
    }

    /**
     * 本地框题操作
     */
    fun autoRecognizeLocal(bitmap: Bitmap) {
        // No dispatcher is given, so collection runs on viewModelScope's default dispatcher, not
        // on IO.
        viewModelScope.launch {
            showProgress("智能框选中...")
            PPImageHelper.doLocalRecognizeFlow(bitmap).collect {
                // The progress is hidden at each emitted result, not when the flow completes.
                hideProgress()
                _recognizeLocalResult.emit(it)
            }
        }
    }

    /**
     * 服务端识别
     */
    private fun recognizeEduPaperWithPath(localPath: String) {
        // Starts its own coroutine, so the caller's IO coroutine can finish without waiting for
        // the request.
        viewModelScope.launch {
            showProgress("处理中")
            ppRecognizeCutModel.reqRecognizeCutByFlowWithError(localPath)
                .catch {
                    hideProgress()
                    val msg = it.localizedMessage ?: ""
                    PPLog.e("[PP]::", msg)
                    _recognizeError.emit(msg)
                }
                .collect {
                    hideProgress()
                    // 回传框题的结果数据
                    if (it != null) {
                        _recognizeSuccess.emit(it)
                    } else {
                        _recognizeError.emit("框题结果为null！")
                    }
                }
        }
    }

    /**
     * 对图片框选区域进行校正
     */
    private fun checkAndRectifyArea(rectF: RectF, bmp: Bitmap) {
        // Clamps each edge in place into [0, width] × [0, height]. For a 100×80 bitmap, (-10, 5,
        // 120, 90) becomes (0, 5, 100, 80). The caller's RectF is changed, including the one held
        // in recognizeData.
        if (rectF.left < 0) {
            rectF.left = 0F
        }
        if (rectF.top < 0) {
            rectF.top = 0F
        }
        if (rectF.right < 0) {
            rectF.right = 0F
        }
        if (rectF.bottom < 0) {
            rectF.bottom = 0F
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
     * 根据编辑的图，选中区域，生成新的图
     */
    fun generateResults(bitmap: Bitmap, recognizeData: List<Pair<RectF, Boolean>>) {
        viewModelScope.launch(PPThreadPlugins.ioDispatcher) {
            showProgress("处理中")
            val filterData = arrayListOf<String>()
            recognizeData
                .filter {
                    // Only regions flagged true are cropped, and index counts these selected
                    // regions only.
                    return@filter it.second == true
                }.forEachIndexed { index, pair ->
                    val rectF = pair.first
                    val width = rectF.width().toInt()
                    val height = rectF.height().toInt()
                    // The size is checked before clamping. A region lying wholly outside the
                    // bitmap, such as left 150 to right 200 on a 100-wide image, passes this
                    // check, clamps to zero width, and then createBitmap throws; the catch below
                    // logs it.
                    if (width > 0 && height > 0) {
                        checkAndRectifyArea(rectF, bitmap)
                        var tempBmp: Bitmap? = null
                        try {
                            // 使用校正后的区域尺寸，避免超出原图范围
                            tempBmp = Bitmap.createBitmap(
                                bitmap,
                                rectF.left.toInt(),
                                rectF.top.toInt(),
                                rectF.width().toInt(),
                                rectF.height().toInt()
                            )
                            // 根据画的区域进行剪切可以得到新的对象
                            compressBmpToFile(tempBmp, index).apply {
                                if (second) {
                                    filterData.add(first)
                                } else {
                                    PPLog.e(TAG, "图片压缩失败 >> $first")
                                }
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            PPLog.e(TAG, "创建图片有误：$rectF")
                        } finally {
                            // The clip is freed once written, whether writing succeeded or not,
                            // unless the crop returned the source bitmap itself.
                            if (tempBmp !== bitmap) tempBmp?.recycle()
                        }
                    } else {
                        PPLog.e(TAG, "选中的框题编辑区域有误，无法框题！$rectF")
                    }
                }
            // The upload gets the original bitmap and the full list, unselected regions included,
            // with rectangles already clamped.
            if (filterData.isNotEmpty()) {
                // 包含的数据有：原图，选区的数据
                PPUploadHelper.uploadRecognize(bitmap, recognizeData)
            }
            hideProgress()
            // Emitted even when empty, so collectors also learn that no crop was produced.
            _bmpRecognizeResults.emit(filterData)
        }
    }
}
