/*
 * Submits one student work (v4) to the server as a chain of asynchronous steps, each of which
 * starts the next from its success callback. start checks the ids, the question list and the
 * network. It then uploads the notes, through HandWriteNewSubmitStuHelper when optimize is set, or
 * else as a single handwriting file whose url lands in mUrl. Both branches meet in
 * uploadPhotoAnswer, which fills the topic and blank maps, uploads photo answers, builds the JSON
 * body with a Calc score in joinParams, and sends it in uploadDataToService. Any failing step sets
 * the work type to 14, logs, calls callbackFail and stops the chain.
 */
package com.xh.acldstu.module.work.v4.model.impl

import android.text.TextUtils
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.score.Convert
import com.xh.acldstu.common.file.FileManager
import com.xh.acldstu.helper.HandWriteNewLoadStuHelper
import com.xh.acldstu.helper.HandWriteNewSubmitStuHelper
import com.xh.acldstu.manager.SubmitPhotoAnswerManager
import com.xh.acldstu.module.XhStuApplication
import com.xh.acldstu.module.homework.solve.ResourceBean
import com.xh.acldstu.module.minefragment.utils.WorkNoticeUtil
import com.xh.acldstu.module.work.utils.DBUtils
import com.xh.acldstu.module.work.v4.bean.CalcResultBean
import com.xh.acldstu.module.work.v4.bean.RuleBean
import com.xh.acldstu.module.work.v4.model.ISubmitDataModelV4
import com.xh.acldstu.utils.CommonUtil
import com.pribelio.component.base.IDataCallback
import com.pribelio.component.base.LibBaseRequestModel
import com.pribelio.component.base.bean.toJSONArrayExt
import com.pribelio.component.base.log.LogManager
import com.pribelio.component.base.utils.LogUtils
import com.pribelio.http.HttpRequestMethod
import com.pribelio.http.impl.HttpCallbackImpl
import com.pribelio.lib.score_calc.Calc
import com.pribelio.lib.score_calc.ICalc
import com.pribelio.widget.question.api.ApiWidgetQuestion
import com.pribelio.widget.question.api.IEmptyData
import com.pribelio.widget.question.api.IHandwriting
import com.pribelio.widget.question.api.ITopicData
import com.pribelio.widget.question.bean.HandwritingBean
import com.pribelio.widget.question.factory.AutoProofreadRule
import org.json.JSONArray
import org.json.JSONObject

/**
 * <b> 做作业时，提交答案   v4 </b>
 *
 */
