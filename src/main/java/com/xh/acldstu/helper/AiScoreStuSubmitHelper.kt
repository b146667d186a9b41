/*
 * Collects the blanks of a student's homework that qualify for AI scoring, attaches one image to
 * each, and builds the list of AiScoreReq requests sent with the submission. The calls run in
 * order: init fills aiScoreDTOList, then setUp copies handwriting background URLs from
 * HandWriteNewSubmitStuHelper. setUpPhotoAnswerBefore and setUpPhotoAnswerAfter bring in photo
 * answers around their FTP upload. start then merges multi-photo blanks into one tall JPEG,
 * uploads it and writes the final list to result. checkToOCRProof and bindOCRProofData may then
 * replace result with OCR-proofed data, and getUploadJsonArray serializes whatever result holds
 * last.
 */
package com.xh.acldstu.helper

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas

import com.google.gson.reflect.TypeToken
import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.utils.WorkVersionUtil
import com.xh.acldstu.common.file.FileManager
import com.xh.acldstu.module.homework.solve.ResourceBean
import com.xh.acldstu.module.work.v4.helper.DoWorkAiOCRProofHelper
import com.xh.xhcore.common.util.XHFileUtil
import com.xh.xhcore.common.util.XhFileUtils
import com.pribelio.component.base.LibBaseRequestModel
import com.pribelio.component.base.ext.runIOWithCheck
import com.pribelio.component.base.helper.GsonHelper
import com.pribelio.component.base.log.LogManager
import com.pribelio.component.base.utils.FileUtils
import com.pribelio.component.base.utils.UuidUtil
import com.pribelio.http.ApiRequestHelper
import com.pribelio.http.HttpRequestMethod
import com.pribelio.http.extension.catchXhNetTip
import com.pribelio.widget.ftp.data.db.UploadFileDaoImpl
import com.pribelio.widget.question.ai.bean.AiScoreOrcReq
import com.pribelio.widget.question.ai.bean.AiScoreReq
import com.pribelio.widget.question.ai.bean.AiTopicScoreDto
import com.pribelio.widget.question.api.IEmptyData
import com.pribelio.widget.question.helper.AiScoreHelper

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.runBlocking

import org.json.JSONArray

/**
 * 学生做答获取 AI 打分的信息
 * 需要与 [HandWriteNewSubmitStuHelper] 配合使用
 */
