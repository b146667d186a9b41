/*
 * Prepares the current work's saved handwriting records for submission. start() reads the records
 * by workKey and stamps each with a fresh version tag. It moves oversized stroke content into
 * temporary files, picks handwriting images to send, uploads all those files in one batch, then
 * rewrites each bean's paths to the returned remote URLs. The outcome is kept in curResult, a
 * Result holding the beans for the upload request and copies for local saving. The path maps,
 * deleteFileList and preLoadList are filled during start() and read by deleteAllFileOnIO(),
 * handleTempFile() and handlePreload(), so those are meant to run after start() has finished.
 */
package com.xh.acldstu.helper

import android.content.Context
import android.graphics.Bitmap
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.request.ImageResult
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.xh.acldlib.http.RequestCallback
import com.xh.acldstu.common.file.FileManager
import com.xh.xhcore.common.base.XhBaseApplication
import com.xh.xhcore.common.util.XhFileUtils
import com.pribelio.component.base.bean.PhotoPreLoad
import com.pribelio.component.base.coil.YzyCoilManager
import com.pribelio.component.base.helper.GsonHelper
import com.pribelio.component.base.log.LogManager
import com.pribelio.component.base.manager.MMKVCacheManager
import com.pribelio.component.base.user.UserFactory
import com.pribelio.component.base.utils.FileUtils
import com.pribelio.widget.question.api.IHandwriting
import com.pribelio.widget.question.bean.HandwritingBean
import com.pribelio.widget.question.db.HandwritingDaoImpl
import com.pribelio.widget.question.helper.HandWriteSaveHelper
import com.pribelio.widget.question.utils.HwImageUtils
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray
import java.io.File
import java.util.UUID
import com.xh.acldstu.module.work.v4.bean.HandwritingBean as U_HandwritingBean

/**
 * 手写笔记新创建的提交帮助类(学生端)
 * 使用方式：
 * 1.调用create()方法创建实例，然后使用start()方法，触发后会读取当前作业下的所有手写笔记，然后进行处理
 * 2.使用getCanUseResult()方法获取数据
 * 3.在上传接口中添加：
 * <pre>
 * result.getUploadJsonArray()
 * </pre>
 * <pre>
 * 本地保存的数据：
 * result.localSaveData
 * </pre>
 */
