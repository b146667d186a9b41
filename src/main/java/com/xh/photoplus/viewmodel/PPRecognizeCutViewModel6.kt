/*
 * Holds one photo and the variants built from it, asks remote models to enhance it, to wipe
 * handwriting from it and to recognize questions in it, and cuts chosen boxes out into JPEG files.
 * setBmp, setLocalBmp or setOnlineBmp put the source bitmap into bmpCache under RAW_DATA and post
 * it to currentBmp. enable and disable change the bit flag, and setProcessBmp then shows the
 * variant for that flag, reusing a cached one or building and caching a new one. autoRecognize
 * writes the enhanced or raw bitmap to a file when it has no path, and the recognition flow's
 * results go to recognizeSuccess or recognizeError. generateResults and generateResults2 clamp
 * each box to the bitmap, crop it, compress it to the cache directory and post the file paths to
 * bmpResults.
 */
package com.xh.photoplus.viewmodel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.util.Log
import android.util.SparseArray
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
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch

/**
 * bmpCache and flag are shared by coroutines on the IO dispatcher and the main thread, and the
 * results reach the UI only through the LiveData and Flow fields.
 */
class PPRecognizeCutViewModel6 : PPAbsViewModel() {

    companion object {
        val TAG: String = PPRecognizeCutViewModel6::class.java.simpleName

        // 图片处理类型
        const val RAW_DATA = 0      // 原图
        /**
         * The values are bits, and ENHANCE_ERASER is ENHANCE or HANDWRITE_ERASER (1 or 2 = 3), so
         * any flag built by enable and disable is also a key of bmpCache.
         */
        const val ENHANCE = 1       // 增强
        const val HANDWRITE_ERASER = 2   //手写板擦除
        const val ENHANCE_ERASER = 3     // 增强+手写板擦除
    }

    //识别题目成功返回的结果数据
    val recognizeSuccess = MutableLiveData<RecognizeEduPaperDataBean2>()

    //识别题目失败返回的错误信息
    val recognizeError = MutableLiveData<String>()

    // 本地识别的结果
    private val _recognizeLocalResult = MutableSharedFlow<List<RectF>>(replay = 1)
    /**
     * replay = 1 makes a collector that subscribes late still get the last list of boxes.
     */
    val recognizeLocalResult: Flow<List<RectF>> = _recognizeLocalResult

    // 后台再处理方法的缓存， flag - Pair<bitmap,path>
    private val bmpCache = SparseArray<Pair<Bitmap, String?>>()

    //图片切题结果
    val bmpResults = MutableLiveData<ArrayList<String>>()

    // 图片切题结果
    val bmpResults2 = MutableLiveData<RecognizeCutCompleteResult>()

    //识别切题结果
    private val recognizeData = SparseArray<RecognizeEduPaperDataBean2>()

