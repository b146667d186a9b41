/*
 * Holds the photo being cut into questions and every processed copy of it, then turns the selected
 * regions into image files. A page image enters from a local path or a URL and is cached under key
 * RAW_DATA in bmpCache. enable and disable then toggle bits in flag, and setProcessBmp derives the
 * enhanced or handwriting-erased variant from that raw entry and caches it under the flag value.
 * Recognition runs through PPImageHelper and PPRecognizeCutModel4 and reports back through
 * LiveData and flows. generateResults crops whatever currentBmp shows, so an image must be loaded
 * before cropping or toggling yields anything.
 */
package com.xh.photoplus.viewmodel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.util.Log
import android.util.SparseArray
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.xh.photoplus.album.utils.DateUtils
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
import com.xh.photoplus.util.BitmapUtils
import com.xh.photoplus.util.FileUtil
import com.xh.photoplus.util.PPFileUtils
import com.xh.photoplus.util.PPToastUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch

/**
 * State is shared by three things: flag picks the variant, bmpCache stores it, and currentBmp is
 * what the UI shows and what the crop methods read.
 */
class PPRecognizeCutViewModel4 : PPAbsViewModel() {
    companion object {
        val TAG = PPRecognizeCutViewModel4::class.java.simpleName
        const val RAW_DATA = 0
        const val ENHANCE = 1 //图像增强
        const val HANDWRITE_ERASER = 2 //手写擦除
        /**
         * 1 or 2 gives 3, so the keys of bmpCache only ever range from 0 to 3.
         */
        const val ENHANCE_ERASER = ENHANCE or HANDWRITE_ERASER //增强和手写擦除

    }

    /**使用二进制进行选择(位运算）*/
    var flag: Int = 0

    val recognizeSuccess = MutableLiveData<RecognizeEduPaperDataBean2>()
    val recognizeError = MutableLiveData<String>() //识别错误

    //智能识别
    internal val _recognizeLocalResult = MutableSharedFlow<List<RectF>>(1)
    /**
     * The backing flow replays one value, so a collector that subscribes late still receives the
     * last list of rectangles.
     */
    val recognizeLocalResult: Flow<List<RectF>> = _recognizeLocalResult
    /**
     * The key is a flag combination. The value pairs the bitmap with its file path, which stays
     * null until getCurrentBmpPath writes the bitmap to disk.
     */
    internal val bmpCache = SparseArray<Pair<Bitmap?, String?>>() //处理后的bmp缓存

    val bmpResults = MutableLiveData<ArrayList<String>>()

    val bmpResults2 = MutableLiveData<RecognizeCutCompleteResult>() //回调的数据为单个对象，返回对应的数据


    var currentBmp = MutableLiveData<Bitmap?>() //当前裁剪所依赖的图片

    var currentAnswers = MutableLiveData<List<AnswerBean>>() //当前框题所依赖的答案数据

    /**
     * setProcessBmp posts 0 when processing starts and 120 when it ends, whether it succeeds or
     * fails.
     */
    var showHandleProgress = MutableLiveData<Int>()

    internal val recognizeData = SparseArray<RecognizeEduPaperDataBean2>() //缓存的识别结果

    /**
     * Both models are built on first use, so a screen that never processes or recognizes never
     * creates them.
     */
    private val ppTextInModel: PPTextInModel by lazy {
        initPpTextInModel()
    }

    private val ppRecognizeCutModel: PPRecognizeCutModel4 by lazy {
        initPpRecognizeCutModel()
    }


    //设置本地图片
    fun setLocalBmp(localPath: String) {
        // A missing file stops here with a toast, and the cache and currentBmp stay as they were.
        if (!FileUtil.isFileExist(localPath)) {
            "本地图片不存在".toast()
            return
        }
        //本地图片加载
        viewModelScope.launch(PPThreadPlugins.ioDispatcher) {
            val bmp = PPImageHelper.getLocalBmpAsync(localPath)
            // The path is stored with the raw bitmap, so getCurrentBmpPath can return it for flag
            // 0 without re-encoding.
            bmpCache.put(0, Pair(bmp, localPath))
            currentBmp.postValue(bmp)
        }
    }

