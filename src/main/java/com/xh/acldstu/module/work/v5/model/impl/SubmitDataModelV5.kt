/*
 * Submits a student's finished work as one JSON request at the end of a chain of asynchronous
 * steps, each of which starts the next from its success callback. start validates the IDs and the
 * network, clears the per-submission maps, lets the optional AI helper initialise, and then takes
 * one of two handwriting paths: startNew for optimize, or startOld with uploadFile. Both paths
 * then run uploadPhotoAnswer, handleAi, joinParams and checkUploadDataToService, which may detour
 * through the OCR proof page, and finally uploadDataToService. handleData fills topicDataMap,
 * emptyDataMap and showSelfScore, which joinParams, getResultJson and getTopicJson later read,
 * while uploadParams carries the built body to the HTTP call. Every failure records status 14
 * (through SimilarQuestionManager in mode 100, otherwise CommonUtil) and reports through
 * mCallback, and success records status 15.
 */
package com.xh.acldstu.module.work.v5.model.impl

import android.text.TextUtils
import android.util.Log
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.score.Convert
import com.xh.acldstu.common.file.FileManager
import com.xh.acldstu.helper.AiScoreStuSubmitHelper
import com.xh.acldstu.helper.HandWriteNewLoadStuHelper
import com.xh.acldstu.helper.HandWriteNewSubmitStuHelper
import com.xh.acldstu.manager.SubmitPhotoAnswerManager
import com.xh.acldstu.module.XhStuApplication
import com.xh.acldstu.module.homework.solve.ResourceBean
import com.xh.acldstu.module.minefragment.utils.WorkNoticeUtil
import com.xh.acldstu.module.similar.SimilarQuestionManager
import com.xh.acldstu.module.work.utils.DBUtils
import com.xh.acldstu.module.work.v4.bean.CalcResultBean
import com.xh.acldstu.module.work.v4.bean.RuleBean
import com.xh.acldstu.module.work.v4.helper.DoWorkAiOCRProofHelper
import com.xh.acldstu.module.work.v5.model.ISubmitDataModelV5
import com.xh.acldstu.utils.CommonUtil
import com.pribelio.component.base.IDataCallback
import com.pribelio.component.base.LibBaseRequestModel
import com.pribelio.component.base.bean.toJSONArrayExt
import com.pribelio.component.base.log.LogManager
import com.pribelio.component.base.utils.LogUtils
import com.pribelio.component.base.utils.UuidUtil
import com.pribelio.http.HttpRequestMethod
import com.pribelio.http.impl.HttpCallbackImpl
import com.pribelio.lib.score_calc.Calc
import com.pribelio.lib.score_calc.ICalc
import com.pribelio.widget.question.ai.bean.AiScoreReq
import com.pribelio.widget.question.api.ApiWidgetQuestion
import com.pribelio.widget.question.api.IEmptyData
import com.pribelio.widget.question.api.IHandwriting
import com.pribelio.widget.question.api.ITopicData
import com.pribelio.widget.question.bean.HandwritingBean
import com.pribelio.widget.question.db.HandwritingDaoImpl
import com.pribelio.widget.question.factory.AutoProofreadRule
import org.json.JSONArray
import org.json.JSONObject

/**
 * The constructor fixes one submission. mWokMode picks the endpoint and score fields (100 the
 * recommend endpoint, 2 the exam endpoint, any other value the studentWorks PUT), optimize picks
 * the handwriting path, openAi enables the AI scoring helper, and a non-null mCall lets the OCR
 * proof page hold back the upload.
 */