class AiScoreStuSubmitHelper(
    private val workKey: String,
    private val workVersion: Int,
    private val photoTempDir: String = FileUtils.getInstance().xhCameraDir,
) {

    /**
     * One entry per AI-scorable blank, keyed by questionId plus a zero-based emptyIndex;
     * aiScoreOrc is the single image sent for scoring, while aiScoreOrcListTemp holds several
     * photos of one blank until start merges them into aiScoreOrc.
     */
    data class AiScoreTemp(
        val questionId: String,
        val questionNumber: String?,
        val emptyIndex: Int,
        val score: Long,
        var aiScoreOrc: AiScoreOrcReq? = null,
        //比较特殊的只针对拍照答题 需要时合并图片
        var aiScoreOrcListTemp: MutableList<AiScoreOrcReq>? = null
    ) {
        /**
         * True only after setUpPhotoAnswerBefore stored two or more photos for this blank; start
         * uses it to choose which entries to merge.
         */
        fun needMergePhoto(): Boolean {
            return !aiScoreOrcListTemp.isNullOrEmpty()
        }

        /**
         * 合并的图片上传完成 从上传结果对比地址
         */
        fun uploadMergePhotoSuccess(map: Map<String, String>) {
            // The upload map is keyed by local path, and mergePhotoSave set photoUrl to the local
            // merged file, so a hit swaps in the uploaded address; on a miss photoUrl stays local
            // and callSuccess later drops this blank because it is not a URL.
            aiScoreOrc?.apply {
                val get = map[photoUrl]
                if (get != null) {
                    photoUrl = get
                }
            }
        }
    }

    /**
     * 记录需要同步AI信息的题目
     */
    private val aiScoreDTOList = mutableListOf<AiScoreTemp>()

    /**
     * 最终结果
     */
    var result: List<AiScoreReq>? = null


    /**
     * 是否开启OCR校对服务
     */
    var canOCRProof = false

    /**
     * Decides whether init asks the server about OCR self-proofing before calling next.
     */
    private val isNewWork: Boolean
        get() = WorkVersionUtil.isAiNewWork(workVersion)

    /**
     * Rebuilds the tracked list from scratch on each call, so calling it twice does not duplicate
     * entries; title rows and questions with a null answer list are skipped.
     */
    fun init(resourceBeanList: List<ResourceBean>, isExam: Boolean, subjectId: Int, next: () -> Unit) {
        aiScoreDTOList.clear()
        //过滤出来所有的题目
        val allQuestion = resourceBeanList.filter { !it.isTitle }
        //初始化列表
        allQuestion.forEach { resourceBean ->
            val questionAnswers = resourceBean.getmQuestionAnswers() ?: return@forEach
            // The total blank count of the question is passed for every blank, so all blanks of
            // one question are judged with the same count.
            val questionAnswerCount = questionAnswers.size
            questionAnswers.forEachIndexed { index, questionAnswer ->
                //是否可以支持AI打分 答案数量是题目答案总数量
                val canSupportAi = canSupportAi(
                    resourceBean.systemType, resourceBean.questionUserType,
                    questionAnswer.inputType, questionAnswerCount,
                    subjectId
                )
                if (canSupportAi) {

                    // The blank's score is kept so callSuccess can put it into the AiTopicScoreDto
                    // of the request.
                    val score = questionAnswer.score
                    aiScoreDTOList.add(
                        AiScoreTemp(
                            resourceBean.questionId,
                            resourceBean.number,
                            index,
                            score
                        )
                    )
                }
            }
        }
        // Logs the tracked entries as JSON so the chosen blanks can be checked in the work log.
        logList("初始化AI打分题目")
        //是否启用ocr自校对
        if (isNewWork) {
            //直接阻塞去获取
            canOCRProof = getAiStateSync(workKey) ?: false
            // For new-version work getAiStateSync blocks the calling thread until the request
            // finishes; a failed or empty response gives null, which becomes false, and next runs
            // afterwards in both branches.
            next()
        } else {
            next()
        }
    }

    /**
     * 是否支持 AI 打分
     */
    private fun canSupportAi(
        systemType: Int,
        userType: Int,
        inputType: Int,
        answerCount: Int,
        subjectId: Int,
    ): Boolean {
        // The decision itself belongs to AiScoreHelper; this wrapper only records the inputs and
        // the outcome in the work log.
        val canSupportAi =
            AiScoreHelper.canSupportAi(systemType, userType, inputType, answerCount, subjectId)
        log("canSupportAi(systemType:$systemType userType:$userType inputType:$inputType answerCount:$answerCount )==> $canSupportAi")
        return canSupportAi
    }

    /**
     * 查询到对应的数据对象 [AiScoreTemp]
     */
    private fun find(questionId: String, emptyIndex: Int): AiScoreTemp? =
        aiScoreDTOList.find { it.questionId == questionId && it.emptyIndex == emptyIndex }

    /**
     * 这道小题是否需要提交手写的图片
     * @param questionId 大题id
     * @param emptyIndex 小题序数 第 n 个 从 0 开始
     */
    fun isUploadHwImage(questionId: String, emptyIndex: Int): Boolean {
        // Only blanks that init accepted are found here, so this is true exactly for blanks whose
        // handwriting image is needed for AI scoring.
        return find(questionId, emptyIndex) != null
    }

    /**
     * [HandWriteNewSubmitStuHelper.getCanUseResult] 调用完成后 执行赋值
     */
    fun setUp(handWriteBeanSubmitHelper: HandWriteNewSubmitStuHelper) {
        // When the handwriting helper has no usable result or no upload data, every entry keeps
        // its current aiScoreOrc.
        val canUseResult = handWriteBeanSubmitHelper.getCanUseResult()
        val uploadData = canUseResult?.uploadData
        if (uploadData == null) {
            return
        }
        aiScoreDTOList.forEach { e ->
            //过滤出对应的 图片数据
            val handwriteBean = uploadData.find {
                // Only handwriting records with getArea() equal to 2 are matched; a blank without
                // a non-blank background URL keeps its earlier aiScoreOrc, and null content sizes
                // become 0.
                it.getQuestionId() == e.questionId && it.getEmptyIndex() == e.emptyIndex && it.getArea() == 2
            }
            val bgUrl = handwriteBean?.getHandwritingBgUrl()
            if (handwriteBean != null && !bgUrl.isNullOrBlank()) {
                //设置到缓存中
                e.aiScoreOrc = AiScoreOrcReq(
                    bgUrl,
                    handwriteBean.getContentWidth() ?: 0,
                    handwriteBean.getContentHeight() ?: 0
                )
            }
        }
        logList("执行完填充手写数据")
    }

    /**
     * 执行拍照答题的处理 在上传到ftp之前
     *
     * 主要是特殊处理 选择单张的拍照图 同一道小题目有多张照片的
     */
    fun setUpPhotoAnswerBefore(emptyDataMap: Map<String, IEmptyData>) {
        // Records how many photo blanks arrived, which helps trace blanks that end up without an
        // image.
        LogManager.getInstance().write(workKey, "V5 setUpPhotoAnswerBefore----${emptyDataMap.size}")
        emptyDataMap.values.forEach { emptyData ->
            find(emptyData.getQuestionId().orEmpty(), emptyData.getEmptyIndex())?.apply {
                val photoStuReply = emptyData.getPhotoStuReply()
                if (photoStuReply.isNullOrEmpty()) {
                    return@apply
                }
                // A single photo is stored directly, and may still be a local path at this point;
                // several photos are only cached for merging, and aiScoreOrc is left as it was.
                if (photoStuReply.size == 1) {
                    val photoUtilAnswerBean = photoStuReply.first()
                    //单张图不缓存 同手写板处理
                    aiScoreOrc = AiScoreOrcReq(
                        photoUtilAnswerBean.photoUrl,
                        photoUtilAnswerBean.photoWidthMdpi,
                        photoUtilAnswerBean.photoHeightMdpi
                    )
                } else {
                    //缓存
                    aiScoreOrcListTemp =
                        photoStuReply.map {
                            AiScoreOrcReq(
                                it.photoUrl, it.photoWidthMdpi, it.photoHeightMdpi
                            )
                        }.toMutableList()
                }
            }
        }
        logList("执行完拍照答题处理之前")
    }

    /**
     * 执行拍照答题的处理 在上传到ftp之后
     *
     * 主要是特殊处理 选择单张的拍照图 同一道小题目有多张照片的
     */
    fun setUpPhotoAnswerAfter(emptyDataMap: Map<String, IEmptyData>) {
        //重新设置
        emptyDataMap.values.forEach { emptyData ->
            find(emptyData.getQuestionId().orEmpty(), emptyData.getEmptyIndex())?.apply {
                val photoStuReply = emptyData.getPhotoStuReply()
                if (photoStuReply.isNullOrEmpty()) {
                    return@apply
                }
                if (photoStuReply.size == 1) {
                    val photoUtilAnswerBean = photoStuReply.first()

                    // After the FTP upload a single photo may already carry its remote URL; if it
                    // does not, the local path is looked up in the upload records.
                    if (FileUtils.isUrl(photoUtilAnswerBean.photoUrl)) {
                        //单张图不缓存 同手写板处理
                        aiScoreOrc = AiScoreOrcReq(
                            photoUtilAnswerBean.photoUrl,
                            photoUtilAnswerBean.photoWidthMdpi,
                            photoUtilAnswerBean.photoHeightMdpi
                        )
                    } else {
                        //非结果 尝试从缓存读取结果
                        val photoData = UploadFileDaoImpl.readData(photoUtilAnswerBean.photoUrl)
                        if (photoData != null) {
                            val loadUrl = photoData.url ?: photoUtilAnswerBean.photoUrl
                            //单张图不缓存 同手写板处理
                            aiScoreOrc = AiScoreOrcReq(
                                loadUrl,
                                photoUtilAnswerBean.photoWidthMdpi,
                                photoUtilAnswerBean.photoHeightMdpi
                            )
                        } else {
                            // With no upload record the blank keeps its earlier aiScoreOrc, which
                            // may be a local path that callSuccess filters out.
                            LogManager.getInstance().write(workKey, "V5 " + "结果为空")
                        }
                    }
                }
            }
        }
        logList("执行完拍照答题处理之后")
    }


    /**
     * 开始执行AI处理，合并拍照图片等操作
     */
    fun start(callback: RequestCallback<List<AiScoreReq>>) {
        // With no scorable blanks the callback still succeeds, receiving an empty list, and result
        // becomes empty.
        if (aiScoreDTOList.isEmpty()) {
            callSuccess(callback)
            return
        }
        //需要合并图片的列表
        val needMergeList = ArrayList<AiScoreTemp>().apply {
            aiScoreDTOList.forEach { item ->
                if (item.needMergePhoto()) add(item)
            }
        }
        // When no blank has several photos, no merge or upload is needed and the result is built
        // at once.
        if (needMergeList.isEmpty()) {
            callSuccess(callback)
            return
        }
        // Merging and saving run off the main thread. A failed merge only skips that blank;
        // its aiScoreOrc keeps any earlier value.
        runIOWithCheck {
            // Collects the local paths of merged JPEGs that were saved; mergePhotoSave adds
            // nothing for a blank whose merge or save failed.
            val imgUrlList = mutableListOf<String>()
            needMergeList.forEach { mergePhotoSave(it, imgUrlList) }
            // If every merge failed there is nothing to upload, so the result is built from the
            // images already present.
            if (imgUrlList.isEmpty()) {
                callSuccess(callback)
                return@runIOWithCheck
            }
            // startSync runs the batch upload inside this IO block; on failure only callbackFail
            // is called, callSuccess does not run, and result keeps its earlier value.
            FileManager.uploadMultiBatch(imgUrlList).setSaveOfSuccess(false)
                .setOnSuccessListener {
                    log("AI合并的图片上传成功：${GsonHelper.toJsonExt(it)}")
                    //遍历回调 找到对应的 aiScoreOrc 替换他的url
                    needMergeList.forEach { item ->
                        item.uploadMergePhotoSuccess(it)
                    }
                    callSuccess(callback)
                }.setOnProgressListener { num, progress ->
                    callback.callbackProgress(num, progress)
                }.setOnFailedListener { num, msg ->
                    callback.callbackFail(num, null, null, msg)
                }.startSync()
        }
    }

    /**
     * 汇总有效地址的题目生成结果并回调成功
     */
    private fun callSuccess(callback: RequestCallback<List<AiScoreReq>>) {
        // Blanks whose photoUrl is null or not a URL (for example a local path left after a failed
        // upload) are left out; emptyIndex is turned one-based, so emptyIndex 0 is sent as 1.
        val reqList = aiScoreDTOList.mapNotNull { temp ->
            val photoUrl = temp.aiScoreOrc?.photoUrl
            if (!FileUtils.isUrl(photoUrl)) {
                null
            } else {
                AiScoreReq(
                    temp.questionId,
                    temp.questionNumber,
                    temp.emptyIndex + 1,
                    temp.aiScoreOrc
                ).apply {
                    infoList = mutableListOf(
                        AiTopicScoreDto(
                            temp.questionId, temp.questionNumber, temp.emptyIndex + 1,
                            temp.score
                        )
                    )
                }
            }
        }
        // result is set before the callback fires, so checkToOCRProof and getUploadJsonArray see
        // this list when they run from the callback.
        result = reqList
        log("AI处理完成 列表数据为：${GsonHelper.toJsonExt(aiScoreDTOList)}")
        callback.callbackSuccess(reqList)
    }

    /**
     * 检查是否需要ocr校对
     *
     * @param next Function2<String, List<AiScoreReq>, Unit> 需要进行自校对时的回调
     * @return Boolean 是否已经回调去执行ocr自校对
     */
    fun checkToOCRProof(next: (workKey: String, result: List<AiScoreReq>) -> Unit): Boolean {
        // With no result there is nothing to proofread, so the caller is told next was not called.
        val resultList = result
        if (resultList.isNullOrEmpty()) {
            LogManager.getInstance().write(workKey, "V5 结果为空，无法进行ocr校对")
            return false
        }
        var directToResult = false
        // Returns true only when next was called to start proofreading; when the proof helper is
        // already submitted its result replaces result and false is returned.
        if (canOCRProof) {
            //查询状态
            val ocrProofHelper = DoWorkAiOCRProofHelper.getOrCreate(workKey, resultList)
            if (!ocrProofHelper.isSubmit()) {
                directToResult = true
                //还没有数据执行自校对逻辑
                next(workKey, resultList)
            } else {
                val ocrProofResult = ocrProofHelper.result
                result = ocrProofResult
                directToResult = false
                LogManager.getInstance().write(workKey, "V5 已经完成 直接把自校对的数据 扔给结果")
            }
        } else {
            //不需要 自校对
            directToResult = false
            LogManager.getInstance().write(workKey, "V5 不可以 ocr 自校对")
        }

        return directToResult
    }

    /**
     * 返回时 绑定OCR自校对的数据
     */
    fun bindOCRProofData() {
        // When no proofread result is stored for this work, result stays as it is.
        val ocrProofResult = DoWorkAiOCRProofHelper.getOCRProofResult(workKey)
        if (ocrProofResult != null) {
            result = ocrProofResult.result
        }
    }

    /**
     * Each request is run through toUploadData before the whole list is turned into JSON; a
     * missing OCR text is only logged, and a JSON parse failure returns null.
     */
    fun getUploadJsonArray(): JSONArray? {
        val result = this.result
        if (result.isNullOrEmpty()) {
            return null
        }
        result.forEach {
            it.toUploadData()
            val ocrResultText = it.aiScoreOrc?.ocrResultText
            if (ocrResultText.isNullOrEmpty()) {
                LogManager.getInstance().write(workKey, "V5 " + "结果为空")
            }
        }
        return runCatching {
            JSONArray(GsonHelper.toJsonExt(result))
        }.getOrNull()

    }

    /**
     * 合并图片 保存图片 并 添加的 上传result内
     * @param temp AiScoreTemp 缓存
     * @param imgUrlList MutableList<String> 列表
     */
    private fun mergePhotoSave(temp: AiScoreTemp, imgUrlList: MutableList<String>) {
        // Any failure while merging or saving returns early and leaves aiScoreOrc unchanged for
        // this blank.
        val imgList = temp.aiScoreOrcListTemp
        if (imgList.isNullOrEmpty()) {
            return
        }
        val bitmap = mergePhoto(imgList) ?: return
        val w = bitmap.width
        val h = bitmap.height
        //保存图片到出去 返回保存的地址
        val savePath = saveToFile(bitmap)
        if (savePath.isNullOrEmpty()) {
            return
        }
        imgUrlList.add(savePath)
        //放到地址内
        temp.aiScoreOrc = AiScoreOrcReq(savePath, w, h)
    }

    /**
     * Writes the bitmap as a JPEG at quality 100; an IOException is only printed, and an empty or
     * missing file is deleted and reported as null.
     */
    private fun saveToFile(bitmap: Bitmap): String? {
        val file = File(getSavePath())
        //存储
        try {
            FileOutputStream(file).use {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        val fileLength = XHFileUtil.getFileLength(file)

        val cur = if (fileLength > 0) {
            file.path
        } else {
            val path = file.path
            XhFileUtils.deleteFile(path)
            null
        }
        return cur

    }

    private fun getSavePath(): String {
        // The directory string is joined directly to the file name, so photoTempDir must already
        // end with a path separator for the file to land inside it.
        return photoTempDir + UuidUtil.createLocalId() + ".jpg"
    }

    /**
     * 合并拍照
     * @param aiScoreOrcListTemp MutableList<AiScoreOrcReq>
     */
    private fun mergePhoto(aiScoreOrcListTemp: MutableList<AiScoreOrcReq>): Bitmap? {
        try {
            // Each photoUrl is read as a local file path; files BitmapFactory cannot decode are
            // dropped rather than failing the merge.
            val bitmaps = aiScoreOrcListTemp.map { loadBitmap(it.photoUrl) }.filterNotNull()

            if (bitmaps.isEmpty()) {
                return null
            }

            //只有一个的时候 直接回调
            if (bitmaps.size == 1) {
                // When only one photo decodes it is returned unscaled, and no new bitmap is
                // created.
                return bitmaps.first()
            }

            //合并图片步骤
            //1.先把所有图片变成一样等宽 选择最大的宽为标准
            val maxWidth = bitmaps.maxOf { it.width }
            // Guards against a zero width before it is used as a divisor and as a bitmap width;
            // the decoded bitmaps are recycled first.
            if (maxWidth <= 0) {
                bitmaps.forEach {
                    it.recycle()
                }
                return null
            }
            val scaleBitmaps = bitmaps.map {
                if (it.width != maxWidth) {
                    // Scales each image to the widest width while keeping its aspect ratio, e.g.
                    // maxWidth 1080 and a 720x960 photo give ratio 1.5 and height 1440.
                    val scaleRatio = maxWidth * 1f / it.width
                    val maxHeight = (scaleRatio * it.height).toInt()
                    val scaleBitmap =
                        Bitmap.createScaledBitmap(it, maxWidth, maxHeight, true)
                    //结束后回收掉
                    it.recycle()
                    scaleBitmap
                } else {
                    it
                }
            }
            //2.纵向依次绘制到一张图上
            val totalHeight = scaleBitmaps.sumOf { it.height }
            // The canvas is as tall as all scaled images together; if allocation fails the
            // Throwable catch returns null.
            val almostExpectBitmap = Bitmap.createBitmap(maxWidth, totalHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(almostExpectBitmap)
            var top = 0f
            // top advances by each image's height, so the photos are stacked top to bottom in list
            // order without overlap.
            scaleBitmaps.forEach { b ->
                canvas.drawBitmap(b, 0f, top, null)
                top += b.height
            }
            //结束后回收掉
            scaleBitmaps.forEach {
                it.recycle()
            }
            return almostExpectBitmap
        } catch (e: Throwable) {
            // Any error, including an OutOfMemoryError, ends the merge with null, and
            // mergePhotoSave then skips the blank.
            return null
        }

    }

    /**
     * 同步 加载图片
     */
    private fun loadBitmap(photo: String): Bitmap? {
        return BitmapFactory.decodeFile(photo)
    }

    /**
     * 打印列表数据
     */
    private fun logList(msg: String) {
        log("$msg 列表数据为：${GsonHelper.toJsonExt(aiScoreDTOList)}")
    }

    private fun log(msg: String) {
        LogManager.getInstance().write(workKey, "AiScoreStuSubmitHelper >> $msg")
    }

    /**
     * 获取是否支持ai自校对服务
     */
    fun getAiStateSync(studentWorkId: String): Boolean? = runBlocking {
        // catch with an empty body ends the flow quietly on error, so firstOrNull returns null
        // instead of throwing.
        return@runBlocking getAiState(studentWorkId).catch { }.firstOrNull()
    }

    fun getAiState(studentWorkId: String): Flow<Boolean> {
        // The request runs on the IO dispatcher, whichever thread collects the flow.
        return Net.getAiState(studentWorkId).flowOn(Dispatchers.IO)
    }


    object Net : LibBaseRequestModel() {
        /**
         * Sends a GET to the student's AI endpoint with the work id as a query parameter and reads
         * the body as a Boolean; network errors pass through catchXhNetTip with a failure message.
         */
        fun getAiState(studentWorkId: String): Flow<Boolean> = checkUserId { userId ->
            getRequest(HttpRequestMethod.GET, "/api/v1/pub/ai/student/$userId/ai")
                .addParams("studentWorkId", studentWorkId)
                .let { apiRequestBean ->
                    val dataType = object : TypeToken<Boolean>() {}.type
                    flow {
                        emit(ApiRequestHelper.sendAsSuspend<Boolean>(apiRequestBean, dataType))
                    }.catchXhNetTip("获取数据失败")
                }
        }
    }
}