    //将图片设置成 bitmap
    internal fun loadBitmapFromUrl(url: String): Single<Bitmap> {
        // The lambda's url shadows the String parameter. The download and decode run on the RxJava
        // IO scheduler, and the result is delivered on the main thread.
        return Single.fromCallable {
            val url = URL(url)
            val conn = url.openConnection() as HttpURLConnection
            conn.connect()
            val inputStream: InputStream = conn.inputStream
            val bitmap = BitmapFactory.decodeStream(inputStream)
            inputStream.close()
            bitmap
        }
            .subscribeOn(Schedulers.io())            // 在IO线程执行加载图片操作
            .observeOn(AndroidSchedulers.mainThread())  // 在主线程回调结果
    }


    //设置在线图片
    fun setOnlineBmp(onlineUrl: String, answers: List<AnswerBean>?) {
        // The coroutine only subscribes. The Single does its work on its own schedulers, so both
        // callbacks run on the main thread.
        viewModelScope.launch(PPThreadPlugins.ioDispatcher) {
            //在线图片加载
            loadBitmapFromUrl(onlineUrl).subscribe(
                { bitmap ->
                    bmpCache.put(0, Pair(bitmap, null))
                    // The online image is cached without a path, so a later getCurrentBmpPath at
                    // flag 0 compresses it to a temp file on demand.
                    currentBmp.postValue(bitmap)
                    currentAnswers.postValue(answers)
                    hideProgress()
                },
                {
                    //失败Toast
                    it.printStackTrace()
                    Log.d(TAG, "setOnlineBmp: 加载图片失败")
                    "加载图片失败".toast()
                }
            )
        }

    }

    //设置本地或者在线图片
    fun setBmp(isOnlineUrl: Boolean, bitmapPath: String, answers: List<AnswerBean>?) {
        viewModelScope.launch(PPThreadPlugins.ioDispatcher) {
            PPImageHelper.loadBmp(isOnlineUrl, this@PPRecognizeCutViewModel4, bitmapPath, answers)
        }
    }

    //自动框题识别
    fun autoRecognize(localPath: String? = null) {
        viewModelScope.launch(PPThreadPlugins.ioDispatcher) {
            PPImageHelper.autoRecognizeByPath(localPath, this@PPRecognizeCutViewModel4)
        }
    }

    //自动框题识别
    fun autoRecognize(bitmap: Bitmap, localPath: String? = null) {
        viewModelScope.launch(PPThreadPlugins.ioDispatcher) {
            PPImageHelper.autoRecognizeByBitmap(localPath, this@PPRecognizeCutViewModel4, bitmap)
        }
    }

    /**
     * The default is read at call time. With no bitmap loaded, it returns before any progress is
     * shown.
     */
    fun autoRecognizeLocal(bitmap: Bitmap? = currentBmp.value) {
        if (bitmap == null) {
            return
        }
        viewModelScope.launch {
            showProgress("智能框选中...")
            val colors = PPImageHelper.doLocalRecognizeFlow(bitmap)
            colors.collect(autoRecognizeLocalCollector(this@PPRecognizeCutViewModel4))
        }
    }

    //使用二进制选择 并对bitmap进行处理


    fun enable(handle: Int) {
        // Sets bits without clearing others: with flag 1, enable(HANDWRITE_ERASER) gives 3.
        flag = flag or handle
        setProcessBmp()

    }

    fun disable(handle: Int) {
        // Clears only the given bits: with flag 3, disable(ENHANCE) gives 3 and not 1, which is 2.
        flag = flag and handle.inv()
        setProcessBmp()
    }

    //是否是选中状态
    private fun hasHandle(handle: Int): Boolean {
        // Infix and binds tighter than ==, so this is true only when every bit of handle is set in
        // flag.
        return flag and handle == handle
    }

