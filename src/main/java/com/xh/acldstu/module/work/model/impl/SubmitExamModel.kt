/*
 * Submits a student's finished exam by one of two routes, chosen by the cached work's isExamSheet
 * flag. checkExam must run first, because it caches the WorkList and, for sheet exams, loads the
 * SubmitSheetWorkBean that submitExam grades and posts. Sheet exams may be graded locally, then
 * have local files uploaded and replaced by the returned URLs before the bean is posted. Other
 * exams go to SubmitDataModelV5 or SubmitDataModelV4 by version. Older versions instead upload
 * trace and photo files and post a JSON body built from topic and result rows.
 */
package com.xh.acldstu.module.work.model.impl

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.xh.acldlib.badquestion.BadQuestionAmendImpl
import com.xh.acldlib.base.Task
import com.xh.acldlib.bean.UpdatedQuestionBean
import com.xh.acldlib.exception.TypeException
import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.score.CalcScore
import com.xh.acldlib.score.JudgeResult
import com.xh.acldlib.sheet.bean.SheetPhotoInfo
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetQuestionType
import com.xh.acldlib.utils.FileUtils
import com.xh.acldlib.utils.Utils
import com.xh.acldlib.utils.WorkVersion
import com.xh.acldlib.utils.WorkVersionUtil
import com.xh.acldlib.utils.text.TextUtils
import com.xh.acldstu.bean.OldNewQuestionRealationBean
import com.xh.acldstu.bean.QuestionBean
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.common.CommonModel
import com.xh.acldstu.common.constants.ConstConfigHelper
import com.xh.acldstu.common.db.DBUtil
import com.xh.acldstu.common.file.FileManager
import com.xh.acldstu.manager.RecordingManager
import com.xh.acldstu.module.XhStuApplication
import com.xh.acldstu.module.answersheet.bean.SubmitSheetWorkBean
import com.xh.acldstu.module.answersheet.model.impl.DoSheetWorkModel
import com.xh.acldstu.module.homework.solve.QuestionAnswer
import com.xh.acldstu.module.homework.solve.ResourceBean
import com.xh.acldstu.module.minefragment.utils.WorkNoticeUtil
import com.xh.acldstu.module.work.bean.ExamSubmitStatisticsBean
import com.xh.acldstu.module.work.bean.ResultV1
import com.xh.acldstu.module.work.bean.TopicV1
import com.xh.acldstu.module.work.utils.DataUtils
import com.xh.acldstu.module.work.utils.ScoreUtil
import com.xh.acldstu.module.work.utils.TopicUtils
import com.xh.acldstu.module.work.utils.ViewUtils
import com.xh.acldstu.module.work.v4.model.ISubmitDataModelV4
import com.xh.acldstu.module.work.v4.model.impl.SubmitDataModelV4
import com.xh.acldstu.module.work.v5.model.ISubmitDataModelV5
import com.xh.acldstu.module.work.v5.model.impl.SubmitDataModelV5
import com.xh.acldstu.utils.CommonUtil
import com.xh.acldstu.utils.DBUtils
import com.pribelio.component.base.LibBaseRequestModel
import com.pribelio.component.base.bean.PhotoResultBean
import com.pribelio.component.base.bean.toJSONArrayExt
import com.pribelio.component.base.helper.GsonHelper
import com.pribelio.component.base.log.LogManager
import com.pribelio.component.base.utils.LogUtils
import com.pribelio.http.HttpRequestMethod
import com.pribelio.http.impl.HttpCallbackImpl
import com.pribelio.widget.question.factory.AutoProofreadRule
import com.pribelio.widget.question.utils.InputLatexHelper
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

private const val TAG = "SubmitExamModel"

/**
 * 考试作业提交数据管理类
 */