class HandWriteNewSubmitStuHelper private constructor(
    private val workKey: String,
    val workId: String = "",
    private val strokeThreshold: Int,
    private val strokePicThreshold: Int,
    private val isStrokeThresholdMandatory: Boolean = true,// 创建笔画文件失败时：true-使用原数据上传，false-抛异常
    private val userId: String = UserFactory.getInstance().userService.userIdStr,
    private val strokeTempDir: String = FileUtils.getInstance().getYzyFileBaseDir() + "stroketemp" + File.separator,
) {
    /**
     * Holds the two size thresholds persisted in MMKV; create() reads them once, so a value saved
     * later only affects helpers created afterwards.
     */
    companion object {

        // 笔画阈值
        private const val KV_DEF_STROKE_THRESHOLD = "KV_DEF_STROKE_THRESHOLD"
        /**
         * Used whenever no stroke threshold is stored, including after saveStrokeThreshold(null)
         * has removed the key.
         */
        private const val DEF_STROKE_THRESHOLD = 20000   // def 20000

        // 笔画图片阈值
        private const val KV_DEF_STROKE_PIC_THRESHOLD = "KV_DEF_STROKE_PIC_THRESHOLD"
        private const val DEF_STROKE_PIC_THRESHOLD = 10000 // def 10000

        /**
         * 保存笔画阈值
         */
        fun saveStrokeThreshold(value: Int?) {
            // A null value removes the key instead of storing anything, so later reads fall back
            // to the default rather than keeping an older value.
            if (value != null) {
                MMKVCacheManager.put(KV_DEF_STROKE_THRESHOLD, value)
            } else {
                MMKVCacheManager.remove(KV_DEF_STROKE_THRESHOLD)
            }
        }

        /**
         * 获取笔画阈值
         */
        private fun getStrokeThreshold(): Int {
            return MMKVCacheManager.getInt(KV_DEF_STROKE_THRESHOLD, DEF_STROKE_THRESHOLD)
        }

        /**
         * 保存笔画-图片阈值
         */
        fun saveStrokePicThreshold(value: Int?) {
            if (value != null) {
                MMKVCacheManager.put(KV_DEF_STROKE_PIC_THRESHOLD, value)
            } else {
                MMKVCacheManager.remove(KV_DEF_STROKE_PIC_THRESHOLD)
            }
        }

        /**
         * 获取笔画-图片阈值
         */
        private fun getStrokePicThreshold(): Int {
            return MMKVCacheManager.getInt(KV_DEF_STROKE_PIC_THRESHOLD, DEF_STROKE_PIC_THRESHOLD)
        }

        // 创建
        @JvmStatic
        fun create(workKey: String?, workId: String = ""): HandWriteNewSubmitStuHelper {
            // A null workKey becomes an empty string; every other constructor parameter keeps its
            // declared default, so the fallback flag is always true for instances built here.
            return HandWriteNewSubmitStuHelper(
                workKey ?: "",
                workId,
                getStrokeThreshold(),
                getStrokePicThreshold(),
            )
        }

    }

    /**
     * Set only inside start(): an empty Result when nothing was read, or the full Result after
     * success; it keeps its earlier value when handleData throws or the upload fails.
     */
    var curResult: Result? = null// 当前解析的结果
        private set

    /**
     * Optional hook set through bindCall(); its default returns false, so without an override an
     * image is uploaded only when the content length reaches strokePicThreshold.
     */
    interface Call {
        /**
         * 是否需要上传手写图片
         */
        fun isUploadHwImage(bean: HandwritingBean, hwPath: String): Boolean {
            return false
        }

    }

    /**
     * uploadData and localSaveData are built from the same beans in success(); the empty Result()
     * from start() means there is nothing to submit.
     */
    data class Result(

        val versionTag: String = "",// 版本标签

        val uploadData: List<HandwritingBean>? = null,// 用于上传的数据

        val localSaveData: List<U_HandwritingBean>? = null,// 本地保存的数据

    ) {

        // 是否有可用的上传数据
        fun isUse(): Boolean {
            return !uploadData.isNullOrEmpty()
        }

        /**
         * Returns null when there is no upload data, and also when the Gson output cannot be
         * parsed as a JSON array, because runCatching swallows the exception.
         */
        fun getUploadJsonArray(): JSONArray? {
            if (!this.isUse()) {
                return null
            }
            return kotlin.runCatching {
                JSONArray(uploadData?.let { GsonHelper.toJsonExt(it) })
            }.getOrNull()
        }

    }

    // 版本tag
    private var versionTag: String = ""

    // 已加工好的数据
    private var mData: List<HandwritingBean>? = null

    // 待删除的临时文件列表
    private val deleteFileList = mutableListOf<String>()

    // 预加载列表
    private val preLoadList = mutableListOf<PhotoPreLoad>()

    // 需要上传的笔画文件
    private val needUploadStrokeMap = mutableMapOf<String, HandwritingBean>()

    // 需要上传的手写文件
    private val needUploadHwMap = mutableMapOf<String, HandwritingBean>()

    // 绑定的接口
    private var mCall: Call? = null

    // 是否使用预加载
    private var usePreLoad: Boolean = true

    // 是否使用coil
    private var useCoil: Boolean = true

    fun bindCall(call: Call?) {
        mCall = call
    }

    /**
     * Reading, file writes and the batch upload are all started from the calling thread, and the
     * run ends in callbackSuccess or callbackFail on the given callback.
     */
    fun start(callback: RequestCallback<Result>) {
        // 读取当前版本的手写数据
        log("开始读取手写笔记")
        log("workKey=$workKey")
        log("strokeThreshold=${strokeThreshold}")
        log("strokePicThreshold=${strokePicThreshold}")
        log("userId=${userId}")
        log("strokeTempDir=${strokeTempDir}")

        // Only the two path maps are reset; deleteFileList and preLoadList are not cleared here,
        // so they accumulate across repeated start() calls on one instance.
        needUploadStrokeMap.clear()
        needUploadHwMap.clear()
        this.mData = this.readData()
        log("读取成功，待上传的数量:${mData?.size ?: 0}")
        // Example: a work with no saved records gives a null or empty list, so the callback gets
        // Result(), whose isUse() is false, and getCanUseResult() returns null.
        if (mData.isNullOrEmpty()) {
            // 没有数据，直接成功，设置空的result
            curResult = Result()
            callback.callbackSuccess(curResult!!)
            return
        }
        // 创建版本tag
        this.versionTag = createVersionTag()
        log("创建versionTag:${this.versionTag}")

        // 解析数据
        try {
            // Only CusError is caught; by the time it is thrown, earlier beans may already carry
            // the version tag and local file paths, and their temp files exist on disk.
            handleData()
        } catch (e: CusError) {
            // 如果有自定义异常，直接出错回调
            callback.callbackFail(e.msg)
            log(e.logMsg)
            return
        }
        // 进行上传
        upload(callback)

    }

    // 取当前可以使用的数据
    fun getCanUseResult(): Result? {
        // Returns null both before any run has set curResult and when the last run produced no
        // upload data.
        return curResult?.takeIf {
            it.isUse()
        }
    }

    /**
     * 创建版本标签
     */
    private fun createVersionTag(): String {
        // Example: workKey "w1" gives "w1_" followed by 32 hex characters, since the four dashes
        // of the random UUID are removed.
        return workKey + "_" + UUID.randomUUID().toString().replace("-", "")
    }

    /**
     * 读取数据
     */
    private fun readData(): List<HandwritingBean>? {
        return HandwritingDaoImpl.readData(workKey)
    }

    /**
     * 处理数据
     */
    @Throws(CusError::class)
    private fun handleData() {
        // Every bean gets the version tag, even when initBean returns false; such beans skip
        // content and image handling but are still included in both lists by success().
        mData?.forEach {
            // 先设置版本号
            it.versionTag = versionTag
            // 初始化bean
            if (!HandWriteSaveHelper.initBean(it, workId, userId)) {
                return@forEach
            }
            // 处理handwriting
            handleContent(it)
            // 处理hw字段
            handleHwImage(it)
        }
    }

    /**
     * 处理字段
     */
    @Throws(CusError::class)
    private fun handleContent(bean: HandwritingBean) {
        // Example: with the default threshold 20000, content of 20001 characters is written to a
        // file, while content of exactly 20000 stays inline.
        val contentLength = bean.content?.length ?: 0
        log("当前笔记内容长度：${contentLength} 限制长度：${strokeThreshold} 》${if (contentLength > this.strokeThreshold) "需要生成远程地址" else "不需要"}")
        if (contentLength > this.strokeThreshold) {
            // 需要保存本地的
            saveStrokeToLocal(bean)
        }
    }

    /**
     * 保存笔画到本地
     */
    @Throws(CusError::class)
    private fun saveStrokeToLocal(bean: HandwritingBean) {
        // 保存到本地文件
        val yzyFile = FileUtils.createFile(
            strokeTempDir,
            "stroke_${bean.workKey}_${bean.questionId}_${bean.emptyIndex}_${bean.area}_${bean.handwritingType}" + ".hw1"
        )
        // 写入数据
        if (FileUtils.writeString(bean.content ?: "", yzyFile)) {
            // 写入成功
            val path = yzyFile.path
            log("生成笔记本地文件->$path")
            // 置换
            bean.contentUrl = path
            // The file name is built only from the bean's fields, so beans sharing workKey,
            // questionId, emptyIndex, area and handwritingType map to the same path, and the later
            // bean replaces the earlier one in needUploadStrokeMap.
            deleteFileList.add(path)
            needUploadStrokeMap[path] = bean
        } else {
            // 写入失败 检查是否强制
            if (!isStrokeThresholdMandatory) {
                // Reached only when isStrokeThresholdMandatory is false; instances from create()
                // keep the default true and take the logging branch, leaving the inline content to
                // be sent.
                throw CusError("创建临时笔记文件失败", "创建临时笔记文件失败 bean=$bean\n filePath=${yzyFile.path}")
            } else {
                log("创建临时笔记文件失败，放弃本地生成，直接传原数据 bean=$bean\n filePath=${yzyFile.path}")
            }
        }

    }

    /**
     * 处理手写图片
     */
    private fun handleHwImage(bean: HandwritingBean) {
        // Only handwritingType 1 in area 2 is considered; every other bean keeps its
        // handwritingBgUrl as read.
        if (bean.handwritingType != 1) {
            // handwritingType不为1直接不处理
            return
        }
        if (bean.area != 2) {
            // area不为2直接不处理
            return
        }

        val questionId = bean.questionId

        // 查找图片地址
        val hwImagePath =
            HwImageUtils.getYzyHwImagePath(workKey, questionId, bean.emptyIndex)
        log("尝试查找笔记图片地址:${hwImagePath}")
        if (!FileUtils.isExist(hwImagePath)) {
            log("查找图片地址没找到:${hwImagePath}")
            return
        }

        // 检查是否需要上传手写图片
        val contentLength = bean.content?.length ?: 0
        val isUploadHwImage = mCall?.isUploadHwImage(bean, hwImagePath) == true

        // Example: with the default 10000, content of 9999 characters sends the image only when
        // the bound Call asks for it; otherwise the image file is deleted from disk.
        if (isUploadHwImage || contentLength >= this.strokePicThreshold) {
            bean.handwritingBgUrl = hwImagePath
            needUploadHwMap[hwImagePath] = bean
        } else {
            // 图片太小，不生成图片，直接删除
            XhFileUtils.deleteFile(hwImagePath)
            log("图片太小不生成图片")
        }


    }

    /**
     * 开始上传文件
     */
    private fun upload(callback: RequestCallback<Result>) {
        // Stroke file paths come first, then image paths; the result map from the upload is looked
        // up by these same local paths.
        val uploadList = mutableListOf<String>()
        needUploadStrokeMap.forEach {
            uploadList.add(it.key)
        }
        needUploadHwMap.forEach {
            uploadList.add(it.key)
        }
        if (uploadList.isEmpty()) {
            // 没有文件需要上传，直接进行成功回调
            success(callback)
            return
        }
        val uploadSize = uploadList.size
        log("笔记远程地址&笔记图片上传开始(${uploadSize}) ->> ${GsonHelper.toJsonExt(uploadList)}")
        FileManager.uploadMultiBatch(uploadList)
            .setSaveOfSuccess(false)
            .setOnSuccessListener { map ->
                log("笔记远程地址&笔记图片上传成功(${map.size}) --> ${GsonHelper.toJsonExt(map)}")
                // 处理笔画
                needUploadStrokeMap.forEach {
                    // A path missing from the result, or mapped to an empty URL, clears
                    // contentUrl; success() then keeps the inline content, because contentUrl no
                    // longer holds a URL.
                    val networkUrl = map[it.key]
                    val bean = it.value
                    if (networkUrl.isNullOrEmpty()) {
                        // 置空
                        bean.contentUrl = null
                    } else {
                        bean.contentUrl = networkUrl
                    }
                }
                // 处理手写图片
                needUploadHwMap.forEach {
                    val networkUrl = map[it.key]
                    // 一定不为空
                    val bean = it.value
                    // A missing URL clears handwritingBgUrl, and that local image is not added to
                    // preLoadList.
                    if (networkUrl.isNullOrEmpty()) {
                        // 置空
                        bean.handwritingBgUrl = null
                    } else {
                        bean.handwritingBgUrl = networkUrl
                        // 使用预加载
                        if (usePreLoad) {
                            // The local image stays on disk so handlePreload() can feed it to the
                            // image loader; the loader listeners or deleteAllFileOnIO() delete it
                            // later.
                            preLoadList.add(PhotoPreLoad(File(it.key), networkUrl))
                        }
                    }
                }
                success(callback)
            }.setOnProgressListener { progress, speed ->
                // 上传进度
                callback.callbackProgress(progress, speed)
            }.setOnFailedListener { code, message ->
                log("上传文件失败 code:${code}  message=${message}")
                // curResult is not updated on failure, so getCanUseResult() keeps returning
                // whatever an earlier run stored.
                callback.callbackFail(code, null, null, message)
            }.startSync()

    }

    /**
     * 成功
     */
    private fun success(callback: RequestCallback<Result>) {
        // Every bean in mData goes into both lists, including beans that initBean rejected.
        val localSaveData = mutableListOf<U_HandwritingBean>()
        val uploadData = mutableListOf<HandwritingBean>()
        mData?.forEach {
            val handwriting = it as IHandwriting
            localSaveData.add(U_HandwritingBean(handwriting))
            val tempData = HandwritingBean(handwriting)
            // 再判断一遍，已是远程地址的不再上传内容
            if (!tempData.contentUrl.isNullOrEmpty() && FileUtils.isUrl(tempData.contentUrl)) {
                tempData.content = null
            }
            uploadData.add(tempData)
        }

        // 压测时复制多份数据
        if (HandWriteNewLoadStuHelper.isPressure()) {
            val pressureSource = mutableListOf<HandwritingBean>()
            pressureSource.addAll(uploadData)
            repeat(100) { index ->
                val pressureData = pressureSource.map { bean ->
                    HandwritingBean(bean as IHandwriting).apply {
                        handwritingType = index + 10
                    }
                }
                uploadData.addAll(pressureData)
            }
        }

        curResult = Result(
            this.versionTag,
            uploadData,
            localSaveData
        )

        // getUploadJsonArray() serialises the whole upload list again just for this log line.
        log("上传的接口数据-->${curResult?.getUploadJsonArray()}")

        callback.callbackSuccess(curResult!!)
    }

    /**
     * 打印日志
     */
    private fun log(msg: String) {
        LogManager.getInstance().write(workKey, "HandWriteBeanSubmitHelper >> $msg")
    }

    /**
     * 删除未使用的，在IO线程执行
     */
    fun deleteAllFileOnIO() {
        // Runs on the IO scheduler with errors swallowed by runIO; preloaded images are deleted
        // here too, even if a loader listener has already removed them.
        runIO {
            // 删除所有文件
            handleTempFile()
            // 删除预加载的文件
            if (preLoadList.isNotEmpty()) {
                kotlin.runCatching {
                    val list = preLoadList.map { it.file.path }
                    list.forEach {
                        FileUtils.deleteFile(it)
                    }
                }
            }
        }
    }

    /**
     * 删除临时文件
     */
    fun handleTempFile() {
        // runCatching wraps the whole loop, so an exception on one file stops deletion of the
        // remaining files.
        if (deleteFileList.isNotEmpty()) {
            kotlin.runCatching {
                deleteFileList.forEach {
                    FileUtils.deleteFile(it)
                }
            }
        }
    }

    /**
     * 进行预处理
     */
    fun handlePreload() {
        // Preloads only the images whose upload returned a URL; if no application instance is
        // available, handlePreload deletes those files instead.
        if (usePreLoad && preLoadList.isNotEmpty()) {
            // 使用预加载，进行预加载
            handlePreload(preLoadList)
        }
    }

    /**
     * 在IO线程执行
     */
    private fun runIO(block: () -> Unit) {
        // onErrorComplete discards any exception from block, and the returned Disposable is
        // ignored, so callers get neither an error nor a way to cancel.
        Completable.fromAction(block).onErrorComplete().subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * 在MAIN线程执行
     */
    private fun runMain(block: () -> Unit) {
        // subscribeOn with the main-thread scheduler makes block itself run on the main thread,
        // and the image requests are started from there.
        Completable.fromAction(block).onErrorComplete().subscribeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    /**
     * 进行预处理
     */
    private fun handlePreload(mPreList: MutableList<PhotoPreLoad>) {
        val activity = XhBaseApplication.getXhBaseApplication()
        if (activity == null) {
            // 无法预加载，直接删掉即可
            kotlin.runCatching {
                val list = mPreList.map { it.file.path }
                list.forEach {
                    FileUtils.deleteFile(it)
                }
            }
            return
        }

        runMain {
            mPreList.forEach {
                preload(activity, it)
            }
        }

    }

    /**
     * 图片预加载
     */
    private fun preload(context: Context, data: PhotoPreLoad) {
        // If starting a request throws, the local file is deleted at once; otherwise the loader
        // listeners delete it when the load ends.
        kotlin.runCatching {
            if (useCoil) {
                // 使用coil
                preloadCoil(context, data)
            } else {
                // 使用glide
                preloadGlide(context, data)
            }
        }.onFailure {
            runIO {
                kotlin.runCatching {
                    FileUtils.deleteFile(data.file)
                }
            }
        }
    }

    /**
     * glide加载
     */
    private fun preloadGlide(context: Context, data: PhotoPreLoad) {
        // Both listener methods delete the local file and return true, so success and failure end
        // the same way for the temp image.
        Glide.with(context).load(data).asBitmap().listener(object : RequestListener<PhotoPreLoad, Bitmap> {
            override fun onException(
                e: Exception?, model: PhotoPreLoad?, target: Target<Bitmap?>?, isFirstResource: Boolean
            ): Boolean {
                runIO {
                    kotlin.runCatching {
                        FileUtils.deleteFile(data.file)
                    }
                }
                return true
            }

            override fun onResourceReady(
                resource: Bitmap?,
                model: PhotoPreLoad?,
                target: Target<Bitmap?>?,
                isFromMemoryCache: Boolean,
                isFirstResource: Boolean,
            ): Boolean {
                runIO {
                    kotlin.runCatching {
                        FileUtils.deleteFile(data.file)
                    }
                }
                return true
            }
        }).preload()
    }

    /**
     * coil加载逻辑
     */
    private fun preloadCoil(context: Context, data: PhotoPreLoad) {
        // Memory caching is disabled for this request. onError and onSuccess both delete the local
        // file, while onStart and onCancel do nothing, so a cancelled request leaves the file on
        // disk.
        val request = ImageRequest.Builder(context)
            .data(data)
            .memoryCachePolicy(CachePolicy.DISABLED)  // 禁止内存缓存
            .listener(object : ImageRequest.Listener {
                override fun onStart(request: ImageRequest) {}

                override fun onCancel(request: ImageRequest) {}

                override fun onError(request: ImageRequest, throwable: Throwable) {
                    runIO {
                        kotlin.runCatching {
                            FileUtils.deleteFile(data.file)
                        }
                    }
                }

                override fun onSuccess(request: ImageRequest, metadata: ImageResult.Metadata) {
                    runIO {
                        kotlin.runCatching {
                            FileUtils.deleteFile(data.file)
                        }
                    }
                }
            }).build()

        // Enqueued on the loader returned for this helper's workId; the listener callbacks above
        // fire when that load finishes.
        YzyCoilManager.getTaskImageLoader(workId).enqueue(request)
    }

    /**
     * 自定义异常
     */
    class CusError(val msg: String, val logMsg: String = "") : Throwable(msg)

}