    //处理bitmap
    private fun setProcessBmp() {
        viewModelScope.launch {
            //查看是否有缓存
            val handleFlag = flag
            // A hit, including flag 0 once a raw image exists, is shown immediately and skips all
            // processing.
            val bmp = bmpCache[flag]?.first
            if (bmp != null) {
                currentBmp.value = bmp
                return@launch
            }
            //无缓存,需要先通知进度条开启显示
            showHandleProgress.value = 0
            //拿到初始的bitmap，根据flag值进行处理
            val rawBmp = bmpCache[RAW_DATA]?.first
            if (rawBmp == null) {
                // Without a raw image nothing can be derived, and 120 still closes the progress
                // indicator.
                showHandleProgress.value = 120
                return@launch
            }
            var processBmp: Bitmap? = null
            // RAW_DATA has no branch here, because it either hit the cache above or returned at
            // the raw check.
            when (flag) {
                //增强
                ENHANCE -> processBmp = handleEnhanceBmp(rawBmp)
                //手写痕迹抹除
                HANDWRITE_ERASER -> processBmp = handleWipeStrokeBmp(rawBmp)
                // The combined variant erases strokes on the cached enhanced bitmap when one
                // exists. Otherwise it enhances first, and that intermediate result is not cached.
                ENHANCE_ERASER -> {
                    //先检查增强缓存
                    val eraser = bmpCache[ENHANCE]
                    if (eraser?.first != null) {
                        processBmp = handleWipeStrokeBmp(eraser.first)
                    } else {
                        val enhance = handleEnhanceBmp(rawBmp)
                        if (enhance != null) {
                            processBmp = handleWipeStrokeBmp(enhance)
                        }
                    }
                }
            }
            showHandleProgress.value = 120
            if (processBmp != null) {
                PPLog.d(TAG, "type : $flag bmp w:${processBmp.width} h:${processBmp.height}")
                //修改当前的BMP
                if (flag == handleFlag) {
                    currentBmp.postValue(processBmp)
                }
                //缓存
                bmpCache.put(handleFlag, Pair(processBmp, null))
            } else {
                PPToastUtils.showShort("处理图片失败！")
            }
        }
    }

    //对初始图片进行增强处理
    private suspend fun handleEnhanceBmp(rawBmp: Bitmap?): Bitmap? {
        // Enhancement runs on the IO dispatcher, so the main-thread coroutine in setProcessBmp
        // only suspends while it works.
        return withContext(Dispatchers.IO){
            enhanceBmpOnIo(rawBmp,this@PPRecognizeCutViewModel4)
        }
    }


    //对初始图片进行手写痕迹抹除处理
    private suspend fun handleWipeStrokeBmp(rawBmp: Bitmap?): Bitmap? {
        // Stroke erasure is requested on the IO dispatcher, with handleWipeStrokeResult given as
        // the callback for the result.
        return withContext(Dispatchers.IO) {
            ppTextInModel.reqWipeStroke(
                null,
                rawBmp,
                handleWipeStrokeResult(this@PPRecognizeCutViewModel4)
            )
        }

    }