class SubmitDataModelV5(
    private val mStudentWorkId: String,
    private val mUserId: String,
    private val mWokMode: Int,
    private val mResourceBeanList: List<ResourceBean>,
    private val mCallback: RequestCallback<String?>?,
    private val subjectId: Int,
    private val workId: String?,
    private val optimize: Boolean,
    private val correctionAuto: Int,
    private val openAi: Boolean,
    private val workVersion: Int,
    private val mCall: Call?,
) : LibBaseRequestModel(), ISubmitDataModelV5 {
    /**
     * The host implements this to show the OCR proof page. The implementation must invoke next
     * when the page is done, because the upload only runs from inside that callback.
     */
    interface Call {
        fun goOCRRProofPage(workKey: String, result: List<AiScoreReq>, next: () -> Unit)
    }

    /**
     * Generated once per instance, so repeated submissions from the same model send the same
     * localId in mode 100.
     */
    private val mLocalId = UuidUtil.createLocalId()
    /**
     * Old-path state: the local handwriting file path and its uploaded URL. A non-empty mUrl makes
     * uploadFile skip the upload.
     */
    private var mPath: String? = null
    private var mUrl: String? = null

    /**
     * The JSON body built by joinParams, or passed to upload. uploadDataToService refuses to send
     * when it is null or empty.
     */
    private var uploadParams: String? = null

    // 相似题目的id
    var similarQuestionId: String? = null

    // 学生考试id
    var studentExamId: String? = null

    /**
     * Set by handleData to false as soon as any empty has a teacher proof of 0. It chooses between
     * selfScore and scoreForm in modes 2 and 99 and is passed to the status update on success.
     */
    private var showSelfScore = false

    /**
     * Filled by handleData with keys from getKeyByTopic and getKeyByEmpty. start clears them, so a
     * retried submission on the same instance does not carry entries from an earlier run.
     */
    private var topicDataMap = mutableMapOf<String, ITopicData>()
    private var emptyDataMap = mutableMapOf<String, IEmptyData>()
    /**
     * Collects question IDs whose answer-area or correction-area empty has a revision; cleared
     * with the maps in start.
     */
    private var activeReviseIds = mutableSetOf<String?>()

    /**
     * Evaluates to null when openAi is false. Every AI step checks for null, so without AI the
     * flow goes straight from the photo upload to parameter building.
     */
    private val aiScoreStuSubmitHelper by lazy {
        (if (openAi) {
            AiScoreStuSubmitHelper(mStudentWorkId, workVersion)
        } else {
            null
        })
    }

    override fun start() {
        // Both checks record status 14 and call callbackFail themselves, so start only has to stop
        // here.
        if (!checkParams()) return
        if (!checkNetwork()) return

        // The maps are cleared before any asynchronous step, because handleData only adds to them.
        topicDataMap.clear()
        emptyDataMap.clear()
        activeReviseIds.clear()

        // 点击提交时，删除带sourceId题目的笔迹数据
        mResourceBeanList.forEach {
            if (it.sourceId != null) {
                // Stored handwriting is looked up by the bean's sourceId, not its questionId, and
                // deleted only when rows exist.
                val data = HandwritingDaoImpl.readData(mStudentWorkId, it.sourceId)
                if (!data.isNullOrEmpty()) {
                    HandwritingDaoImpl.deleteList(data)
                }
            }
        }

        // The path is chosen only after AI init, because checkNext hands this continuation to the
        // helper.
        checkNext {
            if (optimize) {
                startNew()
            } else {
                startOld()
            }
        }
    }

    private fun checkNext(next: () -> Unit) {
        // Without AI the continuation runs synchronously, inside start.
        if (aiScoreStuSubmitHelper == null) {
            next()
            return
        }
        // With AI the continuation is passed into init, so nothing further happens unless the
        // helper calls next. The boolean tells the helper whether the submission is in mode 2.
        aiScoreStuSubmitHelper?.init(mResourceBeanList, mWokMode == 2, subjectId, next)
    }

    //region ----------------------------------------------------------------新版本 笔记本 使用------------------------------------------------------------------------------------
    private val handWriteBeanSubmitHelper by lazy {
        // Created on first access, which only happens on the optimize path: startNew, joinParams
        // and the success handler touch it only when optimize is true. workId falls back to an
        // empty string when null.
        HandWriteNewSubmitStuHelper.create(
            mStudentWorkId,
            workId.orEmpty()
        ).apply {
            bindCall(object : HandWriteNewSubmitStuHelper.Call {
                // With no AI helper the answer is false, so no handwriting image is uploaded for
                // any empty.
                override fun isUploadHwImage(bean: HandwritingBean, hwPath: String): Boolean {
                    // 由AI批改判断是否需要上传该空的笔迹图片
                    return aiScoreStuSubmitHelper?.isUploadHwImage(bean.questionId, bean.emptyIndex)
                        ?: false

                }
            })
        }
    }
    //endregion

    //region ----------------------------------------------------------------上传作业开始------------------------------------------------------------------------------------
    /**
     * 上传参数检查
     */
    private fun checkParams(): Boolean {
        // An empty work ID still records status 14, under that empty ID, before the failure is
        // reported.
        if (TextUtils.isEmpty(mStudentWorkId)) {
            if (mWokMode == 100) {
                SimilarQuestionManager.setDoSimilarWorkType(mStudentWorkId, 14)
            } else {
                CommonUtil.setCurrentDoWorkType(mStudentWorkId, 14)
            }
            mCallback?.callbackFail("出错了，请联系云舟老师（作业ID为空）")
            return false
        } else if (mResourceBeanList.isEmpty()) {
            if (mWokMode == 100) {
                SimilarQuestionManager.setDoSimilarWorkType(mStudentWorkId, 14)
            } else {
                CommonUtil.setCurrentDoWorkType(mStudentWorkId, 14)
            }
            LogManager.getInstance().write(mStudentWorkId, "V5 checkParams 题目信息为空")
            mCallback?.callbackFail("出错了，请联系云舟老师（题目信息为空）")
            return false
        }
        return true
    }

    private fun checkNetwork(): Boolean {
        // Offline mode is checked before connectivity, so an offline device reports the offline
        // message even while a network is connected.
        if (XhStuApplication.isOffline()) {
            if (mWokMode == 100) {
                SimilarQuestionManager.setDoSimilarWorkType(mStudentWorkId, 14)
            } else {
                CommonUtil.setCurrentDoWorkType(mStudentWorkId, 14)
            }
            LogManager.getInstance().write(mStudentWorkId, "V5 checkNetwork 离线模式不可上交")
            mCallback?.callbackFail("离线模式不可上交")
            return false
        }

        if (XhStuApplication.networkNotConnected()) {
            if (mWokMode == 100) {
                SimilarQuestionManager.setDoSimilarWorkType(mStudentWorkId, 14)
            } else {
                CommonUtil.setCurrentDoWorkType(mStudentWorkId, 14)
            }
            LogManager.getInstance().write(mStudentWorkId, "V5 checkNetwork 网络未连接")
            mCallback?.callbackFail("网络未连接")
            return false
        }
        return true
    }

    private fun startNew() {
        LogManager.getInstance().write(mStudentWorkId, "V5 新版本笔记，开始提交")
        // 上传新版本笔记
        handWriteBeanSubmitHelper.start(object : RequestCallback<HandWriteNewSubmitStuHelper.Result>() {
            // The AI helper receives the handwriting helper before photo answers are processed, so
            // it can use that helper's upload results.
            override fun onSuccess(t: HandWriteNewSubmitStuHelper.Result) {
                LogManager.getInstance().write(mStudentWorkId, "V5 新版本笔记上传成功")
                aiScoreStuSubmitHelper?.setUp(handWriteBeanSubmitHelper)
                uploadPhotoAnswer()
            }

            override fun onProgress(progress: Int, message: String) {
                // Progress from the handwriting upload is forwarded unchanged to the caller's
                // callback.
                mCallback?.callbackProgress(progress, message)
            }

            // A handwriting upload failure ends the chain: photo answers, AI scoring and the final
            // request are skipped.
            override fun onFail(code: Int, msg: String?, httpMsg: String?, tip: String?) {
                if (mWokMode == 100) {
                    SimilarQuestionManager.setDoSimilarWorkType(mStudentWorkId, 14)
                } else {
                    CommonUtil.setCurrentDoWorkType(mStudentWorkId, 14)
                }
                LogManager.getInstance().write(mStudentWorkId, "V5 新版本笔记上传失败 msg is：${msg}")
                mCallback?.callbackFail(code, msg, httpMsg, tip)
            }
        })
    }

    private fun startOld() {
        // Reset so every old-path attempt resolves the file again and uploads it again, instead of
        // reusing a URL from an earlier attempt.
        mPath = null
        mUrl = null
        getHwFilePath(mStudentWorkId, object : IDataCallback<String> {
            override fun onDataSuccess(t: String?) {
                LogManager.getInstance().write(mStudentWorkId, "V5 笔记文件处理成功了 onDataSuccess")
                // mPath was just cleared, so any non-null t is adopted and mUrl reset, forcing an
                // upload. A null t leaves both null, and uploadFile then skips straight to the
                // photo answers.
                if (!TextUtils.equals(mPath, t)) {
                    LogManager.getInstance()
                        .write(mStudentWorkId, "V5 mPath与t不相同，t需要赋值给mPath，mPath = $mPath , t = $t")
                    mPath = t
                    mUrl = null
                }
                uploadFile()
            }

            // A failure to resolve the file clears both fields, so no stale path or URL survives
            // into a later attempt.
            override fun onDataFailure(errMsg: String) {
                mPath = null
                mUrl = null
                LogManager.getInstance().write(mStudentWorkId, "V5 笔记文件处理失败了 onDataFailure：$errMsg ")
                if (mWokMode == 100) {
                    SimilarQuestionManager.setDoSimilarWorkType(mStudentWorkId, 14)
                } else {
                    CommonUtil.setCurrentDoWorkType(mStudentWorkId, 14)
                }
                mCallback?.callbackFail(errMsg)
            }
        })
    }

    /**
     * Loads the stored per-question and per-empty data into the maps and computes showSelfScore.
     * It runs from uploadPhotoAnswer on both paths, so all later parameter building sees the data
     * as it stood at that moment.
     */
    private fun handleData() {
        val topicDataList: List<ITopicData>? = getTopicData(mStudentWorkId)
        // When two entries share a key, the later one overwrites the earlier. A null list leaves
        // topicDataMap empty, and every topic then counts as zero time and not helped.
        topicDataList?.forEach { itemData ->
            topicDataMap[getKeyByTopic(itemData.studentWorkId, itemData.questionId)] = itemData
        }

        val stuNotMarkTopicIds = mutableSetOf<String?>()
        val emptyDataList: List<IEmptyData>? = getEmptyData(mStudentWorkId)
        val sb = StringBuilder(" V5 读取题目校对结果参数：\r\n")
        // Area codes 1, 2 and 3 are labelled stem, answer and correction area, and any other value
        // is logged as undefined. The label is used only for the log text.
        emptyDataList?.forEach { itemData ->
            val area = if (itemData.getArea() == 1) {
                "题干区"
            } else if (itemData.getArea() == 2) {
                "答题区"
            } else if (itemData.getArea() == 3) {
                "订正区"
            } else {
                "未定义的区域"
            }
            // The log shows emptyIndex plus one, so the empty at index 0 is written as the first.
            sb.append("题目：" + itemData.getQuestionId())
                .append("，第" + (itemData.getEmptyIndex() + 1) + "空")
                .append("，答题区域：" + area)
                .append("，校对结果：")
                .append("TchProof：【" + itemData.getTchProof() + "】")
                .append("，StuProof：【" + itemData.getStuProof() + "】")
                .append("\r\n")
            // The key includes the area, so the same empty in the answer area and in the
            // correction area gives two entries, for example w1_q7_0_2 and w1_q7_0_3.
            emptyDataMap[getKeyByEmpty(
                itemData.getStudentWorkId(),
                itemData.getQuestionId(),
                itemData.getEmptyIndex(),
                itemData.getArea()
            )] = itemData
            // Only areas 2 and 3 count, and isExistRevise must be exactly true; a null value is
            // ignored.
            if ((itemData.getArea() == 3 || itemData.getArea() == 2) && itemData.isExistRevise() == true) {
                activeReviseIds.add(itemData.getQuestionId())
            }
            // A single empty with a teacher proof of 0 anywhere in the work is enough to set
            // showSelfScore to false below.
            if (itemData.getTchProof() == 0) {
                stuNotMarkTopicIds.add(itemData.getQuestionId())
            }
        }
        // 存在老师校对结果为0的题目时，不显示自评分
        showSelfScore = stuNotMarkTopicIds.isEmpty()

        LogManager.getInstance().write(mStudentWorkId, sb.toString())
    }

    /**
     * Joins the work ID and question ID with an underscore; for example, w1 and q7 give w1_q7.
     */
    private fun getKeyByTopic(studentWorkId: String, questionId: String): String {
        return "${studentWorkId}_${questionId}"
    }

    /**
     * Four-part key matching the entries written in handleData. getResultJson and getTopicJson
     * must build it with the same area, or their lookups find no data.
     */
    private fun getKeyByEmpty(
        studentWorkId: String?,
        questionId: String?,
        emptyIndex: Int,
        area: Int,
    ): String {
        return "${studentWorkId}_${questionId}_${emptyIndex}_$area"
    }

    private fun uploadFile() {
        // Uploads only when a path exists and no URL is known yet; otherwise it goes straight on
        // to the photo answers.
        @Suppress("IfThenToSafeAccess")
        if (!mPath.isNullOrEmpty()) {
            if (mUrl.isNullOrEmpty()) {
                LogManager.getInstance().write(mStudentWorkId, "V5 作业文件准备上传 mPath is：$mPath")
                // The result of the single upload is kept only in mUrl, and joinParams sends it as
                // dataPackUrl.
                FileManager.uploadSingle(mPath)
                    .setSaveOfSuccess(false)
                    .setOnSuccessListener { url ->
                        mUrl = url
                        LogManager.getInstance().write(mStudentWorkId, "V5 作业文件上传成功 url is：$mUrl")
                        uploadPhotoAnswer()
                    }
                    .setOnFailedListener { msg ->
                        mUrl = null
                        if (mWokMode == 100) {
                            SimilarQuestionManager.setDoSimilarWorkType(mStudentWorkId, 14)
                        } else {
                            CommonUtil.setCurrentDoWorkType(mStudentWorkId, 14)
                        }
                        LogManager.getInstance()
                            .write(mStudentWorkId, "V5 作业文件上传失败 msg is：$msg")
                        mCallback?.callbackFail(msg)
                    }
                    .setOnProgressListener { progress, message ->
                        mCallback?.callbackProgress(progress, message)
                    }
                    .start()
            } else {
                LogManager.getInstance().write(mStudentWorkId, "V5 没有需要上传的作业文件")
                uploadPhotoAnswer()
            }
        } else {
            LogManager.getInstance().write(mStudentWorkId, "V5 没有需要上传的作业文件")
            uploadPhotoAnswer()
        }
    }

    /**
     * Both handwriting paths converge here. The maps are built first, because the AI helper and
     * the photo-answer manager both receive emptyDataMap.
     */
    private fun uploadPhotoAnswer() {
        handleData()
        // The AI helper gets the empty data before the photo upload and again after it, in
        // handleAi.
        aiScoreStuSubmitHelper?.setUpPhotoAnswerBefore(emptyDataMap)

        // The manager gets the current map and returns a map in onSuccess, which becomes the data
        // source for every later step.
        SubmitPhotoAnswerManager.checkAndUploadPhotoAnswer(mStudentWorkId,
            emptyDataMap,
            object : RequestCallback<Map<String, IEmptyData>>() {
                override fun onSuccess(t: Map<String, IEmptyData>) {
                    if (t != null) {
                        // The returned map replaces the local one, so getResultJson later reads
                        // whatever photo data the manager attached. A null result keeps the map
                        // built by handleData.
                        emptyDataMap = t as MutableMap<String, IEmptyData>
                    }
                    handleAi()
                }

                override fun onProgress(progress: Int, message: String) {
                    mCallback?.callbackProgress(progress, message)
                }

                override fun onFail(code: Int, msg: String?, httpMsg: String?, tip: String?) {
                    // mUrl is cleared here too, so a retry re-uploads the old-path handwriting
                    // file.
                    mUrl = null
                    if (mWokMode == 100) {
                        SimilarQuestionManager.setDoSimilarWorkType(mStudentWorkId, 14)
                    } else {
                        CommonUtil.setCurrentDoWorkType(mStudentWorkId, 14)
                    }
                    LogManager.getInstance()
                        .write(mStudentWorkId, "V5 作业拍照答题图片上传失败 msg is：$msg")
                    mCallback?.callbackFail(code, msg, httpMsg, tip)
                }
            })
    }

    /**
     * Runs the AI scoring step when enabled. Its result list is not read here; joinParams collects
     * AI output through getUploadJsonArray.
     */
    private fun handleAi() {
        // 未开通ai批改，直接上传
        if (aiScoreStuSubmitHelper == null) {
            startUploadDataToService()
            return
        }
        // Passes the map that came back from the photo upload, not the one built in handleData.
        aiScoreStuSubmitHelper?.setUpPhotoAnswerAfter(emptyDataMap)
        aiScoreStuSubmitHelper?.start(object : RequestCallback<List<AiScoreReq>>() {
            override fun onSuccess(t: List<AiScoreReq>) {
                startUploadDataToService()
            }

            override fun onProgress(progress: Int, message: String) {
                mCallback?.callbackProgress(progress, message)
            }

            override fun onFail(code: Int, msg: String?, httpMsg: String?, tip: String?) {
                // An AI failure also clears mUrl and ends the chain before any parameters are
                // built.
                mUrl = null
                if (mWokMode == 100) {
                    SimilarQuestionManager.setDoSimilarWorkType(mStudentWorkId, 14)
                } else {
                    CommonUtil.setCurrentDoWorkType(mStudentWorkId, 14)
                }
                LogManager.getInstance()
                    .write(mStudentWorkId, "V5 上传AI合并图片失败 msg is：$msg")
                mCallback?.callbackFail(code, msg, httpMsg, tip)
            }
        })
    }

    // 拼接参数后上传
    private fun startUploadDataToService() {
        // joinParams returns false only when building the final JSON object throws; failures in
        // the per-topic loop are not caught there.
        if (!joinParams()) {
            if (mWokMode == 100) {
                SimilarQuestionManager.setDoSimilarWorkType(mStudentWorkId, 14)
            } else {
                CommonUtil.setCurrentDoWorkType(mStudentWorkId, 14)
            }
            LogManager.getInstance().write(mStudentWorkId, "V5 作业上交参数错误，joinParams() 返回false")
            mCallback?.callbackFail("作业上交参数错误")
            return
        }
        // From here the upload may wait for the OCR proof page instead of being sent at once.
        checkUploadDataToService()
    }

    /**
     * Gives questionId_emptyIndex; for example, q7 and 0 give q7_0. It must match the key written
     * by getResultJson, or calc pairs a rule with no result.
     */
    private fun getKeyByCalc(questionId: String, emptyIndex: Int): String {
        return "${questionId}_${emptyIndex}"
    }

    /**
     * Same format as getKeyByCalc, so the recognised answer of an empty and its calc entry share
     * one key string.
     */
    private fun getKeyByObjective(questionId: String, emptyIndex: Int): String {
        return "${questionId}_${emptyIndex}"
    }

    /**
     * Builds uploadParams from every non-title resource bean. For each topic it derives a proof
     * state and a teacher-mark flag from per-empty result JSON, feeds rules and results into calc,
     * and reads the topic's score and total back from calc. The topic objects go into answerDTOSet
     * and the per-empty results into topicResultDTOList.
     */
    private fun joinParams(): Boolean {
        val answerArray = JSONArray()
        val topicResultsArray = JSONArray()
        val calc: ICalc = Calc()

        val questionIdSet = LinkedHashSet<String>()
        // Only beans that are not titles, have answers, are not systemType 10, and whose first
        // answer's inputType is not 3 are sent to the recognised-handwriting lookup.
        mResourceBeanList.filter {
            !it.isTitle && it.answers.isNotEmpty() && it.systemType != 10 && it.answers[0].inputType != 3
        }.forEach {
            questionIdSet.add(it.questionId)
        }

        val objectiveHwList = getObjectiveHw(mStudentWorkId, questionIdSet)
        var objectiveHwMap: MutableMap<String, String>? = null
        // objectiveHwMap stays null when nothing was recognised; getResultJson then writes no
        // result and the multiple-choice count gets a null answer.
        if (!objectiveHwList.isNullOrEmpty()) {
            objectiveHwMap = mutableMapOf()
            objectiveHwList.forEach {
                objectiveHwMap[getKeyByObjective(it.questionId, it.emptyIndex)] = it.content
            }
        }

        // Listen counts are looked up per topic with DBUtils' own key format, not with
        // getKeyByTopic; a missing count becomes an empty string.
        val keyByListenTimesMap = DBUtils.queryAllListenTimes(mStudentWorkId)
        var useTimeLong: Long = 0
        // Titles are skipped here as well, so they add neither time nor a topic entry.
        val validBeanList = mResourceBeanList.filter {
            !it.isTitle
        }
        validBeanList.forEach { topicBean ->
            val questionId = topicBean.questionId
            val systemType = topicBean.systemType
            val topicData = topicDataMap[getKeyByTopic(mStudentWorkId, questionId)]
            // Topics with no stored data add zero to the total time.
            useTimeLong += (topicData?.useTime ?: 0L)

            val keyByListenTimes = keyByListenTimesMap?.get(
                DBUtils.getKeyByTopic(
                    mStudentWorkId,
                    questionId
                )
            ) ?: ""

            //主观题分小题区域
            var answerIndexRelation: JSONObject? = null
            // Copies the bean's index-to-question-IDs map into a JSONObject, with each index key
            // turned into a string. A null or empty map leaves answerIndexRelation null.
            topicBean.indexQuestionIdsMap?.let {
                if (it.isNotEmpty()) {
                    answerIndexRelation = JSONObject()
                    val indexQuestionIdsMapIterator: Iterator<Map.Entry<Int, String>> =
                        it.entries.iterator()
                    while (indexQuestionIdsMapIterator.hasNext()) {
                        val indexQuestionIdsMapEntry = indexQuestionIdsMapIterator.next()
                        val answerIndex: String = indexQuestionIdsMapEntry.key.toString()
                        val questionIds: String = indexQuestionIdsMapEntry.value
                        answerIndexRelation?.put(answerIndex, questionIds)
                    }
                }
            }

            //求解 当前题目校对结果
            var topicProof = 0
            // Starts true and is cleared by any empty whose result JSON has an emendState other
            // than 2, which getResultJson writes only when the empty has a revision.
            var isTopicTeaMark = true //当前题各空的 emendState 是否都为2
            // When the topic was helped, every calc key of the topic is passed to putZeroKey
            // below.
            val isTeacherHelp = topicData?.isHelped ?: false

            // Type 1 scores only its first empty, type 10 folds all answers into one rule at empty
            // 0, and every other type scores each empty separately.
            when (systemType) {
                1 -> {
                    // More than one answer entry makes the topic a multiple-choice question, which
                    // needs a right-answer count in calc before its rule is added.
                    val licensedTimes = topicBean.getmQuestionAnswers()?.size ?: 0
                    if (licensedTimes > 1) {
                        val objective = objectiveHwMap?.get(getKeyByObjective(questionId, 0))
                        // errorRules are passed to the count only when the first answer's
                        // halfRules is 1; otherwise null is passed.
                        val errorRules = if (topicBean.getmQuestionAnswers()[0].halfRules == 1) {
                            topicBean.getmQuestionAnswers()[0].errorRules
                        } else {
                            null
                        }
                        //多选题设置答对个数
                        val count = AutoProofreadRule.autoProofreadMultiChoiceRightAnswerCount(
                            topicBean.getmQuestionAnswers(),
                            objective, errorRules
                        )
                        val keyByCalc = getKeyByCalc(questionId, 0)
                        calc.setMultipleChoiceRightAnswerCount(keyByCalc, count)
                    }
                    // Only the answer with index 0 is used. If none exists, the topic adds no
                    // result, keeps topicProof 0, and calc has no rule for it.
                    topicBean.getmQuestionAnswers()?.find { it.index == 0 }?.let {
                        //将 题目结果对象 写入数据模型
                        val topicResults = getResultJson(questionId, it.index, 2, calc, objectiveHwMap)
                        if (topicResults.optInt("emendState") != 2) {
                            isTopicTeaMark = false
                        }
                        // checkProof returns the teacher proof when it is non-zero, otherwise the
                        // student proof. A result of 0 leaves topicProof at 0, 1 maps to 1, and 2
                        // or 3 map to 2.
                        when (checkProof(topicResults)) {
                            0 -> {
                            }

                            1 -> {
                                topicProof = 1
                            }

                            2, 3 -> {
                                topicProof = 2
                            }
                        }
                        topicResultsArray.put(topicResults)
                        val questionId = it.questionId
                        val emptyIndex = it.index
                        val keyByCalc = getKeyByCalc(questionId, emptyIndex)
                        calc.addRule(keyByCalc, it)

                        // Stored in the result object after it has been added to the array; the
                        // array holds a reference, so the field still appears in the output.
                        topicResults.put("singleTotalScore", it.rightScore)
                        if (isTeacherHelp) calc.putZeroKey(keyByCalc)
                    }
                }

                10 -> {
                    // Sums the right, error, half and none scores of all answers into one rule.
                    // The last answer's halfRules, errorRules and checkScore win; for example,
                    // right scores 2 and 3 give a rule worth 5.
                    val rule = RuleBean()
                    topicBean.getmQuestionAnswers()?.forEach {
                        rule.plusRight(it.rightScore)
                        rule.plusError(it.errorScore)
                        rule.plusHalf(it.halfScore)
                        rule.plusNone(it.noneScore)
                        rule.halfRules = it.halfRules
                        rule.errorRules = it.errorRules
                        rule.checkScore = it.checkScore
                    }
                    // Only empty 0 of a type 10 topic gets a result, whatever the number of
                    // answers.
                    val topicResults = getResultJson(questionId, 0, 2, calc, objectiveHwMap).apply {
                        if (optInt("emendState") != 2) {
                            isTopicTeaMark = false
                        }
                    }

                    when (checkProof(topicResults)) {
                        0 -> {
                        }

                        1 -> {
                            topicProof = 1
                        }

                        2, 3 -> {
                            topicProof = 2
                        }
                    }
                    topicResultsArray.put(topicResults)
                    val keyByCalc = getKeyByCalc(questionId, 0)
                    calc.addRule(keyByCalc, rule)
                    topicResults.put("singleTotalScore", rule.rightScore)
                    if (isTeacherHelp) calc.putZeroKey(keyByCalc)
                }

                else -> {
                    // Records each empty whose proof is 2 or 3, together with whether its
                    // emendState is 2. Empties with proof 0 or 1 are not recorded.
                    val shortAnswerRuleMap = mutableMapOf<Int, Boolean>()
                    topicBean.getmQuestionAnswers()?.forEach {
                        val topicResults = getResultJson(questionId, it.index, 2, calc, objectiveHwMap)
                        val empTeamMark = topicResults.optInt("emendState") == 2
                        when (checkProof(topicResults)) {
                            0 -> {
                            }

                            1 -> {
                            }

                            2, 3 -> {
                                shortAnswerRuleMap[it.index] = empTeamMark
                            }
                        }
                        topicResultsArray.put(topicResults)
                        val questionId = it.questionId
                        val emptyIndex = it.index
                        val keyByCalc = getKeyByCalc(questionId, emptyIndex)
                        calc.addRule(keyByCalc, it)
                        topicResults.put("singleTotalScore", it.rightScore)
                        if (isTeacherHelp) calc.putZeroKey(keyByCalc)
                    }
                    // With no recorded empty the topic gets proof 1; otherwise proof 2, and it is
                    // teacher-marked only if every recorded empty had emendState 2. For example,
                    // flags true and false give isTopicTeaMark false. An empty answer list also
                    // ends up with proof 1.
                    if (shortAnswerRuleMap.isEmpty()) {
                        topicProof = 1
                    } else {
                        topicProof = 2
                        isTopicTeaMark = shortAnswerRuleMap.values.all { it }
                    }
                }
            }

            val topicType = topicBean.systemType
            val topicNumber: String = topicBean.number
            // Index 0 of the returned array is read as the score and index 1 as the total, each
            // converted to a Long by Convert.format.
            val singleCalcScore = calc.getScore(questionId)
            val singleTotalScore: Long = Convert.format(singleCalcScore[1])
            val singleScore: Long = Convert.format(singleCalcScore[0])

            val topicJson = getTopicJson(
                questionId,
                keyByListenTimes,
                answerIndexRelation,
                topicData,
                topicType,
                topicNumber,
                singleScore,
                singleTotalScore,
                isTopicTeaMark,
                topicProof
            )
            // One topic object per non-title bean, in list order.
            answerArray.put(topicJson)
        }

        try {
            val jsonObject = JSONObject()
            jsonObject.put("studentWorkId", mStudentWorkId)
            jsonObject.put("userId", mUserId)
            // The optimize path sends the new helper's version tag and content list, and only when
            // getCanUseResult returns non-null; the old path sends the single uploaded URL, which
            // may be null.
            if (optimize) {
                jsonObject.put("optimize", true)
                val result = handWriteBeanSubmitHelper.getCanUseResult()
                if (result != null) {
                    jsonObject.put("dataPackUrl", result.versionTag)
                    jsonObject.put("dataPackContentList", result.getUploadJsonArray())
                }
            } else {
                jsonObject.put("dataPackUrl", mUrl)
            }

            // Integer division of the summed topic times; for example, 125400 becomes 125.
            jsonObject.put("costTime", useTimeLong / 1000)
            // Modes other than 2, 99 and 100 always send the calc total as selfScore. Mode 100
            // sends the local ID and the similar-question and exam IDs instead. Modes 2 and 99
            // send selfScore only when showSelfScore is true, otherwise scoreForm 1.
            if (mWokMode != 2 && mWokMode != 99) {
                if (mWokMode != 100) {
                    jsonObject.put("selfScore", calc.start())
                } else {
                    jsonObject.put("localId", mLocalId)
                    jsonObject.put("questionId", similarQuestionId)
                    jsonObject.put("studentExamId", studentExamId)
                }
            } else {
                if (showSelfScore) {
                    jsonObject.put("selfScore", calc.start())
                } else {
                    jsonObject.put("scoreForm", 1)
                }
            }
            // correctionAuto is sent only when it equals 1; getTopicJson then also adds a
            // per-topic doneStatus.
            if (1 == correctionAuto) {
                jsonObject.put("correctionAuto", correctionAuto)
            }
            jsonObject.put("answerDTOSet", answerArray)
            jsonObject.put("topicResultDTOList", topicResultsArray)
            // 处理AI 上传数据
            val uploadJsonArray = aiScoreStuSubmitHelper?.getUploadJsonArray()
            if (uploadJsonArray != null) {
                jsonObject.put("aiScoreDTOList", uploadJsonArray)
            }
            uploadParams = jsonObject.toString()

            LogUtils.d(SubmitDataModelV5::class.java, "参数封装成功")
            return true
        } catch (e: Exception) {
            // Cleared on failure, so a stale body from an earlier attempt cannot be sent.
            uploadParams = null
            LogUtils.e(SubmitDataModelV5::class.java, e)
            return false
        }
    }

    /**
     * A missing key counts as 0 through optInt. For example, proof 2 with selfProof 1 gives 2, and
     * proof 0 with selfProof 1 gives 1.
     */
    private fun checkProof(jsonObject: JSONObject): Int {
        //当前试题阅卷情况
        val selfProof = jsonObject.optInt("selfProof")
        val proof = jsonObject.optInt("proof")

        if (proof != 0) return proof  //有教师数据，以教师为准

        return selfProof
    }

    /**
     * 上传参数拼接
     */
    private fun getTopicJson(
        topicId: String,
        listenTime: String?,
        answerIndexRelation: JSONObject?,
        topicData: ITopicData?,
        topicType: Int,
        topicNumber: String,
        singleScore: Long,
        singleTotalScore: Long,
        isTopicTeaMark: Boolean,
        topicProof: Int,
    ): JSONObject {
        val topicJson = JSONObject()
        topicJson.put("topicId", topicId) //题目id

        // Topics with no stored data are reported as not helped and with a time of 0.
        val isHelped: Boolean = topicData?.isHelped ?: false
        topicJson.put("helped", isHelped) //辅导标识

        // topicProof 1 gives state 0; proof 0 or 2 gives 2 when teacher-marked, otherwise 1. For
        // example, proof 2 with isTopicTeaMark false gives 1.
        var emendState = if (topicProof == 1) {
            0
        } else {
            if (isTopicTeaMark) 2 else 1
        }
        topicJson.put("emendState", emendState) //校对状态


        // org.json's put removes the key when the value is null, so topics without a split map
        // send no minQuestionSplit.
        topicJson.put("minQuestionSplit", answerIndexRelation) //小题映射关系，主观题分小题区域

        topicJson.put("listenTime", if (listenTime.isNullOrEmpty()) "" else listenTime) //听力次数

        val singleCostTime: Long = topicData?.useTime ?: 0
        topicJson.put("singleCostTime", singleCostTime) //单题耗时

        topicJson.put("singleScore", singleScore)  //单题得分

        topicJson.put("singleTotalScore", singleTotalScore) //单题总分

        topicJson.put("topicType", topicType) //题型

        topicJson.put("topicNumber", topicNumber) //题目编号

        // doneStatus is taken from empty 0 of the answer area only: 1 when that empty reports work
        // done, otherwise 2, and also 2 when no data exists.
        if (1 == correctionAuto) {
            val keyByEmpty = getKeyByEmpty(mStudentWorkId, topicId, 0, 2)
            val iEmptyData = emptyDataMap.get(keyByEmpty)
            val doingJson = if (iEmptyData?.isExistDoing() == true) 1 else 2
            topicJson.put("doneStatus", doingJson)
        }
        return topicJson
    }

    /**
     * 生成单空的校对结果参数，并将校对结果写入计算器
     */
    private fun getResultJson(
        questionId: String,
        emptyIndex: Int,
        area: Int,
        calc: ICalc?,
        objectiveHwMap: MutableMap<String, String>?,
    ): JSONObject {
        // Builds the result JSON for one empty. It also records the teacher and student proofs in
        // calc under the questionId_emptyIndex key, which is the key the caller then pairs with a
        // rule.
        val topicResultsObject = JSONObject()
        topicResultsObject.put("topicId", questionId) //题目id
        // Area 2, the only area passed in this code, sends a 1-based number, so empty 0 becomes
        // topicNo 1.
        topicResultsObject.put("topicNo", if (area == 2) emptyIndex + 1 else emptyIndex) //id下的题目小空序号
        // The lookup uses the map that came back from the photo upload, keyed with this work's ID.
        val data = emptyDataMap[getKeyByEmpty(mStudentWorkId, questionId, emptyIndex, area)]

        val existRevise = data?.isExistRevise()

        // An empty with no stored data gets both proofs set to 2, which checkProof then reports as
        // 2.
        val tchProof = data?.getTchProof() ?: 2     //校对结果
        val stuProof = data?.getStuProof() ?: 2     //校对结果
        topicResultsObject.put("proof", tchProof)
        topicResultsObject.put("selfProof", stuProof)
        topicResultsObject.put("showImage", if (data == null) 0 else if (data.isShowImage() == true) 1 else 0) //是否显示答案图片
        // When nothing was recognised for this empty, the value is null and org.json leaves the
        // key out.
        topicResultsObject.put("result", objectiveHwMap?.get(getKeyByObjective(questionId, emptyIndex))) //识别后结果
        topicResultsObject.put("doneStatus", if (data?.isExistDoing() == true) 1 else 2) //完成状态

        //答案图片位置和缩放比例
        data?.getAnswerImgLeftMargin()?.let { topicResultsObject.put("answerImgLeftMargin", it) }
        data?.getAnswerImgTopMargin()?.let { topicResultsObject.put("answerImgTopMargin", it) }
        data?.getAnswerImgScale()?.let { topicResultsObject.put("answerImgScale", it) }
        // The photo answer object is converted with toJSONArrayExt before it is added.
        data?.getPhotoStuReply()?.let { topicResultsObject.put("photoStuReply", it.toJSONArrayExt()) } //拍照答题图片对象
        topicResultsObject.put("selfEmend", existRevise ?: false)
        // emendState is written only when a revision exists. Otherwise the key is absent, and the
        // caller's optInt reads 0, which counts as not teacher-marked.
        if (existRevise == true) {
            topicResultsObject.put("emendState", 2)
        }
        if (calc != null) {
            val keyByCalc = getKeyByCalc(questionId, emptyIndex)
            // The result carries a null first argument together with the teacher proof and the
            // student proof.
            calc.putResult(keyByCalc, CalcResultBean(null, tchProof, stuProof))
        }
        return topicResultsObject
    }

    /**
     * Public way to resend a prepared body: it skips checks, uploads, AI scoring and the OCR
     * detour, and sends params as given.
     */
    fun upload(params: String) {
        this.uploadParams = params
        uploadDataToService()
    }

    /**
     * Upload happens at once unless AI is enabled, a Call host exists and parameters were built;
     * only then can the OCR proof page step in.
     */
    private fun checkUploadDataToService() {
        val helper = aiScoreStuSubmitHelper
        val uploadParamsTemp = uploadParams
        if (helper == null || mCall == null || uploadParamsTemp.isNullOrEmpty()) {
            uploadDataToService()
            return
        } else {
            // checkToOCRProof returns true when it takes the detour. The upload then waits until
            // the host calls next, which binds the proof data, rewrites aiScoreDTOList from the
            // snapshot and uploads.
            val toOCRProof =
                helper.checkToOCRProof { workKey, result ->
                    LogManager.getInstance()
                        .write(mStudentWorkId, "V5 作业上传参数，需要跳转到OCR自校对界面")
                    mCall.goOCRRProofPage(
                        workKey,
                        result
                    ) {
                        helper.bindOCRProofData()
                        changeAiScoreDTOList(helper, uploadParamsTemp)
                        uploadDataToService()
                    }
                }
            // Without the detour, AI data is still refreshed when canOCRProof is true, before the
            // upload.
            if (!toOCRProof) {
                if (helper.canOCRProof) {
                    changeAiScoreDTOList(helper, uploadParamsTemp)
                }
                uploadDataToService()
            }
            return
        }
    }

    /**
     * Replaces aiScoreDTOList in the snapshot taken before the detour, then stores the result.
     * runCatching swallows a parse error, which leaves uploadParams as it was.
     */
    private fun changeAiScoreDTOList(
        helper: AiScoreStuSubmitHelper,
        uploadParamsTemp: String,
    ) {

        runCatching {
            val jsonObject = JSONObject(uploadParamsTemp)

            val uploadJsonArray = helper.getUploadJsonArray()
            if (uploadJsonArray != null) {
                jsonObject.put("aiScoreDTOList", uploadJsonArray)
            }
            LogManager.getInstance().write(mStudentWorkId,
                "V5 作业上传参数，OCR自校对完成")
            uploadParams = jsonObject.toString()
        }
    }

    private fun uploadDataToService() {
        LogManager.getInstance().write(mStudentWorkId,
            "V5 作业上传参数，uploadParams is： $uploadParams")
        // Catches an empty body from either upload or checkUploadDataToService and reports the
        // same generic parameter error.
        if (uploadParams.isNullOrEmpty()) {
            if (mWokMode == 100) {
                SimilarQuestionManager.setDoSimilarWorkType(mStudentWorkId, 14)
            } else {
                CommonUtil.setCurrentDoWorkType(mStudentWorkId, 14)
            }
            mCallback?.callbackFail("作业上交参数错误")
            return
        }

        val httpRequestMethod: HttpRequestMethod
        val url: String
        // Mode 100 posts to a path containing the user ID, mode 2 posts to the exam endpoint, and
        // every other mode uses PUT.
        when (mWokMode) {
            100 -> {
                httpRequestMethod = HttpRequestMethod.POST
                url = String.format("/api/v1/question/students/%s/recommend/submit", mUserId)
            }

            2 -> {
                httpRequestMethod = HttpRequestMethod.POST
                url = "/api/v5/pub/s/studentExams"
            }

            else -> {
                httpRequestMethod = HttpRequestMethod.PUT
                url = "/api/v4/pub/s/studentWorks"
            }
        }

        Log.v("aaaaaaaaaa", uploadParams ?: "")
        getRequest(httpRequestMethod, url).setParams(uploadParams).call(object : HttpCallbackImpl<String>() {
                override fun onSuccess(data: String?) {
                    LogManager.getInstance()
                        .write(mStudentWorkId, "V5 上传作业成功，返回值\t$data")
                    // 删除识别的OCR结果
                    DoWorkAiOCRProofHelper.deleteOCRProofResult(mStudentWorkId)

                    // Mode 100 only records status 15 and, on the optimize path, deletes the
                    // helper's files. The notice removal and stored-data deletion below run only
                    // for the other modes.
                    if (mWokMode == 100) {
                        SimilarQuestionManager.setDoSimilarWorkType(mStudentWorkId, 15)
                        if (optimize) {
                            handWriteBeanSubmitHelper.deleteAllFileOnIO()
                        }
                    } else {
                        LogManager.getInstance()
                            .write(mStudentWorkId, "V5 上传作业成功，setCurrentDoWorkTypeAndShowScore")
                        // The status update also gets showSelfScore, as computed in handleData.
                        CommonUtil.setCurrentDoWorkTypeAndShowScore(mStudentWorkId,
                            15,
                            showSelfScore)
                        LogManager.getInstance()
                            .write(mStudentWorkId, "V5 上传作业成功，removeWorkNoticeForWork")
                        WorkNoticeUtil.removeWorkNoticeForWork()

                        val studentWorkIds: MutableSet<String> = LinkedHashSet()
                        studentWorkIds.add(mStudentWorkId)
                        LogManager.getInstance()
                            .write(mStudentWorkId, "V5 上传作业成功，deleteData")

                        // The third argument is true only on the old path. On the optimize path
                        // the helper's own cleanup runs next.
                        ApiWidgetQuestion.getInstance().stuDataService
                            .deleteData(studentWorkIds, null, !optimize)
                        if (optimize) {
                            LogManager.getInstance()
                                .write(mStudentWorkId, "V5 上传作业成功，执行新版本删除操作")
                            HandWriteNewLoadStuHelper.handleHelperSuccessAfter(
                                handWriteBeanSubmitHelper
                            )
                        }
                    }
                    LogManager.getInstance()
                        .write(mStudentWorkId, "V5 上传作业成功，通知界面成功")
                    // The caller is notified only after every cleanup call above has been made.
                    mCallback?.callbackSuccess(data)
                }

                override fun onFailure(code: Int, httpMsg: String?, msg: String?) {
                    LogManager.getInstance().write(mStudentWorkId,
                        "V5 上传作业失败，返回值\tcode[$code]\tmsg[$msg]\tuploadInfo[$httpMsg]")
                    if (mWokMode == 100) {
                        SimilarQuestionManager.setDoSimilarWorkType(mStudentWorkId, 14)
                    } else {
                        CommonUtil.setCurrentDoWorkType(mStudentWorkId, 14)
                    }
                    // The caller always receives the fixed submission-failed text as the tip,
                    // whatever the server returned.
                    mCallback?.callbackFail(code, msg, httpMsg, "作业上交失败")
                }
            })
    }
    //endregion


    //region ----------------------------------------------------------------获取学生答题数据------------------------------------------------------------------------------------
    // 获取作答数据
    fun getEmptyData(studentWorkId: String): List<IEmptyData>? {
        // Per-empty answer data; handleData turns it into emptyDataMap entries.
        return ApiWidgetQuestion.getInstance().stuDataService.getEmptyData(studentWorkId)
    }

    // 获取耗时信息
    fun getTopicData(studentWorkId: String): List<ITopicData>? {
        // Per-question data, including time spent and the helped flag, read by handleData.
        return ApiWidgetQuestion.getInstance().stuDataService.getTopicData(studentWorkId)
    }

    // 获取笔记文件路径
    fun getHwFilePath(studentWorkId: String, callback: IDataCallback<String>) {
        // Resolves the handwriting file path through a callback, which startOld uses to continue
        // the chain.
        ApiWidgetQuestion.getInstance().stuDataService.getHandwritingFilePath(studentWorkId, callback)
    }

    // 获取客观题识别结果
    fun getObjectiveHw(
        studentWorkId: String,
        objectiveQuestionIds: Set<String>,
    ): List<IHandwriting>? {
        // Returns recognised handwriting only for the given question IDs; joinParams keys the
        // result by question and empty index.
        return ApiWidgetQuestion.getInstance().stuDataService.getHandwritingByStuDoing(studentWorkId,
            objectiveQuestionIds)
    }
    //endregion
}