open class SubmitDataModelV4 constructor(
    studentWorkId: String,
    userId: String,
    wokMode: Int,
    resourceBeanList: List<ResourceBean>,
    callback: RequestCallback<String?>?,
    /**
     *
     * 此作业的作业id，新笔记的上传逻辑需要使用
     */
    private val workId: String?,
    private val optimize: Boolean //是否用新方案上传笔记
) : LibBaseRequestModel(), ISubmitDataModelV4 {

    private val mStudentWorkId: String = studentWorkId

    private val mUserId: String = userId

    private val mWokMode: Int = wokMode

    private val mResourceBeanList: List<ResourceBean> = resourceBeanList

    private val mCallback: RequestCallback<String?>? = callback

    /**
     * Keyed by getKeyByTopic, for example "sw1_q7". handleData fills it, and joinParams reads it
     * for use time and the helped flag.
     */
    private val topicDataMap: MutableMap<String, ITopicData> = mutableMapOf()

    /**
     * Keyed by getKeyByEmpty as work_question_index_area. It is a var because uploadPhotoAnswer
     * replaces the whole map with the photo upload result before joinParams and getResultJson read
     * it.
     */
    private var emptyDataMap: MutableMap<String, IEmptyData> = mutableMapOf()

    /**
     * Holds question ids that have an area 3 blank whose isExistRevise is true. getTopicJson
     * reports these with emendState 2.
     */
    private val activeReviseIds = mutableSetOf<String?>()

    /**
     * 是否显示分数
     */
    private var showSelfScore = false

    /**
     * 上传的参数
     */
    private var uploadParams: String? = null

    /**
     * 新的笔记处理类
     */
    private val handWriteBeanSubmitHelper: HandWriteNewSubmitStuHelper by lazy {
        // Built on first use, which happens only on code paths guarded by optimize. A null workId
        // becomes the empty string.
        HandWriteNewSubmitStuHelper.create(studentWorkId, workId ?: "")
    }

    /**
     * Each check reports its own failure to the callback, so start only needs to stop when one
     * returns false.
     */
    override fun start() {
        if (!checkParams())
            return
        if (!checkNetwork())
            return
        readData()
    }

    /**
     * 检查上传参数
     */
    private fun checkParams(): Boolean {
        // The failure state is recorded under the same empty id that failed the check.
        if (TextUtils.isEmpty(mStudentWorkId)) {
            CommonUtil.setCurrentDoWorkType(mStudentWorkId, 14)
            mCallback?.callbackFail("出错了，请联系明远老师（作业ID为空）")
            return false
        }
        // A work with no question entries cannot build any answer JSON, so it is rejected before
        // any upload begins.
        if (mResourceBeanList.isEmpty()) {
            CommonUtil.setCurrentDoWorkType(mStudentWorkId, 14)
            LogManager.getInstance().write(mStudentWorkId, "V4 checkParams 题目信息为空")
            mCallback?.callbackFail("出错了，请联系明远老师（题目信息为空）")
            return false
        }
        return true
    }

    /**
     * 检查网络
     */
    private fun checkNetwork(): Boolean {
        // Offline mode is checked before connectivity, so an offline device reports offline even
        // when it has no connection.
        if (XhStuApplication.isOffline()) {
            CommonUtil.setCurrentDoWorkType(mStudentWorkId, 14)
            LogManager.getInstance().write(mStudentWorkId, "V4 checkNetwork 离线模式不可上交")
            mCallback?.callbackFail("离线模式不可上交")
            return false
        }
        if (XhStuApplication.networkNotConnected()) {
            CommonUtil.setCurrentDoWorkType(mStudentWorkId, 14)
            LogManager.getInstance().write(mStudentWorkId, "V4 checkNetwork 网络未连接")
            mCallback?.callbackFail("网络未连接")
            return false
        }
        return true
    }

    /**
     * 读取笔记的数据
     */
    private fun readData() {
        // Clearing first keeps entries from an earlier start call out of this submission.
        topicDataMap.clear()
        emptyDataMap.clear()
        activeReviseIds.clear()
        if (optimize) {
            startNew()
        } else {
            startOld()
        }
    }

    /**
     * 新版本处理笔记
     */
    private fun startNew() {
        // The helper's result is not read here. joinParams later fetches it through
        // getCanUseResult. Progress is forwarded unchanged.
        handWriteBeanSubmitHelper.start(object : RequestCallback<HandWriteNewSubmitStuHelper.Result>() {

            override fun onSuccess(result: HandWriteNewSubmitStuHelper.Result) {
                LogManager.getInstance().write(mStudentWorkId, "V4 新版本笔记上传成功")
                uploadPhotoAnswer()
            }

            override fun onProgress(progress: Int, message: String) {
                mCallback?.callbackProgress(progress, message)
            }

            override fun onFail(code: Int, msg: String?, httpMsg: String?, tip: String?) {
                CommonUtil.setCurrentDoWorkType(mStudentWorkId, 14)
                LogManager.getInstance().write(mStudentWorkId, "V4 新版本笔记上传失败 msg is：$msg")
                mCallback?.callbackFail(code, msg, httpMsg, tip)
            }
        })
    }

    /**
     * 以前的版本逻辑 上传笔记
     */
    private fun startOld() {
        // Reset before the path lookup so that a failed lookup never leaves an earlier file or url
        // in place.
        mPath = null
        mUrl = null
        getHwFilePath(mStudentWorkId, object : IDataCallback<String> {
            override fun onDataSuccess(t: String?) {
                LogManager.getInstance()
                    .write(
                        mStudentWorkId,
                        "V4 笔记文件处理成功了 onDataSuccess"
                    )
                // A different path also clears mUrl, so uploadFile uploads the new file instead of
                // reusing a url that belongs to another file.
                if (!TextUtils.equals(mPath, t)) {
                    LogManager.getInstance()
                        .write(mStudentWorkId, "V4 mPath与t不相同，t需要赋值给mPath，mPath = $mPath , t = $t")
                    mPath = t
                    mUrl = null
                }
                uploadFile()
            }

            // On failure both fields are cleared, and the chain ends without uploading anything.
            override fun onDataFailure(errMsg: String) {
                mPath = null
                mUrl = null
                LogManager.getInstance().write(mStudentWorkId, "V4 笔记文件处理失败了 onDataFailure：$errMsg ")
                CommonUtil.setCurrentDoWorkType(mStudentWorkId, 14)
                mCallback?.callbackFail(errMsg)
            }
        })
    }

    /**
     * 处理数据
     */
    private fun handleData() {
        // Later entries with the same work and question id overwrite earlier ones.
        getTopicData(mStudentWorkId)?.forEach { data ->
            topicDataMap[getKeyByTopic(data.studentWorkId, data.questionId)] = data
        }
        // Question ids that have at least one blank with TchProof 0. Only whether the set is empty
        // matters.
        val zeroIds = mutableSetOf<String?>()

        val emptyData = getEmptyData(mStudentWorkId)

        val sb = StringBuilder(" V4 读取题目校对结果参数：\r\n")
        emptyData?.forEach { data ->
            val area = when (data.getArea()) {
                1 -> "题干区"
                2 -> "答题区"
                3 -> "订正区"
                else -> "未定义的区域"
            }
            sb.append("题目：${data.getQuestionId()}")
            // The log shows the blank index as 1-based, so emptyIndex 0 appears as blank 1.
            sb.append("，第${data.getEmptyIndex() + 1}空")
            sb.append("，答题区域：$area")
            sb.append("，校对结果：")
            sb.append("TchProof：【${data.getTchProof()}】")
            sb.append("，StuProof：【${data.getStuProof()}】")
            sb.append("\r\n")
            // Area is part of the key, so the same blank index can have separate entries for the
            // answer area and the correction area.
            emptyDataMap[getKeyByEmpty(
                data.getStudentWorkId(),
                data.getQuestionId(),
                data.getEmptyIndex(),
                data.getArea()
            )] = data

            // Comparing with true treats a null isExistRevise as false.
            if (data.getArea() == 3 && data.isExistRevise() == true) {
                activeReviseIds.add(data.getQuestionId())
            }

            if (data.getTchProof() == 0) {
                zeroIds.add(data.getQuestionId())
            }
        }

        // For example, if any one blank in any question has TchProof 0, the set is non-empty and
        // showSelfScore becomes false for the whole work.
        showSelfScore = zeroIds.isEmpty()

        LogManager.getInstance().write(mStudentWorkId, sb.toString())
    }

    /**
     * TopicData 的key
     */
    private fun getKeyByTopic(studentWorkId: String, questionId: String) =
        "${studentWorkId}_$questionId"

    /**
     * EmptyData 的key
     */
    private fun getKeyByEmpty(
        studentWorkId: String?,
        questionId: String?,
        emptyIndex: Int,
        area: Int
    ) =
        "${studentWorkId}_${questionId}_${emptyIndex}_$area"

    /**
     * 文件的路径
     */
    private var mPath: String? = null

    /**
     * 文件上传后的路径
     */
    private var mUrl: String? = null

    /**
     * 上传作业文件
     */
    private fun uploadFile() {
        // With no handwriting file there is nothing to upload, so the chain goes straight to photo
        // answers and dataPackUrl stays empty.
        if (mPath.isNullOrEmpty()) {
            LogManager.getInstance().write(mStudentWorkId, "V4 没有需要上传的作业文件")
            uploadPhotoAnswer()
            return
        }
        // The file is uploaded only when no url is held yet. On success the url is stored in mUrl,
        // which joinParams sends as dataPackUrl.
        if (mUrl.isNullOrEmpty()) {
            LogManager.getInstance().write(mStudentWorkId, "V4 作业文件准备上传 mPath is：$mPath")
            FileManager.uploadSingle(mPath!!)
                .setSaveOfSuccess(false)
                .setOnSuccessListener { url ->
                    mUrl = url
                    LogManager.getInstance().write(mStudentWorkId, "V4 作业文件上传成功 url is：$mUrl")
                    uploadPhotoAnswer()
                }.setOnFailedListener { msg ->
                    mUrl = null
                    CommonUtil.setCurrentDoWorkType(mStudentWorkId, 14)
                    LogManager.getInstance().write(mStudentWorkId, "V4 作业文件上传失败 msg is：$msg")
                    mCallback?.callbackFail(msg)
                }.setOnProgressListener { progress, message ->
                    mCallback?.callbackProgress(progress, message)
                }.start()
        } else {
            // A url is already present for this path, so the upload is skipped and that url is
            // reused.
            LogManager.getInstance().write(mStudentWorkId, "V4 没有需要上传的作业文件")
            uploadPhotoAnswer()
        }
    }

    /**
     * 上传拍照答题
     */
    private fun uploadPhotoAnswer() {
        // Both note branches pass through here, so the topic and blank maps are always rebuilt
        // right before the photo upload reads emptyDataMap.
        handleData()
        SubmitPhotoAnswerManager.checkAndUploadPhotoAnswer(
            mStudentWorkId,
            emptyDataMap,
            object : RequestCallback<Map<String, IEmptyData>>() {
                override fun onSuccess(result: Map<String, IEmptyData>) {
                    // joinParams must run after this so it reads the updated photo data.
                    emptyDataMap = result as MutableMap<String, IEmptyData>
                    LogManager.getInstance()
                        .write(mStudentWorkId, "V4 作业拍照答题图片上传成功")
                    // A false return means building the JSON threw, and uploadParams is null in
                    // that case.
                    if (!joinParams()) {
                        CommonUtil.setCurrentDoWorkType(mStudentWorkId, 14)
                        LogManager.getInstance()
                            .write(mStudentWorkId, "V4 作业上交参数错误，joinParams() 返回false")
                        mCallback?.callbackFail("作业上交参数错误")
                        return
                    }
                    uploadDataToService()
                }

                override fun onProgress(progress: Int, message: String) {
                    mCallback?.callbackProgress(progress, message)
                }

                override fun onFail(code: Int, msg: String?, httpMsg: String?, tip: String?) {
                    // Clearing mUrl means a later run uploads the handwriting file again instead
                    // of reusing the old url.
                    mUrl = null
                    CommonUtil.setCurrentDoWorkType(mStudentWorkId, 14)
                    LogManager.getInstance().write(
                        mStudentWorkId,
                        "V4 作业拍照答题图片上传失败 msg is：$msg"
                    )
                    mCallback?.callbackFail(code, msg, httpMsg, tip)
                }
            }
        )
    }

    /**
     * Calc key, such as "q7_0" for blank 0 of q7. getResultJson, addRule and putZeroKey must all
     * use this same form.
     */
    private fun getKeyByCalc(questionId: String, emptyIndex: Int) =
        "${questionId}_$emptyIndex"

    /**
     * Has the same form as the Calc key. It indexes the handwriting contents read in joinParams.
     */
    private fun getKeyByObjective(questionId: String, emptyIndex: Int) =
        "${questionId}_${emptyIndex}"


    /**
     * 封装参数
     */
    private fun joinParams(): Boolean {
        // topicResultDTOList gets one object per question and is sent as answerDTOSet.
        // resultDTOList gets one object per blank and is sent as topicResultDTOList. The names are
        // crossed relative to the JSON keys.
        val topicResultDTOList = JSONArray()
        val resultDTOList = JSONArray()
        val calc = Calc()
        val questionIds = mutableSetOf<String>()

        // Handwriting is looked up only for questions that are not titles, have answers, are not
        // systemType 10, and whose first answer's inputType is not 3.
        mResourceBeanList.filter { bean ->
            !(bean.isTitle || bean.answers.isEmpty() || bean.systemType == 10 || bean.answers[0].inputType == 3)
        }.forEach { resourceBean ->
            questionIds.add(resourceBean.questionId)
        }

        // Maps "question_index" to handwritten content. An empty lookup result is turned into
        // null, so every later get returns null.
        var objectiveAnswerMap: MutableMap<String, String>? =
            getObjectiveHw(mStudentWorkId, questionIds)?.let { objectives ->
                if (objectives.isEmpty()) {
                    null
                } else {
                    val m = mutableMapOf<String, String>()
                    objectives.forEach {
                        val i = getKeyByObjective(it.questionId, it.emptyIndex)
                        m[i] = it.content
                        LogManager.getInstance().write(
                            mStudentWorkId,
                            "V4 答题内容=======-->${i},content--->${it.content}${if (it is HandwritingBean) ",id:${it.id}" else ""}"
                        )
                    }
                    m
                }
            };

        val timesMap = DBUtils.queryAllListenTimes(mStudentWorkId)
        // Sums each question's useTime. It is sent divided by 1000 with integer division, so
        // 125400 becomes 125.
        var totalCostTime: Long = 0

        // Title entries are skipped. Each remaining question adds one topic object, plus the blank
        // objects added by its systemType branch.
        val resourceBeans = mResourceBeanList.filter { !it.isTitle }
        resourceBeans.forEach { resourceBean ->
            val questionId = resourceBean.questionId
            val systemType = resourceBean.systemType
            val topicData = topicDataMap[getKeyByTopic(mStudentWorkId, questionId)]
            totalCostTime += topicData?.useTime ?: 0

            val listenTime = timesMap?.get(DBUtils.getKeyByTopic(mStudentWorkId, questionId))
            val topicRelationMap = resourceBean.indexQuestionIdsMap
            // Keys are turned into strings. An empty or null relation map becomes null, so
            // getTopicJson's put leaves minQuestionSplit out.
            val topicRelation = if (topicRelationMap.isNullOrEmpty()) null
            else JSONObject().apply {
                for (oneIndexQuestionId in topicRelationMap.keys) {
                    put(oneIndexQuestionId.toString(), topicRelationMap[oneIndexQuestionId])
                }
            }

            // 增加一个无结果的校对
            resultDTOList.put(
                getResultJson(questionId, 0, 3, null, null)
            )

            // A helped question has every one of its Calc keys passed to putZeroKey.
            val isHelped = topicData?.isHelped

            // For systemType 1, only blank 0 is scored. For systemType 10, the whole question is
            // scored as one merged rule at index 0. For any other type, each answer is scored
            // separately.
            when (systemType) {
                1 -> {
                    val questionAnswers = resourceBean.getmQuestionAnswers()
                    // The custom right-answer count is computed only when there is more than one
                    // answer. It is based on the blank 0 handwriting, and errorRules is passed
                    // only when the first answer's halfRules is 1.
                    if (questionAnswers != null && questionAnswers.size > 1) {
                        val handwriting =
                            objectiveAnswerMap?.get(getKeyByObjective(questionId, 0))
                        val customRightAnswerCount =
                            AutoProofreadRule.autoProofreadMultiChoiceRightAnswerCount(
                                questionAnswers,
                                handwriting,
                                if (questionAnswers.first().halfRules == 1) questionAnswers.first().errorRules else null
                            )
                        calc.setMultipleChoiceRightAnswerCount(
                            getKeyByCalc(
                                questionId,
                                0
                            ), customRightAnswerCount
                        )
                    }
                    // getResultJson runs before addRule, so the proof pair is placed in calc
                    // before that key's rule is added.
                    resourceBean.getmQuestionAnswers()?.find { it.index == 0 }?.let {
                        resultDTOList.put(
                            getResultJson(
                                questionId,
                                it.index,
                                2,
                                calc,
                                objectiveAnswerMap
                            )
                        )
                        val key =
                            getKeyByCalc(it.questionId, it.index)
                        calc.addRule(key, it)
                        if (isHelped == true) {
                            calc.putZeroKey(key)
                        }
                    }
                }
                10 -> {
                    // Each answer's four scores are passed to the plus methods. halfRules,
                    // errorRules and checkScore are overwritten on each pass, so the last answer's
                    // values remain.
                    val rule = RuleBean().apply {
                        resourceBean.getmQuestionAnswers()?.forEach { answer ->
                            plusRight(answer.rightScore)
                            plusError(answer.errorScore)
                            plusHalf(answer.halfScore)
                            plusNone(answer.noneScore)
                            halfRules = answer.halfRules
                            errorRules = answer.errorRules
                            checkScore = answer.checkScore
                        }
                    }
                    // A single blank entry at index 0 stands for the whole question.
                    resultDTOList.put(
                        getResultJson(
                            questionId,
                            0,
                            2,
                            calc,
                            objectiveAnswerMap
                        )
                    )
                    val key = getKeyByCalc(questionId, 0)
                    calc.addRule(key, rule)
                    if (isHelped == true) {
                        calc.putZeroKey(key)
                    }
                }
                else -> {
                    // Every answer becomes its own blank entry and its own Calc rule, keyed by the
                    // answer's index.
                    resourceBean.getmQuestionAnswers()?.forEach { answer ->
                        resultDTOList.put(
                            getResultJson(
                                questionId,
                                answer.index,
                                2,
                                calc,
                                objectiveAnswerMap
                            )
                        )
                        val key =
                            getKeyByCalc(answer.questionId, answer.index)
                        calc.addRule(key, answer)
                        if (isHelped == true) {
                            calc.putZeroKey(key)
                        }
                    }
                }
            }
            // Calc has collected the rules for all questions so far. getScore picks out this
            // question, with index 0 the score obtained and index 1 the total.
            val score = calc.getScore(questionId)
            val selfScore = score[0]
            val totalScore = score[1]
            topicResultDTOList.put(
                getTopicJson(
                    questionId,
                    listenTime,
                    topicRelation,
                    topicData,
                    resourceBean.systemType,
                    resourceBean.number,
                    Convert.format(totalScore),
                    Convert.format(selfScore)
                )
            )
        }

        // Any exception while building the body sets uploadParams to null and returns false.
        try {
            val data = JSONObject()
            data.put("studentWorkId", mStudentWorkId)
            data.put("userId", mUserId)
            // If getCanUseResult returns null, neither dataPackUrl nor dataPackContentList is
            // written.
            if (optimize) {
                data.put("optimize", true)
                handWriteBeanSubmitHelper.getCanUseResult()?.run {
                    data.put("dataPackUrl", versionTag)
                    data.put("dataPackContentList", getUploadJsonArray())
                }
            } else {
                // org.json drops a key whose value is null, so with no file url the body has no
                // dataPackUrl.
                data.put("dataPackUrl", mUrl)
            }
            data.put("costTime", totalCostTime / 1000)
            // In modes 2 and 99 the computed score is sent only when showSelfScore is true, and
            // scoreForm 1 is sent otherwise. Every other mode always sends selfScore.
            if (mWokMode == 2 || mWokMode == 99) {
                if (showSelfScore) {
                    data.put("selfScore", calc.start())
                } else {
                    data.put("scoreForm", 1)
                }
            } else {
                data.put("selfScore", calc.start())
            }
            data.put("answerDTOSet", topicResultDTOList)
            data.put("topicResultDTOList", resultDTOList)
            // Kept in a field because uploadDataToService reads it from there, not as a parameter.
            uploadParams = data.toString()
            LogUtils.d(SubmitDataModelV4::class.java, "参数封装成功")
            return true
        } catch (e: Exception) {
            uploadParams = null
            LogUtils.e(SubmitDataModelV4::class.java, e)
            return false
        }
    }

    private fun getTopicJson(
        questionId: String,
        listenTime: String?,
        answerIndexRelation: JSONObject?,
        topicData: ITopicData?,
        topicType: Int,
        topicNumber: String,
        singleTotalScore: Long,
        singleScore: Long
    ): JSONObject {
        val topic = JSONObject()
        topic.put("topicId", questionId)
        // A missing topic record is reported as not helped.
        topic.put("helped", topicData?.isHelped ?: false)
        topic.put(
            "emendState",
            if (activeReviseIds.contains(questionId)) 2 else 0
        )
        topic.put("minQuestionSplit", answerIndexRelation)
        // A null or empty listen time is sent as an empty string, so the key is always present.
        topic.put("listenTime", if (listenTime.isNullOrEmpty()) "" else listenTime)
        topic.put("singleCostTime", topicData?.useTime ?: 0)
        topic.put("singleScore", singleScore)
        topic.put("singleTotalScore", singleTotalScore)
        topic.put("topicType", topicType)
        topic.put("topicNumber", topicNumber)
        return topic
    }

    private fun getResultJson(
        questionId: String,
        emptyIndex: Int,
        area: Int,
        calc: ICalc?,
        objectiveMap: Map<String, String>?
    ): JSONObject {
        val answer = JSONObject()
        answer.put("topicId", questionId)
        // Area 2 blanks are numbered from 1 and other areas keep the raw index. For example, index
        // 0 gives topicNo 1 in area 2 and 0 in area 3.
        answer.put("topicNo", if (area == 2) emptyIndex + 1 else emptyIndex)
        val emptyData =
            emptyDataMap[getKeyByEmpty(mStudentWorkId, questionId, emptyIndex, area)]

        // With no blank data, both proofs default to 2, and that value also goes into calc.
        val proof = emptyData?.getTchProof() ?: 2
        val selfProof = emptyData?.getStuProof() ?: 2

        answer.put(
            "proof",
            proof
        )

        answer.put(
            "selfProof",
            selfProof
        )

        // showImage is 1 only when blank data exists and isShowImage is true. A null flag gives 0.
        answer.put(
            "showImage",
            if (emptyData == null) 0 else if (emptyData.isShowImage() == true) 1 else 0
        )

        // When there is no handwriting, result is null and org.json leaves the key out.
        val result = objectiveMap?.get(getKeyByObjective(questionId, emptyIndex))
        answer.put("result", result)
        // Logs only when the blank has a real TchProof equal to 2, not when 2 came from the
        // default.
        if (emptyData?.getTchProof() != null && 2 == proof) {
            LogManager.getInstance().write(
                mStudentWorkId,
                "V4 题目答错=======-->${questionId},result--->${result}"
            )
        }

        // Any blank that is not marked as in progress, including one with no data, gets doneStatus
        // 2.
        answer.put("doneStatus", if (emptyData?.isExistDoing() == true) 1 else 2)
        // The layout fields are written only when they are non-null.
        emptyData?.getAnswerImgLeftMargin()?.apply {
            answer.put("answerImgLeftMargin", this)
        }
        emptyData?.getAnswerImgTopMargin()?.apply {
            answer.put("answerImgTopMargin", this)
        }
        emptyData?.getAnswerImgScale()?.apply {
            answer.put("answerImgScale", this)
        }
        emptyData?.getPhotoStuReply()?.let {
            // 拍照答题图片
            answer.put("photoStuReply", it.toJSONArrayExt())
        }
        // The correction area entry passes a null calc, so only area 2 proofs take part in
        // scoring.
        calc?.putResult(getKeyByCalc(questionId, emptyIndex), CalcResultBean(null, proof, selfProof))
        return answer
    }

    /**
     * 上传笔记到服务器
     */
    private fun uploadDataToService() {
        LogManager.getInstance().write(mStudentWorkId, "V4 作业上传参数，uploadParams is： $uploadParams")

        // This guard stops an empty body from being sent if the chain arrives here without built
        // parameters.
        if (uploadParams.isNullOrEmpty()) {
            CommonUtil.setCurrentDoWorkType(mStudentWorkId, 14)
            mCallback?.callbackFail("作业上交参数错误")
            return
        }

        val method: HttpRequestMethod
        val url: String

        // Only mode 2 uses POST to the exams endpoint. Every other mode, 99 included, uses PUT to
        // the works endpoint.
        if (mWokMode == 2) {
            method = HttpRequestMethod.POST
            url = "/api/v5/pub/s/studentExams"
        } else {
            method = HttpRequestMethod.PUT
            url = "/api/v4/pub/s/studentWorks"
        }

        getRequest(method, url)
            .setParams(uploadParams)
            .call(object : HttpCallbackImpl<String>(false) {
                override fun onSuccess(t: String?) {
                    LogManager.getInstance()
                        .write(mStudentWorkId, "V4 上传作业成功，返回值\t$t")
                    // On success the work type is set to 15, and showSelfScore is passed along
                    // with it.
                    CommonUtil.setCurrentDoWorkTypeAndShowScore(
                        mStudentWorkId,
                        15,
                        showSelfScore
                    )
                    WorkNoticeUtil.removeWorkNoticeForWork()

                    // 清理笔记数据
                    val set = mutableSetOf<String>()
                    set.add(mStudentWorkId)
                    ApiWidgetQuestion.getInstance()
                        .stuDataService.deleteData(
                        set,
                        null,
                        !optimize
                    )
                    //上传成功，交由 HandWriteNewLoadStuHelper 处理新版笔记
                    if (optimize) {
                        HandWriteNewLoadStuHelper.handleHelperSuccessAfter(handWriteBeanSubmitHelper)
                    }
                    mCallback?.callbackSuccess(t)
                }

                // The callback takes httpMsg before msg, and the two are passed to callbackFail in
                // the reverse order.
                override fun onFailure(code: Int, httpMsg: String?, msg: String?) {
                    LogManager.getInstance()
                        .write(
                            mStudentWorkId,
                            "V4 上交作业失败，返回值\tcode[$code]\tmsg[$msg]\tuploadInfo[$httpMsg]"
                        )
                    CommonUtil.setCurrentDoWorkType(mStudentWorkId, 14)
                    mCallback?.callbackFail(code, msg, httpMsg, "作业上交失败")
                }
            })
    }


    /**
     * These open readers all go to stuDataService. A subclass can override them to supply data
     * from elsewhere.
     */
    open fun getEmptyData(studentWorkId: String): List<IEmptyData>? {
        return ApiWidgetQuestion.getInstance().stuDataService.getEmptyData(studentWorkId)
    }

    open fun getTopicData(studentWorkId: String): List<ITopicData>? {
        return ApiWidgetQuestion.getInstance().stuDataService.getTopicData(studentWorkId)
    }

    open fun getHwFilePath(studentWorkId: String, callback: IDataCallback<String>) {
        ApiWidgetQuestion.getInstance().stuDataService.getHandwritingFilePath(
            studentWorkId,
            callback
        )
    }

    open fun getObjectiveHw(
        studentWorkId: String,
        objectiveQuestionIds: Set<String>
    ): List<IHandwriting>? {
        // Returns handwriting only for the question ids collected in joinParams. joinParams reads
        // each item's questionId, emptyIndex and content.
        return ApiWidgetQuestion.getInstance().stuDataService.getHandwritingByStuDoing(
            studentWorkId,
            objectiveQuestionIds
        )
    }
}