    /**
     * @param maskResultData OMRMask遮罩图上面的多个区域
     */
    fun generateResults(maskResultData: List<Pair<RectF, Boolean>>) {
        // Crops from whatever variant is currently shown. With no bitmap, it returns before
        // showing progress.
        viewModelScope.launch(PPThreadPlugins.ioDispatcher) {
            val srcBmp = currentBmp.value ?: return@launch
            showProgress()
            //定义 每个题目生成的bitmap
            val subjectImgs = ArrayList<String>()
            //根据选择的Pair<RectF,Boolean>，生成按顺序的图片路径列表 ArrayList<String>
            val filter = maskResultData.filter { it.second }
            filter.forEach { (rectF, _) ->
                val width = rectF.width().toInt()
                val height = rectF.height().toInt()
                // Size is checked before clamping, so clamping can still leave zero width. For
                // example, left 1200 and right 1300 on a 1000-wide bitmap both become 1000, and
                // createBitmap then throws an exception that the catch logs.
                if (width > 0 && height > 0) {
                    //对矩形，范围做判断，并做出适当的修改 适配范围
                    checkAndRectifyArea(rectF, srcBmp)
                    //生成独立的Bitmap
                    var resultBmp: Bitmap? = null
                    try {
                        resultBmp = Bitmap.createBitmap(
                            srcBmp,
                            rectF.left.toInt(),
                            rectF.top.toInt(),
                            rectF.width().toInt(),
                            rectF.height().toInt()
                        )
                        // Files are added in the order of the selected rectangles, so one that
                        // fails to crop or compress shifts the later indexes.
                        val (path, success) = compressBmpToFile(resultBmp)
                        if (success) {
                            subjectImgs.add(path)
                        } else {
                            PPLog.d(TAG, "图片压缩失败")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        PPLog.e(TAG, "创建图片有误：$rectF")
                    } finally {
                        //回收
                        if (resultBmp !== srcBmp) {
                            // createBitmap can return the source itself when the rectangle covers
                            // the whole image, so the identity check keeps currentBmp from being
                            // recycled.
                            resultBmp?.recycle()
                        }
                    }
                } else {
                    PPLog.e(TAG, "选中的框题编辑区域有误，无法框题！$rectF")
                }
            }
            //接口上传
            if (subjectImgs.isNotEmpty()) {
                // Sends the full list, unselected pairs included. The selected rectangles were
                // already clamped in place by checkAndRectifyArea.
                PPUploadHelper.uploadRecognize(srcBmp, maskResultData)
            }

            //回调
            hideProgress()
            // Posted even when empty, so observers always get an answer after hideProgress.
            bmpResults.postValue(subjectImgs)
        }


    }

    /**
     * Saves the whole current bitmap at quality 100 under a generated name in the image cache
     * directory. It posts that path with the rectangles unchanged.
     */
    fun generateResults2(maskResultData: List<RecognizeCutBean>) {
        viewModelScope.launch(PPThreadPlugins.ioDispatcher) {
            val srcBmp = currentBmp.value ?: return@launch
            val fileName = DateUtils.getCreateFileName()
            BitmapUtils.saveBitmapFile(srcBmp,PPFileUtils.getLocalImageCacheDir(),fileName,100)
            val res = RecognizeCutCompleteResult(PPFileUtils.getLocalImageCacheDir()+File.separator+fileName,maskResultData)
            bmpResults2.postValue(res)
        }
    }

    //矫正矩形的top left ，bottom ，right 防止数据越界
    private fun checkAndRectifyArea(rectF: RectF, bmp: Bitmap) {
        // Each edge is clamped into 0..width or 0..height of the bitmap. For example, left -5 and
        // right 1100 on a 1000-wide bitmap become 0 and 1000.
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

    //压缩bitmap为100 并保存本地
    private fun compressBmpToFile(bmp: Bitmap): Pair<String, Boolean> {
        //储存路径
        val mediaPathSave = File.createTempFile(
            System.currentTimeMillis().toString() + "_", ".jpg", File(PPFileUtils.getXhCacheDir())
        ).absolutePath
        // The file gets a timestamp prefix in the cache directory. The path is returned even when
        // compress fails, with false beside it.
        val bos = FileOutputStream(mediaPathSave)
        val success = bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos)
        bos.close()
        PPLog.d(TAG, "$mediaPathSave $success")
        return Pair(mediaPathSave, success)
    }

    /**
     * 使用本地的图片地址，进行框题识别
     * @param localPath 本地图片地址
     */
    internal fun recognizeEduPaperWithPath(localPath: String) {
        viewModelScope.launch {
            showProgress("处理中")
            // Failures go to the catch handler, so collect only receives successful recognition
            // results.
            ppRecognizeCutModel.reqRecognizeCutByFlowWithError(localPath)
                .catch(recognizeEduPaperWithPathError(this@PPRecognizeCutViewModel4))
                .collect(
                    recognizeEduPaperWithPathCollector(this@PPRecognizeCutViewModel4)
                )
        }
    }

    //是否选中了增强：选中返回 ENHANCE，否则返回 RAW_DATA
    internal fun isEnhanceOrRaw(): Int {
        // Tells the caller whether the shown image starts from the enhanced or the raw copy,
        // ignoring the handwriting bit.
        return if (hasHandle(ENHANCE)) ENHANCE else RAW_DATA
    }

    fun getCurrentBmpPath(): String? {
        //查看是否有缓存
        var bmpPair = bmpCache[flag]
        // A file is written only for a cached entry that has no path yet, such as an online raw
        // image. Its path is stored so later calls reuse the same file.
        if (bmpPair?.second == null && bmpPair != null) {
            //没有路径缓存，压缩保存到本地
            val bmp = bmpPair.first
            if (bmp != null) {
                val (path, success) = compressBmpToFile(bmp)
                if (success) {
                    bmpCache.put(flag, Pair(bmpPair.first, path))
                    bmpPair = bmpCache[flag]
                }
            }
        }
        // Null when no entry exists for the current flag or when compression failed.
        return bmpPair?.second
    }

    fun getCurrentBmpPath(bitmap: Bitmap): String? {
        //遍历bmpCache,找到处理后的图片


        for (i in 0 until bmpCache.size()) {
            bmpCache.keyAt(i)
            val value = bmpCache.valueAt(i)
            if (value.first == bitmap) {
                return value.second
            }
        }

        return null
    }

    fun getCurrentBmp_2(): Bitmap? {
        var bmpPair = bmpCache[flag]
        if (bmpPair != null) {
            if (bmpPair.first != null) {
                return bmpPair.first
            }
        }
        // Falls back to the raw image when the current flag has no processed bitmap yet.
        return bmpCache[RAW_DATA].first
    }


}