    /**
     * 从网络链接加载图片
     */
    private fun loadBitmapFromUrl(url: String): Single<Bitmap> {
        // Runs on an RxJava IO thread and delivers on the main thread. If decoding yields null,
        // RxJava's fromCallable signals an error, so the error callback in setOnlineBmp runs.
        return Single.fromCallable {
            val url = URL(url)
            val connection = url.openConnection() as HttpURLConnection
            connection.connect()
            val inputStream = connection.inputStream
            val bitmap = BitmapFactory.decodeStream(inputStream)
            inputStream.close()
            bitmap
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    //切题网络挖空
    private val ppTextInModel by lazy { PPTextInModel() }

    /**
     * Created on first use; it supplies the recognition flow collected in
     * recognizeEduPaperWithPath.
     */
    private val ppRecognizeCutModel by lazy { PPRecognizeCutModel4() }

    // -------------------------------------- 本地图片 开始 下面--------

    /**
     * 设置本地图片
     */
    fun setLocalBmp(localPath: String) {
        // Checked before any coroutine starts, so a missing file only shows a toast and leaves the
        // cache unchanged.
        if (!FileUtil.isFileExist(localPath)) {
            "本地图片不存在".toast()
            return
        }
        viewModelScope.launch(PPThreadPlugins.ioDispatcher) {
            val bitmap = BitmapFactory.decodeFile(localPath)
            // The path is kept so that autoRecognize and getCurrentBmpPath can reuse the file
            // without compressing it again.
            bmpCache.put(RAW_DATA, Pair(bitmap, localPath))
            // Drops the processed bitmaps of the previous image so each is rebuilt from this one.
            bmpCache.put(ENHANCE, null)
            bmpCache.remove(HANDWRITE_ERASER)
            bmpCache.remove(ENHANCE_ERASER)
            // postValue is needed because this runs on the IO dispatcher.
            currentBmp.postValue(bitmap)
        }
    }

    // -------------------------------------- 本地图片 结束  上面--------

    // -------------------------------------- 网络图片 开始 下面--------

    fun setOnlineBmp(onlineUrl: String, answers: List<AnswerBean>?) {
        viewModelScope.launch(PPThreadPlugins.ioDispatcher) {
            // subscribe returns at once, and the bitmap arrives later on the main thread through
            // the first callback.
            loadBitmapFromUrl(onlineUrl).subscribe(
                { bmp ->
                    bmpCache.remove(ENHANCE)
                    bmpCache.remove(HANDWRITE_ERASER)
                    bmpCache.remove(ENHANCE_ERASER)
                    // The path is null for a downloaded image, so autoRecognize and
                    // getCurrentBmpPath write it to a JPEG file first.
                    bmpCache.put(RAW_DATA, Pair(bmp, null))
                    currentBmp.postValue(bmp)
                    currentAnswers.postValue(answers)
                    // Only the success callback hides the progress.
                    hideProgress()
                },
                { e ->
                    e.printStackTrace()
                    Log.d(TAG, "setOnlineBmp: 加载图片失败")
                    "加载图片失败".toast()
                })
        }
    }

    // -------------------------------------- 网络图片 结束  上面--------

    var currentBmp = MutableLiveData<Bitmap?>()

    //记录识别切题的结果，可能包含答案
    var currentAnswers = MutableLiveData<List<AnswerBean>?>()

    /**
     * 用于设置图片
     * @param isOnlineUrl 图片是否为网络路径
     */
    fun setBmp(isOnlineUrl: Boolean, bitmapPath: String, answers: List<AnswerBean>?) {
        // Each branch starts its own coroutine, so this call returns before the bitmap is loaded.
        viewModelScope.launch(PPThreadPlugins.ioDispatcher) {
            if (isOnlineUrl) {
                setOnlineBmp(bitmapPath, answers)
            } else {
                setLocalBmp(bitmapPath)
            }
        }
    }

    //校验框进度
    var showHandleProgress = MutableLiveData<Int>()

    /**
     * Uses the enhanced bitmap when the ENHANCE bit is set and the raw one otherwise; the eraser
     * bit is ignored.
     */
    fun autoRecognize(localPath: String? = null) {
        viewModelScope.launch(PPThreadPlugins.ioDispatcher) {
            val bmpPath: String
            if (localPath.isNullOrEmpty()) {
                // Returns without recognizing when that slot is empty, for example with ENHANCE
                // set right after setLocalBmp, where the ENHANCE slot holds null until
                // setProcessBmp fills it.
                val (bmp, path) = bmpCache[isEnhanceOrRaw()] ?: return@launch
                bmpPath = if (path.isNullOrEmpty()) {
                    compressBmpToFile(bmp).first
                } else {
                    path
                }
            } else {
                bmpPath = localPath
            }
            recognizeEduPaperWithPath(bmpPath)
        }
    }

    /**
     * Always writes the given bitmap to a new file unless a non-empty localPath is passed.
     */
    fun autoRecognize(bitmap: Bitmap, localPath: String? = null) {
        viewModelScope.launch(PPThreadPlugins.ioDispatcher) {
            val bmpPath: String
            if (localPath.isNullOrEmpty()) {
                bmpPath = compressBmpToFile(bitmap).first
            } else {
                bmpPath = localPath
            }
            recognizeEduPaperWithPath(bmpPath)
        }
    }

    /**
     * The default is read when the call is made, and a null bitmap does nothing.
     */
    fun autoRecognizeLocal(bitmap: Bitmap? = currentBmp.value) {
        if (bitmap == null) return
        viewModelScope.launch {
            showProgress("智能框选中...")
            PPImageHelper.doLocalRecognizeFlow(bitmap)
                .collect {
                    hideProgress()
                    // A null result is sent as an empty list, so collectors always get a list.
                    _recognizeLocalResult.emit(it.orEmpty())
                }
        }
    }

    // ---------------------------------------- 活体增强 开始 下面--------
    /**
     * 0x00: raw data
     * 0x01: 增强图
     * 0x02: 擦除
     */
    var flag = 0x00

    /**
     * Sets bits, for example flag 1 with enable(2) gives 3, which is ENHANCE_ERASER.
     */
    fun enable(handle: Int) {
        flag = flag or handle
        setProcessBmp()
    }

    /**
     * Clears bits, for example flag 3 with disable(1) gives 2, which is HANDWRITE_ERASER.
     */
    fun disable(handle: Int) {
        flag = flag and handle.inv()
        setProcessBmp()
    }

    /**
     * True only when every bit of handle is set in flag.
     */
    private fun hasHandle(handle: Int): Boolean {
        return (flag and handle) == handle
    }

    /**
     * Runs on the main thread of viewModelScope, and the requests switch to IO inside the handle
     * methods.
     */
    private fun setProcessBmp() {
        viewModelScope.launch {
            // Flag 0 always hits the RAW_DATA entry here, so the when below only covers the
            // processed types.
            var dstBmp = bmpCache[flag]?.first
            if (dstBmp != null) {
                // 已经缓存好
                currentBmp.value = dstBmp
                return@launch
            }

            // Without a source bitmap nothing is shown or built.
            val rawBmp = bmpCache[RAW_DATA] ?: return@launch

            // 没有缓存，开始执行
            showHandleProgress.value = 0
            when (flag) {
                ENHANCE -> {
                    // 增强处理
                    dstBmp = handleEnhanceBmp(rawBmp.first)
                }
                HANDWRITE_ERASER -> {
                    // 手写处理
                    dstBmp = handleWipeStrokeBmp(rawBmp.first)
                }
                ENHANCE_ERASER -> {
                    // 增强+手写
                    val tmpBmp = bmpCache[ENHANCE]
                    // Reuses a cached enhanced bitmap so that only the wipe request is sent. An
                    // enhanced bitmap built in the else branch is not stored under ENHANCE, only
                    // the final result under flag.
                    dstBmp = if (tmpBmp?.first != null) {
                        // 使用增强+手写
                        handleWipeStrokeBmp(tmpBmp.first)
                    } else {
                        // 增强 + 手写
                        val tBmp = handleEnhanceBmp(rawBmp.first)
                        if (tBmp != null) {
                            handleWipeStrokeBmp(tBmp)
                        } else {
                            null
                        }
                    }
                }
            }

            // 处理完成
            showHandleProgress.value = 120

            if (dstBmp == null) {
                PPToastUtils.showShort("处理图片失败！")
            } else {
                PPLog.d(TAG, "type : $flag bmp w:${dstBmp.width} h:${dstBmp.height}")
                currentBmp.postValue(dstBmp)
                // Cached with a null path, and getCurrentBmpPath writes the file when a path is
                // first needed.
                bmpCache.put(flag, Pair(dstBmp, null))
            }
        }
    }

    /**
     * Progress callbacks come from the IO side, so they use postValue.
     */
    private suspend fun handleEnhanceBmp(rawBmp: Bitmap): Bitmap? {
        return withContext(Dispatchers.IO) {
            // 获取增强图
            ppTextInModel.reqEnhance(null, rawBmp) { progress -> showHandleProgress.postValue(progress) }
        }
    }

    private suspend fun handleWipeStrokeBmp(rawBmp: Bitmap): Bitmap? {
        return withContext(Dispatchers.IO) {
            // 获取擦除手写后的图
            val result = ppTextInModel.reqWipeStroke(null, rawBmp) { progress -> showHandleProgress.postValue(progress) }
            result
        }
    }

    // ---------------------------------------- 活体增强 结束 上面--------

    //生成图片结果
    fun generateResults(maskResultData: List<Pair<RectF, Boolean>>) {
        // Crops from whatever currentBmp holds, so the boxes must be in that bitmap's pixels.
        viewModelScope.launch(PPThreadPlugins.ioDispatcher) {
            val bmp = currentBmp.value ?: return@launch
            showProgress()
            val srcs = arrayListOf<String>()
            // Only pairs whose Boolean is true are cut.
            maskResultData.filter { it.second }.forEach {
                val rectF = it.first
                // The size is checked on the truncated values before clamping, so an empty or
                // inverted box is only logged.
                val width = rectF.width().toInt()
                val height = rectF.height().toInt()
                if (width > 0 && height > 0) {
                    // Clamps the caller's RectF in place, and the changed rectangles are also what
                    // gets uploaded below.
                    checkAndRectifyArea(rectF, bmp)
                    var resultBmp: Bitmap? = null
                    try {
                        // 按修正后的区域裁剪，避免越界
                        resultBmp = Bitmap.createBitmap(bmp, rectF.left.toInt(), rectF.top.toInt(), rectF.width().toInt(), rectF.height().toInt())
                        val (src, success) = compressBmpToFile(resultBmp)
                        if (success) {
                            srcs.add(src)
                        } else {
                            PPLog.d(TAG, "图片压缩失败")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        PPLog.e(TAG, "创建图片有误：$rectF")
                    } finally {
                        // Android's createBitmap can return the source itself when the crop is the
                        // whole bitmap, and that one must not be recycled.
                        if (resultBmp !== bmp) resultBmp?.recycle()
                    }
                } else {
                    PPLog.e(TAG, "选中的框题编辑区域有误，无法框题！$rectF")
                }
            }
            // The upload happens only when at least one crop was saved, but the list is posted
            // even when it is empty.
            if (srcs.isNotEmpty()) {
                PPUploadHelper.uploadRecognize(bmp, maskResultData)
            }
            hideProgress()
            bmpResults.postValue(srcs)
        }
    }
    /** Cuts the boxes out of the picture as shown (turned by 旋转), in whose pixels they are. */
    fun generateResults2(maskResultData: List<RecognizeCutBean>, shown: Bitmap?) {
        viewModelScope.launch(PPThreadPlugins.ioDispatcher) {
            val bmp = shown ?: return@launch
            showProgress()
            val srcs = arrayListOf<String>()
            maskResultData.forEach {
                // bbox is read as left, top, right, bottom and truncated, for example [10.7, 20.2,
                // 110.9, 80.5] gives RectF(10, 20, 110, 80), a 100 by 60 crop.
                val rectF = RectF(it.bbox[0].toInt().toFloat(), it.bbox[1].toInt().toFloat(), it.bbox[2].toInt().toFloat(), it.bbox[3].toInt().toFloat())
                val width = rectF.width().toInt()
                val height = rectF.height().toInt()
                if (width > 0 && height > 0) {
                    checkAndRectifyArea(rectF, bmp)
                    var resultBmp: Bitmap? = null
                    try {
                        // 按修正后的区域裁剪，避免越界
                        resultBmp = Bitmap.createBitmap(bmp, rectF.left.toInt(), rectF.top.toInt(), rectF.width().toInt(), rectF.height().toInt())
                        val (src, success) = compressBmpToFile(resultBmp)
                        if (success) {
                            srcs.add(src)
                        } else {
                            PPLog.d(TAG, "图片压缩失败")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        PPLog.e(TAG, "创建图片有误：$rectF")
                    } finally {
                        if (resultBmp !== bmp) resultBmp?.recycle()
                    }
                } else {
                    PPLog.e(TAG, "选中的框题编辑区域有误，无法框题！$rectF")
                }
            }
            hideProgress()
            bmpResults.postValue(srcs)
        }
    }

    /**
     * Clamps each edge to 0..width or 0..height, for example on an 800 by 600 bitmap (-5, 10, 820,
     * 300) becomes (0, 10, 800, 300). A box wholly outside, such as (900, 10, 950, 50), becomes
     * (800, 10, 800, 50) with width 0. createBitmap then throws, and the callers catch and log it.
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
     * Writes JPEG at quality 100 to a file named by the current time in milliseconds and a random
     * UUID, so crops made in the same millisecond get their own files. The path is returned even
     * when compress fails, with false as the second value.
     */
    private fun compressBmpToFile(bmp: Bitmap): Pair<String, Boolean> {
        val absPath = PPFileUtils.getXhCacheDir() + "/${System.currentTimeMillis()}_${UUID.randomUUID()}.jpg"
        // An exception from opening the file goes to the caller, where generateResults and
        // generateResults2 catch it per box.
        val fos = FileOutputStream(absPath)
        val compress = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
        fos.close()
        PPLog.d(TAG, "$absPath $compress")
        return Pair(absPath, compress)
    }

    // 识别题目
    private fun recognizeEduPaperWithPath(bmpPath: String) {
        // Starts on the main thread, and the progress is hidden on both the error and the result
        // path.
        viewModelScope.launch {
            showProgress("处理中")
            ppRecognizeCutModel.reqRecognizeCutByFlowWithError(bmpPath)
                .catch {
                    hideProgress()
                    recognizeError.postValue(it.message)
                }
                .collect {
                    hideProgress()
                    // Stored under the variant that is active when the result arrives, which may
                    // differ from the one that was sent if flag changed meanwhile.
                    recognizeData.put(isEnhanceOrRaw(), it)
                    recognizeSuccess.postValue(it)
                }
        }
    }

    // 判断  增强图，还是原图
    private fun isEnhanceOrRaw(): Int {
        // For flag 3 this gives ENHANCE, and for flag 2 it gives RAW_DATA.
        return if (hasHandle(ENHANCE)) ENHANCE else RAW_DATA
    }

    /**
     * Writes the current variant to a file only once and stores the path back into the cache. If
     * compression fails the stored path stays null and null is returned.
     */
    fun getCurrentBmpPath(): String? {
        // 判断path是否存在
        var bmpData = bmpCache[flag]
        if (bmpData?.second == null &&
            bmpData?.first != null
        ) {
            // 生成path
            val bmpPath = compressBmpToFile(bmpData.first)
            if (bmpPath.second) {
                bmpCache.put(flag, Pair(bmpData.first, bmpPath.first))
                bmpData = bmpCache[flag]
            }
        }
        return bmpData?.second
    }

    /**
     * Returns the path of the first cache entry holding this bitmap, or null when none holds it or
     * that entry has no file yet. Entries stored as null, like ENHANCE after setLocalBmp, are
     * skipped by the safe calls.
     */
    fun getCurrentBmpPath(bitmap: Bitmap) : String? {
        for (i in 0 until bmpCache.size()) {
            val key: Int = bmpCache.keyAt(i)
            val bitmapP: Pair<Bitmap?, String?>? = bmpCache.valueAt(i)
            if (bitmapP?.first == bitmap){
                return bitmapP?.second
            }
        }
        return null
    }

    fun getCurrentBmp_2(): Bitmap? {
        var bmpData = bmpCache[flag]
        // The current flag's bitmap is returned, saved to a file or not; without one this falls
        // back to the raw bitmap.
        if (bmpData?.first != null) {
            return bmpData.first
        }
        return bmpCache.get(RAW_DATA).first
    }
}