class SubmitExamModel(val mStudentWorkId: String?, val context: Context) :
    LibBaseRequestModel() {
    /**
     * Set by submitExam. Upload times and attempt and failure counts are recorded on it, and it is
     * logged as JSON only after a successful post.
     */
    private var statisticsBean: ExamSubmitStatisticsBean? = null//统计上传数据信息
    /**
     * Assigned only by getSheetWorkData, which checkExam calls. While it is null, the sheet route
     * posts nothing.
     */
    private var submitSheetWorkBean: SubmitSheetWorkBean? = null//答题卡作业上传参数实体类

    /**
     * Filled by the first database lookup in getWorkBean and returned by every later call,
     * whatever id is passed.
     */
    private var mWork: WorkList? = null//所有的作业信息
    /**
     * Question resources cached by getBeen. They are reloaded only while this is null or empty.
     */
    private var mBeen: List<ResourceBean>? = null //当前作业的所有作答内容
    /**
     * Relations between replaced and current question ids. Read by loadQuestionAmendDatas and read
     * again only while null or empty.
     */
    private var questionBeanMap: Map<String, OldNewQuestionRealationBean>? = null
    /**
     * getSubmitParams sets this to false when any answer result is still unproven. The sheet
     * routes pass the current value, which stays true unless an older-version body was built
     * earlier on this instance.
     */
    private var showScore = true
    /**
     * Filled by getBeen with every question id and, for system types 7 and 9, the child question
     * ids. loadQuestionAmendDatas queries relations with it, so getBeen has to run first.
     */
    private val mQuestionIds = mutableListOf<String>()
    /**
     * Holds one UpdatedQuestionBean per old question id and answers the getLatestOldQuestionId
     * lookups.
     */
    private val badQuestionAmend = BadQuestionAmendImpl(context)

    /**
     * 检查作业
     */
    fun checkExam(): String {
        // Returns an empty string when the work can be submitted and a user-facing message
        // otherwise. For sheet exams this call also loads submitSheetWorkBean, which the later
        // submitExam depends on.
        if (TextUtils.isEmpty(mStudentWorkId))
            return "出错了，请联系云帆老师（作业ID为空）"
        // getWorkBean caches the WorkList, so every later step in this class reuses this same
        // instance.
        val work = getWorkBean(mStudentWorkId)
        if (work == null || TextUtils.isEmpty(work.workId))
            return "出错了，请联系云帆老师（缺少作业信息）"
        if (work.isExamSheet) {

            // Sheet exams only need the submission data from DoSheetWorkModel; topic resources are
            // not checked for them.
            if (getSheetWorkData(
                    work.studentWorkId,
                    work.workId
                ) == null
            ) return "出错了，请联系云帆老师（答题卡数据为空）"
            else return ""
        } else {
            // Non-sheet exams only need at least one resource. This list is loaded with the same
            // arguments as getBeen but is not cached.
            val topicIds = work.workTopicIds
            var been = TopicUtils.getResourceBeen(mStudentWorkId, true, topicIds, 5, false)
            return if (been == null || been.isEmpty()) "出错了，请联系云帆老师（缺少题目信息）"
            else ""
        }
    }

    /**
     * 作业提交
     *
     * @param callback     请求回调
     * @param call       作业提交状态回调接口
     */
    fun submitExam(
        statistics: ExamSubmitStatisticsBean,
        correctionAuto: Int?,
        sheetBean: List<SheetQuestionBean>?,
        callback: RequestCallback<String?>,
        call: SubmitDataModelV5.Call?
    ) {
        // Kept so the upload and post steps can record timings and counts on it.
        statisticsBean = statistics
        LogUtils.d("SubmitExamModel", "准备上交作业")
        callback.callbackProgress(1, "")
        val work = getWorkBean(mStudentWorkId!!)
        //作业为答题卡作业
        if (work != null && work.isExamSheet) {
            // A null correctionAuto is stored as 2. Only the value 1 together with a non-empty
            // sheetBean triggers local grading below.
            submitSheetWorkBean?.correctionAuto = correctionAuto ?: 2
            //自动批阅并且题目列表不为空
            if (correctionAuto != null && 1 == correctionAuto && !sheetBean.isNullOrEmpty()) {
                var myScore = 0f
                var myTotalScore = 0f
                submitSheetWorkBean?.stuScanTopics?.forEach { answer ->
                    val item = sheetBean.firstOrNull { answer.getKey() == it.getKey() }
                    answer.singleTotalScore = item?.score
                    val stuAnswer = answer.stuAnswer
                    var isRight: Boolean
                    // A judge result already set on the question wins. Otherwise, keyboard
                    // completions are right when any accepted answer equals the student answer
                    // after getComPareText. Every other type compares against the single answer.
                    if (item?.getJudgeResult() == JudgeResult.RIGHT) {
                        isRight = true
                    } else if (item?.getJudgeResult() == JudgeResult.ERROR) {
                        isRight = false
                    } else if (item?.type == SheetQuestionType.COMPLETION_KEYBOARD) {
                        isRight = item?.answerList?.any {
                            InputLatexHelper.getComPareText(it) == InputLatexHelper.getComPareText(
                                stuAnswer
                            )
                        } ?: false
                    } else {
                        isRight = InputLatexHelper.getComPareText(item?.answer) ==
                                InputLatexHelper.getComPareText(stuAnswer)
                    }
                    answer.ocrText = item?.text
                    // A right answer gets proof 1 and the full question score. A wrong answer gets
                    // proof 2 and stuScoreByStuSubmit, or 0 when that is null.
                    if (isRight) {
                        answer.proof = 1//老师标注是否正确
                        answer.singleScore = item?.score
                    } else {
                        answer.proof = 2//老师标注是否正确
                        answer.singleScore = item?.stuScoreByStuSubmit ?: 0
                    }
                    // Null scores add 0, so an unmatched answer adds nothing to either sum.
                    myScore += answer.singleScore?.toFloat() ?: 0f
                    myTotalScore += answer.singleTotalScore?.toFloat() ?: 0f
                }
                // The score is the percentage of points earned. Questions worth 5 and 3, where the
                // first is right and the second earned 1, give 6 of 8, so correctionScore is
                // ScoreUtil.getScoreFloat(75.0).
                submitSheetWorkBean?.correctionScore =
                    ScoreUtil.getScoreFloat((myScore * 100 / myTotalScore))
            }
            //开始提交作业
            submitExamSheet(callback)
        } else {
            //开始提交作业
            submitExamWork(mStudentWorkId, work, callback, call)
        }
    }

    /**
     * 更新本地作业提交状态
     */
    fun updateLocalWorkState(state: Int) {
        // Unlike updateWorkState, this writes the changed state of the cached work back through
        // DBUtil.
        if (!mStudentWorkId.isNullOrEmpty() && !TextUtils.isEmpty(mStudentWorkId)) {
            val work = getWorkBean(mStudentWorkId)
            work?.let {
                it.state = state
                DBUtil.getWorkListService().insertOrUpdate(it)
            }
        }
    }

    /**
     * 检查当前作业是否使用V4版本的作业视图
     */
    private fun useWorkViewOfV4(workVersion: Int): Boolean {
        return WorkVersionUtil.useWorkViewOfV4(workVersion)
    }

    /**
     * 提交非答题卡考试作业，存在更新过的题目时先获取新题目信息
     */
    private fun submitExamWork(
        studentWorkId: String?,
        work: WorkList?,
        callback: RequestCallback<String?>,
        call: SubmitDataModelV5.Call?
    ) {
        // getBeen runs before loadQuestionAmendDatas because it fills mQuestionIds, which the
        // relation query reads.
        val topicIds = work?.workTopicIds
        val been = getBeen(mStudentWorkId, topicIds)
        loadQuestionAmendDatas()
        val checkLatestOldQuestionIds = getLatestOldQuestionIds(work?.workId)

        // With no replaced questions, the answers are submitted as they are. Otherwise the newest
        // question data is fetched first, and submission follows whether or not that fetch
        // succeeds.
        if (checkLatestOldQuestionIds.isNullOrEmpty()) {
            toSubmit(studentWorkId, work, been, callback, call)
        } else {
            checkNewQuestions(
                checkLatestOldQuestionIds,
                been!!,
                object : RequestCallback<String?>() {
                    override fun onSuccess(data: String?) {
                        toSubmit(studentWorkId, work, been, callback, call)
                    }
                })
        }
    }

    /**
     * Runs only while questionBeanMap is null or empty. Each relation is registered with
     * badQuestionAmend under its old question id.
     */
    fun loadQuestionAmendDatas() {
        if (questionBeanMap.isNullOrEmpty()) {
            val work = getWorkBean(mStudentWorkId)
            // The relations are read for the workId of the cached work and the question ids
            // gathered so far by getBeen.
            questionBeanMap = DBUtils.queryBadQuestionRealationMap(work?.workId, mQuestionIds)
            questionBeanMap?.forEach { (_, value) ->
                val oldQuestionId = value.oldQuestionId
                val newQuestionId = value.newQuestionId
                val latestOldQuestionId = value.latestOldQuestionId
                val workId = value.workId
                val updatedQuestionBean = UpdatedQuestionBean(
                    oldQuestionId,
                    newQuestionId,
                    latestOldQuestionId,
                    workId
                )
                badQuestionAmend.putQuestions(value.oldQuestionId, updatedQuestionBean)
            }
        }

    }

    /**
     * maps goes from the latest old question id to the id a resource currently carries, as built
     * by getLatestOldQuestionIds. Only the latest ids are requested.
     */
    private fun checkNewQuestions(
        maps: Map<String, String>,
        result: List<ResourceBean>,
        callback: RequestCallback<String?>
    ) {
        // Resources are indexed by question id so each fetched question can find the resource it
        // updates.
        val results = HashMap<String, ResourceBean>()
        result.forEach {
            results[it.questionId] = it
        }
        val list = arrayListOf<String>()
        maps.keys.forEach {
            list.add(it)
        }

        // The request uses the application's teacherId and the list of latest old ids.
        CommonModel.getQuestionById(
            XhStuApplication.getXhApplication().teacherId,
            list,
            object : RequestCallback<List<QuestionBean>?>() {
                override fun onSuccess(data: List<QuestionBean>?) {
                    super.onSuccess(data)
                    data!!.forEach {
                        // The fetched question's id maps back to a current id, which selects the
                        // resource. For example, fetched id A mapped to B updates the resource
                        // whose questionId is B. Ids with no resource are skipped.
                        val oldQuestionId = maps[it.questionId]
                        val bean = results[oldQuestionId]
                        bean?.let { tmpResult ->
                            val tmpInfo = bean.getmQuestionInfo()
                            // The resource keeps its previous id in sourceId before its question
                            // info takes the fetched id and content.
                            bean.sourceId = oldQuestionId
                            tmpInfo.questionId = it.questionId
                            tmpInfo.drawingUrl = it.answerUrl
                            tmpInfo.difficulty = it.difficulty
                            tmpInfo.errorRate = it.errorRate
                            tmpInfo.explainContent = it.explainContent
                            // Content types are 1 when the fetched explanation or stem is an image
                            // URL and 2 otherwise.
                            tmpInfo.explainContentType = if (it.isImageUrlByExplain()) 1 else 2
                            tmpInfo.stemContentType = if (it.isImageUrlByStem()) 1 else 2
                            tmpInfo.listeningUrl = it.listeningUrl
                            tmpInfo.parentQuestionId = it.parentId
                            tmpInfo.stemContent = it.stemContent
                            tmpInfo.questionSystemType = it.systemType
                            tmpInfo.questionUserType = it.userType
                            val beenAnswers = it.answers
                            val tmpAnswers = tmpResult.answers
                            for (index in beenAnswers.indices) {
                                val beenAnswer = beenAnswers[index]
                                var tmpAnswer: QuestionAnswer? = null
                                // Existing answers are updated in place by position, and extra
                                // fetched answers are appended with their score. Existing answers
                                // beyond the fetched count stay as they were.
                                tmpAnswer = if (tmpAnswers.size > index) {
                                    //update
                                    tmpAnswers[index] as QuestionAnswer
                                } else {
                                    //new
                                    val newAnswer = QuestionAnswer()
                                    newAnswer.score = beenAnswer.score
                                    tmpAnswers.add(newAnswer)
                                    newAnswer
                                }
                                tmpAnswer.setQuestionId(beenAnswer.questionId)
                                tmpAnswer.answerContent = beenAnswer.content
                                tmpAnswer.answerContentType = beenAnswer.answerContentReallyType
                                tmpAnswer.index = beenAnswer.position
                                tmpAnswer.inputType = beenAnswer.inputType
                                tmpAnswer.optionNum = beenAnswer.optionNum
                                tmpAnswer.calcRulesJson = beenAnswer.calcRulesJson
                                tmpAnswer.orgCalcRulesJson = beenAnswer.orgCalcRulesJson
                                tmpAnswer.keyboardType = beenAnswer.keyboardType
                            }
                        }
                    }

                    // Completion is signalled with an empty string once every fetched question has
                    // been merged.
                    callback.callbackSuccess("")
                }

                override fun onFail(messages: Array<String>) {
                    super.onFail(messages)
                    //不成功不影响使用
                    callback.callbackSuccess("")
                }
            })
    }

    /**
     * Returns a map from the latest old question id to the questionBeanMap key, for each relation
     * that has one. It is empty when questionBeanMap is null or no latest id is known.
     */
    fun getLatestOldQuestionIds(workId: String?): Map<String, String> {
        val checkLatestOldQuestionIds = mutableMapOf<String, String>()

        questionBeanMap?.keys?.forEach {
            // Asked per relation key together with workId. A null or empty answer leaves that key
            // out.
            val latestOldQuestionId = badQuestionAmend.getLatestOldQuestionId(it, workId)
            if (!latestOldQuestionId.isNullOrEmpty()) {
                checkLatestOldQuestionIds[latestOldQuestionId] = it
            }
        }
        return checkLatestOldQuestionIds
    }

    private fun toSubmit(
        studentWorkId: String?,
        work: WorkList?,
        been: List<ResourceBean>?,
        callback: RequestCallback<String?>,
        call: SubmitDataModelV5.Call?
    ) {
        val topicIds = work?.workTopicIds
        if (work != null) {
            // How the version is chosen: useWorkViewOfV4 gives V4. A V5 work view gives V5 only
            // when emendVersionFlag is 0 or 2, and V4 for any other flag. All remaining versions
            // use the older topic and result submission below.
            var workVersion = WorkVersion.WORK_3_0
            if (useWorkViewOfV4(work.workVersion)) {
                //是否为v4作业
                workVersion = WorkVersion.WORK_V4
            } else if (WorkVersionUtil.useWorkViewOfV5(work.workVersion)) {
                //判断作业是否为v5作业
                if (work.emendVersionFlag == 2
                    || work.emendVersionFlag == 0
                ) {
                    // 是否为v5作业
                    workVersion = WorkVersion.WORK_V5
                } else {
                    workVersion = WorkVersion.WORK_V4
                }
            }
            if (workVersion == WorkVersion.WORK_V5) {
                LogManager.getInstance().write(studentWorkId, "开始执行V5考试")
                //为V5作业
                if (been == null || been.isEmpty()) {
                    callback.callbackFail(
                        10006,
                        "出错了，请联系云帆老师（缺少题目信息）"
                    )
                    return
                }
                val userId = XhStuApplication.getXhApplication().getUserIdStr()
                val workMode = work.workMode
                // 答案提交完成回调
                val callbackV5: RequestCallback<String?> = object : RequestCallback<String?>() {

                    override fun onSuccess(data: String?) {
                        updateWorkState(15)
                        callback.callbackSuccess(data)
                    }

                    override fun onFail(code: Int, msg: String?, code2: String?, desc: String?) {
                        callback.callbackFail(code, msg, code2, desc)
                    }
                }
                // SubmitDataModelV5 gets the wrapped callback plus the work's subject,
                // auto-correction, AI, stroke and version settings and the status callback.
                val v5: ISubmitDataModelV5 = SubmitDataModelV5(
                    studentWorkId ?: "",
                    userId,
                    workMode,
                    been,
                    callbackV5,
                    work.subject,
                    work.workId,
                    work.isSupportOptimizeStrokes,
                    work.correctionAuto,
                    work.isOpenAi,
                    work.workVersion,
                    call
                )
                // The V5 submission starts on the shared Task executor, while the V4 start() below
                // runs on the calling thread.
                Task.getInstance().executor { v5.start() }
            } else if (workVersion == WorkVersion.WORK_V4) {
                LogManager.getInstance().write(studentWorkId, "开始执行V4考试")
                //为V4作业
                if (been == null || been.isEmpty()) {
                    callback.callbackFail(
                        10006,
                        "出错了，请联系云帆老师（缺少题目信息）"
                    )
                    return
                }
                val userId = XhStuApplication.getXhApplication().getUserIdStr()
                val workMode = work.workMode
                // 答案提交完成回调
                val callbackV4: RequestCallback<String?> = object : RequestCallback<String?>() {

                    override fun onSuccess(data: String?) {
                        updateWorkState(15)
                        callback.callbackSuccess(data)
                    }

                    override fun onFail(code: Int, msg: String?, code2: String?, desc: String?) {
                        callback.callbackFail(code, msg, code2, desc)
                    }
                }
                // SubmitDataModelV4 gets fewer settings: no subject, auto-correction, AI flag,
                // version or status callback.
                val v4: ISubmitDataModelV4 = SubmitDataModelV4(
                    studentWorkId ?: "",
                    userId,
                    workMode,
                    been,
                    callbackV4,
                    work.workId,
                    work.isSupportOptimizeStrokes
                )

                v4.start()
            } else {
                LogManager.getInstance().write(studentWorkId, "开始执行V4之前的考试")
                // Topic rows hold trace paths and time spent, and result rows hold the self and
                // per-answer results. Both are looked up later by DBUtils key strings for this
                // student work.
                val topicMap = com.xh.acldstu.module.work.utils.DBUtils.queryTopicMap(mStudentWorkId, topicIds)
                val resultMap = com.xh.acldstu.module.work.utils.DBUtils.queryResultMap(mStudentWorkId, topicIds)
                //处理上传文件
                LogUtils.d("SubmitExamModel", "准备上传文件")
                callback.callbackProgress(10, "")
                uploadFiles(been!!, studentWorkId, topicMap, resultMap, callback)
            }
        }
    }

    /**
     * 将需要上传的文件存入集合中并上传
     */
    private fun uploadFiles(
        been: List<ResourceBean>,
        studentWorkId: String?,
        topicMap: Map<String, TopicV1>?,
        resultMap: Map<String, ResultV1>?,
        callback: RequestCallback<String?>
    ) {
        // Collects the local trace and revision paths of every topic plus each photo reply path
        // that is not already a URL. Those photo beans are kept so their paths can be replaced
        // after upload.
        val paths: MutableList<String?> = ArrayList()
        if (topicMap != null && topicMap.isNotEmpty()) {
            for (topic in topicMap.values) {
                FileManager.setPath(paths, topic.path)
                FileManager.setPath(paths, topic.revisePath)
            }
        }
        val photoStuReplyList: MutableList<PhotoResultBean?> = ArrayList()
        if (resultMap != null && resultMap.isNotEmpty()) {
            for (result in resultMap.values) {
                val photoStuReply = result.photoStuReply ?: continue
                var isUrl: Boolean
                for (photo in photoStuReply) {
                    val photoUrl: String = photo.photoUrl
                    // Empty photo URLs are skipped. Photos already holding a URL are neither
                    // uploaded nor rewritten.
                    if (photoUrl.length <= 0) continue
                    isUrl = FileUtils.isUrl(photoUrl)
                    if (!isUrl) {
                        FileManager.setPath(paths, photoUrl)
                        photoStuReplyList.add(photo)
                    }
                }
            }
        }
        LogManager.getInstance().write(studentWorkId, "开始上传文件")
        LogUtils.d(SubmitExamModel::class.java, "正在上传文件")
        callback.callbackProgress(35, "")
        if (paths.size > 0) {
            val startTime: Long = System.currentTimeMillis()
            FileManager.uploadMultiBatch(paths)
                .setSaveOfSuccess(false)
                .setOnSuccessListener {
                    // The success map is keyed by local path, so each kept photo swaps its local
                    // path for the uploaded URL in both photoUrl and photoHttpUrl.
                    for (photoResultBean in photoStuReplyList) {
                        val url = it[photoResultBean?.photoUrl]
                        if (!url.isNullOrEmpty()) {
                            photoResultBean?.photoUrl = url
                            photoResultBean?.photoHttpUrl = url
                        }
                    }
                    val endTime = System.currentTimeMillis()
                    statisticsBean?.updateUploadFileUseTime((endTime - startTime))
                    uploadFilesSuccess(been, studentWorkId, topicMap, resultMap, it, callback)
                }
                .setOnProgressListener { _, speed: String ->
                    val time = (System.currentTimeMillis() - startTime) / 500 + 35
                    callback.callbackProgress(
                        if (time < 85) time.toInt() else 84,
                        speed
                    )
                }
                .setOnFailedListener { code: Int, message: String? ->
                    statisticsBean?.updateUploadFileFailCount()
                    // On upload failure, the cached work and CommonUtil's current work type are
                    // both set to 14, and the upload message goes to callbackFail.
                    updateWorkState(14)
                    CommonUtil.setCurrentDoWorkType(
                        mStudentWorkId, 14
                    )
                    callback.callbackFail(
                        code,
                        null,
                        null,
                        message
                    )
                }
                .startSync()
        } else {
            // With nothing to upload, the answers are submitted directly with a null path map.
            uploadFilesSuccess(been, studentWorkId, topicMap, resultMap, null, callback)
        }
    }

    /**
     * 上传文件成功后处理答案参数，提交答案
     */
    private fun uploadFilesSuccess(
        been: List<ResourceBean>,
        studentWorkId: String?,
        topicMap: Map<String, TopicV1>?,
        resultMap: Map<String, ResultV1>?,
        filePaths: Map<String?, String?>?,
        callback: RequestCallback<String?>
    ) {
        LogUtils.d(SubmitExamModel::class.java, "正在上交作业")
        callback.callbackProgress(85, "")
        // filePaths is null when nothing was uploaded. Otherwise it maps each local path to its
        // uploaded URL.
        LogManager.getInstance().write(studentWorkId, "文件上传成功", filePaths as Map<String, String>?)
        // The post start time and attempt count are recorded before the body is built, so they are
        // recorded even when building fails.
        statisticsBean?.uploadStudentWorkStartTime = System.currentTimeMillis()
        statisticsBean?.updateUploadStudentWorkCount()
        try {
            val strJsonData = getSubmitParams(
                been,
                studentWorkId,
                topicMap,
                resultMap,
                filePaths
            )
            sendRequestSubmit(strJsonData, callback)
        } catch (e: JSONException) {
            // A JSON build error ends the submission with the exception message, and no request is
            // sent.
            callback.callbackFail(e.message)
        }
    }

    /**
     * 获取需要上传的json数据字符串
     */
    @Throws(JSONException::class)
    private fun getSubmitParams(
        been: List<ResourceBean>,
        studentWorkId: String?,
        topicMap: Map<String, TopicV1>?,
        resultMap: Map<String, ResultV1>?,
        filePaths: Map<String?, String?>?
    ): String {
        // Builds one JSON body from the resources. answerDTOSet gets one entry per question.
        // topicResultDTOList gets each question's self result followed by its answer results. The
        // answer results also feed CalcScore, which produces selfScore.
        val json = JSONObject()
        val answerArray = JSONArray()
        val topicResultArray = JSONArray()
        val listenTimesMap: Map<String, String> =
            com.xh.acldstu.module.work.utils.DBUtils.queryAllListenTimes(studentWorkId)

        //用于记录所有得分点，并对其进行统计
        val score = CalcScore()
        val resultList: MutableList<ResultV1> = ArrayList()
        var parentChildIds: MutableMap<String?, MutableSet<String?>?> =
            LinkedHashMap()
        var questionIds: MutableSet<String> = HashSet()
        var unprovenQuestionIds: MutableSet<String> = HashSet()
        var totalUseTime: Long = 0
        // Resources are visited in list order, so both arrays follow the order of the question
        // list.
        for (resource in been) {
            if (resource.isTitle)
                continue//跳过提示题
            val bean = resource.getmQuestionInfo() ?: continue
            val questionId = resource.getmQuestionInfo()?.questionId
            if (questionId.isNullOrBlank())
                continue
            val originalTotalScore = bean.totalScores
            questionIds.add(questionId)
            //id不为空插入子目map
            val parentId = resource.getmQuestionInfo()?.parentQuestionId
            if (TopicUtils.haveParentId(parentId)) {
                val childIds = parentChildIds[parentId] ?: LinkedHashSet()
                childIds.add(questionId)
                parentChildIds[parentId] = childIds
            }
            var topic: TopicV1? = null
            var singleCostTime: Long = 0
            if (topicMap != null && topicMap.isNotEmpty()) {
                topic = topicMap[com.xh.acldstu.module.work.utils.DBUtils.getKeyByTopic(studentWorkId, questionId)]
                if (topic != null) {
                    if (topic.isHelp)
                        score.addHelpedQuestionId(questionId)
                    // Each topic's useTime counts toward both the question's singleCostTime and
                    // the overall costTime.
                    totalUseTime += topic.useTime
                    singleCostTime += topic.useTime
                    // Trace URLs are replaced only when the upload map has the topic's local path
                    // as a key.
                    if (filePaths != null) {
                        if (filePaths.containsKey(topic.path))
                            topic.url = filePaths[topic.path]
                        if (filePaths.containsKey(topic.revisePath))
                            topic.reviseUrl = filePaths[topic.revisePath]
                    }
                }
            }
            var teacherProof = 0L
            // The self result is stored under area 3, index 0. When it is absent, a default with
            // num 0 and teacherProof 2 is sent instead.
            var self = resultMap?.get(
                com.xh.acldstu.module.work.utils.DBUtils.getKey(studentWorkId, questionId, 3, 0)
            )
            if (self == null) {
                self = ResultV1()
                self.studentWorkId = studentWorkId
                self.topicId = questionId
                self.num = 0
                self.teacherProof = 2
            } else if (self.existRevise) {
                //判断选择题老师的批阅是否为重做
                if (topic != null) {
                    // This topicState is what getTopicJson later sends as emendState.
                    topic.topicState = 2
                }
            }
            // The self result is appended before this question's answer results.
            topicResultArray.put(getResultJson(self))
            val answers = resource.getmQuestionAnswers()
            if (answers?.isNotEmpty() == true) {
                // System type 1 questions are scored from a single result at index 0. With more
                // than one answer, the count of right choices is recorded, passing errorRules only
                // when halfRules is 1.
                if (resource.getmQuestionInfo()?.questionSystemType == 1) {
                    val result = getResult(studentWorkId, resultMap, questionId, 0)
                    if (answers.size > 1) {
                        val halfRules = answers[0].halfRules
                        val errorRules = if (halfRules != null && halfRules == 1) {
                            answers[0].errorRules
                        } else {
                            null
                        }
                        score.setMultipleChoiceRightAnswerCount(
                            questionId,
                            AutoProofreadRule.autoProofreadMultiChoiceRightAnswerCount(
                                answers,
                                result.stuDoing,
                                errorRules
                            )
                        )
                    }
                    // Only the answer at index 0 adds a result and a score. A type 1 question
                    // without one contributes nothing beyond its self result.
                    val answerFirst = answers.find {
                        it.index == 0
                    }
                    if (answerFirst != null) {
                        resultList.add(result)
                        topicResultArray.put(getResultJson(result))
                        // getScoreByJudge gives the points for one answer. They are summed per
                        // question into teacherProof, which is sent as singleScore.
                        teacherProof += score.getScoreByJudge(answerFirst, result)
                        score.addICalcRules(answerFirst)
                    }
                } else {
                    // Other types get one result per answer index under area 2. Any result with
                    // teacherProof 0 marks its question unproven, which suppresses selfScore
                    // below.
                    for (answer in answers) {
                        val result = getResult(studentWorkId, resultMap, questionId, answer.index)
                        resultList.add(result)
                        topicResultArray.put(getResultJson(result))
                        score.addICalcRules(answer)
                        teacherProof += score.getScoreByJudge(answer, result)
                        if (result.teacherProof == 0) {
                            unprovenQuestionIds.add(result.questionId)
                        }
                    }
                }
            }

            // A non-empty indexQuestionIdsMap is sent as minQuestionSplit, with its keys turned
            // into strings.
            val relationObj = resource.indexQuestionIdsMap?.takeIf { it.isNotEmpty() } ?.let {  map ->
                JSONObject().apply {
                    map.forEach { (key, value) -> put(key.toString(), value) }
                }
            }
            answerArray.put(
                getTopicJson(
                    questionId!!,
                    topic,
                    studentWorkId,
                    listenTimesMap,
                    relationObj,
                    singleCostTime,
                    teacherProof.toLong(),
                    originalTotalScore,
                    bean.questionSystemType,bean.questionNumber
                )
            )
        }
        json.put("studentWorkId", studentWorkId)
        json.put(
            "userId",
            XhStuApplication.getXhApplication().getUserId()
        )
        // Time is summed in milliseconds and sent in whole seconds: 125400 ms becomes 125.
        json.put("costTime", totalUseTime / 1000)
        // When every answer is proven, the locally calculated selfScore is sent. Otherwise
        // scoreForm 1 is sent, and showScore becomes false for the later state update.
        if (Utils.isListEmpty(unprovenQuestionIds)) {
            json.put("selfScore", score.calc(resultList))
            showScore = true
        } else {
            json.put("scoreForm", 1)
            showScore = false
        }
        json.put("answerDTOSet", answerArray)
        json.put("topicResultDTOList", topicResultArray)
        return json.toString()

    }

    /**
     * Serialises one result. The image margins and scale are added only when present, with the
     * margins truncated to whole numbers.
     */
    private fun getResultJson(resultBean: ResultV1): JSONObject {
        val resultJson = JSONObject()
        resultJson.put("topicId", resultBean.topicId)
        // Only area 2 answer results get a 1-based topicNo, so num 0 becomes 1. Any other area
        // sends 0.
        resultJson.put("topicNo", if (resultBean.area == 2) resultBean.num + 1 else 0)
        resultJson.put("proof", resultBean.teacherProof)
        resultJson.put("selfProof", resultBean.studentProof)
        resultJson.put("showImage", if (resultBean.isShowImage()) 1 else 0)
        resultJson.put("result", resultBean.stuDoing)
        // doneStatus is 1 when the student answered and 2 otherwise.
        resultJson.put("doneStatus", if (resultBean.existDoing) 1 else 2)
        if (resultBean.answerImgLeftMargin != null) {
            resultJson.put("answerImgLeftMargin", resultBean.answerImgLeftMargin.toInt())
        }
        if (resultBean.answerImgTopMargin != null) {
            resultJson.put("answerImgTopMargin", resultBean.answerImgTopMargin.toInt())
        }
        if (resultBean.answerImgScale != null) {
            resultJson.put("answerImgScale",  resultBean.answerImgScale.toFloat())
        }
        // photoStuReply entries are serialised as they stand. On the older route their photoUrl
        // already holds the uploaded URL by this point.
        val photoStuReplys: MutableList<PhotoResultBean>? = resultBean.photoStuReply
        if (photoStuReplys != null) {
            resultJson.put("photoStuReply", photoStuReplys.toJSONArrayExt())
        }
        return resultJson
    }

    /**
     * Looks up an answer result under area 2 at the given index. If none exists, it builds an area
     * 2 default with teacherProof 2, so every answer index is reported.
     */
    private fun getResult(
        studentWorkId: String?,
        resultMap: Map<String, ResultV1>?,
        topicId: String?, index: Int
    ): ResultV1 {
        var result = resultMap?.get(
            com.xh.acldstu.module.work.utils.DBUtils.getKey(
                studentWorkId, topicId, 2, index
            )
        )
        if (result == null) {
            result = ResultV1()
            result.studentWorkId =studentWorkId
            result.topicId = topicId
            result.num = index
            result.area = 2
            result.teacherProof = 2
        }
        return result
    }

    /**
     * Without a topic row, both trace URLs are empty strings, helped is false and emendState is 0.
     */
    private fun getTopicJson(
        topicId: String, topic: TopicV1?, studentWorkId: String?,
        listenTimesMap: Map<String, String?>?, answerIndexRelation: JSONObject?,
        useTime: Long, singleScore: Long, singleTotalScore: Long, topicType: Int, topicNumber: String
    ): JSONObject {
        val topicJson = JSONObject()
        topicJson.put("topicId", topicId)
        val url = if (topic == null) "" else topic.url
        topicJson.put("topicTraceUrl", url)
        val reviseUrl = if (topic == null) "" else topic.reviseUrl
        topicJson.put("stuEmendTraceUrl", reviseUrl)
        topicJson.put("helped", topic != null && topic.isHelp)
        topicJson.put("emendState", topic?.topicState ?: 0)
        if (answerIndexRelation != null) {
            topicJson.put("minQuestionSplit", answerIndexRelation)
        }
        topicJson.put("topicType", topicType)
        var listenTime = ""
        // listenTime stays an empty string unless a non-empty value is stored under this topic's
        // key.
        if (listenTimesMap != null) {
            val key: String = com.xh.acldstu.module.work.utils.DBUtils.getKeyByTopic(studentWorkId, topicId)
            val time = listenTimesMap[key]
            if (!TextUtils.isEmpty(time)) {
                listenTime = time.orEmpty()
            }
        }
        topicJson.put("listenTime", listenTime)
        topicJson.put("singleCostTime", useTime)
        topicJson.put("singleScore", singleScore)
        topicJson.put("singleTotalScore", singleTotalScore)
        topicJson.put("topicNumber", topicNumber)
        return topicJson
    }

    /**
     * 发送提交请求
     */
    private fun sendRequestSubmit(
        strJsonData: String, callback: RequestCallback<String?>
    ) {
        // Posts the prepared body to the exam endpoint. Success marks the work 15 and passes the
        // showScore that getSubmitParams set for this body. Failure marks it 14.
        LogManager.getInstance().write(mStudentWorkId, "开始请求接口，参数为\n$strJsonData")
        getRequest(
            HttpRequestMethod.POST,
            "/api/v4/pub/s/studentExams"
        )
            .setParams(strJsonData)
            .call(object : HttpCallbackImpl<String>() {
                override fun onSuccess(data: String?) {
                    if (statisticsBean != null) {
                        LogUtils.d(
                            "考试统计数据",
                            Gson().toJson(statisticsBean)
                        )
                    }
                    LogManager.getInstance().write(mStudentWorkId, "上传作业成功，返回值\t$data")
                    updateWorkState(15)
                    CommonUtil.setCurrentDoWorkTypeAndShowScore(
                        mStudentWorkId,
                        15, showScore
                    )
                    callback.callbackSuccess(data)
                    // Work notices are cleared only after the caller has been told of success.
                    WorkNoticeUtil.removeWorkNoticeForWork()
                }

                override fun onFailure(code: Int, uploadInfo: String?, msg: String?) {
                    statisticsBean?.updateUploadStudentWorkFailCount()
                    val value =
                        "上传作业失败，返回值\tcode[" + code + "]\t" + "msg[" + msg + "]\t" + "uploadInfo[" + uploadInfo + "]"
                    LogManager.getInstance().write(mStudentWorkId, value)
                    updateWorkState(14)
                    CommonUtil.setCurrentDoWorkType(mStudentWorkId, 14)
                    callback.callbackFail(code, msg, uploadInfo, "作业上交失败")
                }
            })
    }

    /**
     * 修改作业状态
     *
     * @param workType 作业当前状态
     */
    private fun updateWorkState(workType: Int) {
        // Changes only doWorkType on the cached WorkList object; nothing is written to the
        // database here.
        if (mStudentWorkId != null) {
            val work = getWorkBean(mStudentWorkId)
            work?.doWorkType = workType
        }
    }

    /**
     * 获取当前作业基本信息
     *
     * @param studentWorkId 作业id
     * @return 对应一份作业类实体信息
     */
    private fun getWorkBean(studentWorkId: String?): WorkList? {
        // A null id returns whatever is cached. Otherwise the first lookup fills mWork, and later
        // ids are not compared against it.
        if (studentWorkId == null) return mWork
        if (mWork == null) {
            mWork = DBUtil.getWorkListService()
                .query(studentWorkId)
        }
        return mWork
    }

    /**
     * 获取当前作业中所有题目
     *
     * @param studentWorkId 学生作业id
     * @param topicIds      题目id字符串数组
     */
    private fun getBeen(studentWorkId: String?, topicIds: List<String>?): List<ResourceBean>? {
        // Loads the resources once and records their question ids. If ViewUtils.getSystemType
        // throws TypeException, that question's child ids are not added, but the loop continues.
        if (mBeen == null || Utils.isListEmpty(mBeen)) {
            mBeen = TopicUtils.getResourceBeen(studentWorkId, true, topicIds, 5, false)
            if (!mBeen.isNullOrEmpty()) {
                mBeen!!.forEach {
                    if (!it.isTitle) {
                        it.getmQuestionInfo()?.let { info ->
                            mQuestionIds.add(info.questionId)
                            try {
                                val systemType = ViewUtils.getSystemType(info.questionSystemType)
                                // Types 7 and 9 carry child questions, whose ids are recorded as
                                // well.
                                if (systemType == 7 || systemType == 9) {
                                    it.childList?.forEach { parent ->
                                        parent.getmQuestionInfo()?.let { child ->
                                            mQuestionIds.add(child.questionId)
                                        }
                                    }
                                }
                            } catch (e: TypeException) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        }
        return mBeen
    }

    /**
     * 执行答题卡考试作业提交
     * @param callback 网络请求回调
     */
    private fun submitExamSheet(callback: RequestCallback<String?>) {
        // Sheet submission starts at progress 10, the same point the older route reaches before
        // uploading.
        LogUtils.d("SubmitExamModel", "准备上传文件")
        callback.callbackProgress(10, "")
        val submitUrl = submitSheetWorkBean?.submitUrl
        // An empty submitUrl, as stored by getSheetWorkData, means files are uploaded first. A
        // null or non-empty submitUrl sends the bean directly. With no bean, neither branch runs.
        if (submitSheetWorkBean != null && submitUrl != null && submitUrl.isEmpty()) {//直接上传文件
            uploadExamSheetFiles(submitSheetWorkBean, callback)
        } else {//直接请求接口上传
            if (submitSheetWorkBean != null) sendRequestSubmitSheet(
                submitSheetWorkBean!!,
                callback
            )
        }
    }

    /**
     * 答题卡考试文件上传
     * @param submitBean 考试参数实体类
     * @param callback 网络请求回调
     */
    private fun uploadExamSheetFiles(
        submitBean: SubmitSheetWorkBean?,
        callback: RequestCallback<String?>
    ) {
        // A null bean fails at once. Otherwise the bean is logged before and after the first pass,
        // so both states appear in the work log.
        if (submitBean == null) {
            callback.callbackFail("答题卡作业数据不能为空")
            return
        }
        LogManager.getInstance()
            .write(submitBean.studentWorkId, "开始处理需要上传的文件，上交参数实体类：" + Gson().toJson(submitBean))
        val paths: MutableList<String> = ArrayList()
        // The first pass collects local files: recording audio, written or arts answers and their
        // photos, plus any paths InputLatexHelper finds in each answer.
        for (bean in submitBean.stuScanTopics) {
            val stuAnswer = bean.stuAnswer
            val answerPhotos = bean.answerPhotos
            val questionType = bean.getQuestionType()
            when (questionType) {
                SheetQuestionType.RECORDING -> {
                    val recordingAudioStuAnswerBean = bean.getRecordingAudioStuAnswerBean()
                    recordingAudioStuAnswerBean?.let { audioBean ->
                        val audioUrl = audioBean.url
                        if (!audioUrl.isNullOrEmpty() && !FileUtils.isUrl(audioUrl)) {
                            paths.add(audioUrl)
                        }
                    }
                }

                SheetQuestionType.COMPLETION_WRITE, SheetQuestionType.ARTS -> {
                    if (!stuAnswer.isNullOrEmpty() && !FileUtils.isUrl(stuAnswer)) {
                        // An answer that is not an existing file is passed to
                        // DataUtils.saveString. The returned path replaces stuAnswer and is
                        // uploaded.
                        if (!FileUtils.isExist(stuAnswer)) {
                            val saveString = DataUtils.saveString(bean.stuAnswer, null)
                            if (!saveString.isNullOrEmpty()) {
                                bean.stuAnswer = saveString
                                paths.add(saveString)
                            }
                        } else {
                            paths.add(stuAnswer)
                        }
                    }
                    if (!Utils.isListEmpty(answerPhotos) && answerPhotos != null) {
                        for (info in answerPhotos) {
                            val path = info.path
                            if (!path.isNullOrEmpty() && !FileUtils.isUrl(path)) {
                                paths.add(path)
                            }
                        }
                    }
                }

                else -> {

                }
            }

            // Runs for every question type, after the type-specific handling above.
            bean.stuAnswer = InputLatexHelper.pathToUrl(bean.stuAnswer)
            paths.addAll(InputLatexHelper.getUploadPaths(bean.stuAnswer))
        }
        LogManager.getInstance()
            .write(submitBean.studentWorkId, "开始上传文件，上交参数实体类：" + Gson().toJson(submitBean))
        LogUtils.d(SubmitExamModel::class.java, "正在上传文件")
        callback.callbackProgress(35, "")
        // Without local files, the bean is posted straight away.
        if (Utils.isListEmpty(paths)) {//直接请求接口上传
            LogManager.getInstance()
                .write(submitBean.studentWorkId, "没有上传的文件，直接调用接口上交答题卡考试")
            sendRequestSubmitSheet(submitBean, callback)
            return
        }
        val startTime = System.currentTimeMillis()
        FileManager.uploadMultiBatch(paths)
            .setSaveOfSuccess(false)
            .setOnSuccessListener { filePaths ->
                val endTime = System.currentTimeMillis()
                statisticsBean?.updateUploadFileUseTime((endTime - startTime))

                LogManager.getInstance()
                    .write(submitBean.studentWorkId, "答题卡考试文件上传成功", filePaths)
                // The second pass uses the local-to-remote map. Recordings get the remote URL and
                // stuAnswer is re-serialised from the audio bean. Keyboard completions are
                // rewritten by InputLatexHelper. Written answers and photos swap each path that
                // has an entry.
                for (bean in submitBean.stuScanTopics) {
                    val stuAnswer = bean.stuAnswer
                    val answerPhotos = bean.answerPhotos
                    val questionType = bean.getQuestionType()
                    when (questionType) {
                        SheetQuestionType.RECORDING -> {
                            val recordingAudioStuAnswerBean = bean.getRecordingAudioStuAnswerBean()
                            recordingAudioStuAnswerBean?.let { tmpBean ->
                                val audioUrl = tmpBean.url
                                val httpUrl = filePaths[audioUrl]
                                if (!httpUrl.isNullOrEmpty()) {
                                    // The local recording path is registered with
                                    // RecordingManager, which is asked to delete this work's
                                    // recordings after a successful post.
                                    RecordingManager.addRecordingFilePath(audioUrl)
                                    tmpBean.url = httpUrl
                                    bean.stuAnswer = GsonHelper.toJsonExt(tmpBean)
                                }
                            }
                        }

                        SheetQuestionType.COMPLETION_KEYBOARD -> {
                            bean.stuAnswer = InputLatexHelper.getUploadAnswer(stuAnswer, filePaths)
                        }

                        SheetQuestionType.COMPLETION_WRITE, SheetQuestionType.ARTS -> {
                            if (!stuAnswer.isNullOrEmpty()) {
                                val answer = filePaths[stuAnswer]
                                if (!answer.isNullOrEmpty()) {
                                    bean.stuAnswer = answer
                                }
                            }
                            if (!Utils.isListEmpty(answerPhotos)) {
                                val answerPhotos = bean.answerPhotos
                                if (answerPhotos != null) {
                                    for (answerPhoto: SheetPhotoInfo in answerPhotos) {
                                        val path = filePaths[answerPhoto.path]
                                        if (!path.isNullOrEmpty()) {
                                            answerPhoto.path = path
                                        }
                                    }
                                }
                            }
                        }

                        else -> {}
                    }

                }
                sendRequestSubmitSheet(submitBean, callback)
            }
            .setOnProgressListener { _, speed: String ->
                val time = (System.currentTimeMillis() - startTime) / 500 + 35
                callback.callbackProgress(
                    if (time < 85) time
                        .toInt() else 84, speed
                )
            }
            .setOnFailedListener { code, message ->
                statisticsBean?.updateUploadFileFailCount()
                updateWorkState(14)
                CommonUtil.setCurrentDoWorkType(
                    mStudentWorkId, 14
                )
                callback.callbackFail(code, null, null, message)
            }.startSync()
    }

    /**
     * 发送答题卡作业考试提交请求
     * @param submitBean 考试参数实体类
     * @param callback 网络请求回调
     */
    private fun sendRequestSubmitSheet(
        submitBean: SubmitSheetWorkBean,
        callback: RequestCallback<String?>
    ) {
        // Posts the whole bean serialised by Gson. On success the work is marked 15 and its
        // recordings are removed before the caller is told. On failure it is marked 14.
        callback.callbackProgress(85, "")
        LogUtils.d(SubmitExamModel::class.java, "正在上交作业")
        LogManager.getInstance().write(submitBean.studentWorkId, "正在上交作业")

        statisticsBean?.uploadStudentWorkStartTime = System.currentTimeMillis()
        statisticsBean?.updateUploadStudentWorkCount()
        val strJsonData = Gson().toJson(submitBean)
        LogManager.getInstance().write(submitBean.studentWorkId, "学生上交答题卡考试数据：$strJsonData")
        val userId = XhStuApplication.getXhApplication().getUserIdStr()
        val url = String.format("/api/v4/pub/s/scan/studentExams", userId)
        getRequest(HttpRequestMethod.POST, url)
            .setParams(strJsonData)
            .call(object : HttpCallbackImpl<String>() {
                override fun onSuccess(data: String?) {
                    if (statisticsBean != null) {
                        LogUtils.d(
                            "答题卡考试统计数据",
                            Gson().toJson(statisticsBean)
                        )
                    }
                    LogManager.getInstance().write(mStudentWorkId, "上传答题卡考试作业成功，返回值\t$data")
                    updateWorkState(15)
                    CommonUtil.setCurrentDoWorkTypeAndShowScore(
                        mStudentWorkId,
                        15, showScore
                    )
                    RecordingManager.onDeleteRecordingFileSync(submitBean.studentWorkId)
                    callback.callbackSuccess(data)
                    WorkNoticeUtil.removeWorkNoticeForWork()
                }

                override fun onFailure(code: Int, uploadInfo: String?, msg: String?) {
                    statisticsBean?.updateUploadStudentWorkFailCount()
                    val value =
                        "上传答题卡考试作业失败，返回值\tcode[$code]\tmsg[$msg]\tuploadInfo[$uploadInfo]"
                    LogManager.getInstance().write(mStudentWorkId, value)
                    updateWorkState(14)
                    CommonUtil.setCurrentDoWorkType(mStudentWorkId, 14)
                    callback.callbackFail(code, msg, uploadInfo, "答题卡考试上交失败")
                }
            })
    }

    /**
     * 提交答题卡作业
     * @param strJsonData 上交参数的JSON字符串
     */
    fun submit(strJsonData: String) {
        // Posts a caller-built JSON string to the sheet exam endpoint without any callback. Only
        // the cached work state, CommonUtil's work type and the log reflect the outcome.
        val userId = XhStuApplication.getXhApplication().getUserIdStr()
        val url = String.format("/api/v4/pub/s/scan/studentExams", userId)
        getRequest(HttpRequestMethod.POST, url)
            .setParams(strJsonData)
            .call(object : HttpCallbackImpl<String>() {
                override fun onSuccess(data: String?) {
                    Log.v("aaaaaaaaaaa", "onSuccess")
                    LogManager.getInstance().write(mStudentWorkId, "上传答题卡考试作业成功，返回值\t$data")
                    updateWorkState(15)
                    CommonUtil.setCurrentDoWorkTypeAndShowScore(
                        mStudentWorkId,
                        15,
                        showScore
                    )
                    WorkNoticeUtil.removeWorkNoticeForWork()
                }

                override fun onFailure(code: Int, uploadInfo: String?, msg: String?) {
                    Log.v("aaaaaaaaaaa", "onFailure")
                    val value =
                        "上传答题卡考试作业失败，返回值\tcode[" + code + "]\t" + "msg[" + msg + "]\t" + "uploadInfo[" + uploadInfo + "]"
                    LogManager.getInstance().write(mStudentWorkId, value)
                    updateWorkState(14)
                    CommonUtil.setCurrentDoWorkType(mStudentWorkId, 14)
                }
            })
    }

    /**
     * 获取答题卡考试提交数据
     * @param studentWorkId 学生作业id
     * @param workId 作业id
     */
    private fun getSheetWorkData(
        studentWorkId: String?,
        workId: String?
    ): SubmitSheetWorkBean? {
        // The submitUrl stored under the student work id plus "_exam" is copied into the bean.
        // submitExamSheet treats an empty value as a request to upload files first.
        submitSheetWorkBean = DoSheetWorkModel().getSubmitSheetWorkData(studentWorkId, workId)
        if (submitSheetWorkBean != null) submitSheetWorkBean?.submitUrl =
            ConstConfigHelper.getStringValue(
                studentWorkId + "_exam"
            )
        return submitSheetWorkBean
    }

}
