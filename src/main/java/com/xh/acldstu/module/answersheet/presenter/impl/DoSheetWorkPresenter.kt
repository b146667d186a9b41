/*
 * Runs the answer-sheet screen for one assignment: it reads the assignment from the launching
 * Intent, loads the sheet structure through the model, and shows either dictation recognition
 * results or locally saved answers. Answers are saved to local records on a background executor,
 * local files (handwriting tracks, photos, recordings, formula assets) are uploaded, and the
 * resulting submit bean goes to the model. Exam sheets are sent to the view's exam-submission flow
 * instead. initData must run first, because its load callback sets sheetBean, correctionAuto, the
 * score maps and needOcr, which saving and submitting depend on. Elapsed time is accumulated under
 * a per-work key, and exams poll once a minute so they can auto-submit when the exam ends.
 */
package com.xh.acldstu.module.answersheet.presenter.impl

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.inputmethod.EditorInfo

import com.google.gson.Gson
import com.xh.acldlib.base.GlHandler
import com.xh.acldlib.base.Task
import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.keyboard.KeyboardConfigManager
import com.xh.acldlib.sheet.SheetWorkData
import com.xh.acldlib.sheet.bean.SheetBean
import com.xh.acldlib.sheet.bean.SheetPhotoInfo
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetQuestionType
import com.xh.acldlib.utils.FileUtils
import com.xh.acldlib.utils.GlJsonUtil
import com.xh.acldlib.utils.InterceptorKeyboard
import com.xh.acldlib.utils.ToastHelper
import com.xh.acldlib.utils.Utils
import com.xh.acldstu.bean.ForHelpStateBean
import com.xh.acldstu.bean.SelectQuestionBean
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.common.CommonModel
import com.xh.acldstu.common.constants.ConstConfigHelper
import com.xh.acldstu.common.file.FileManager
import com.xh.acldstu.manager.RecordingManager
import com.xh.acldstu.module.answersheet.bean.DoWorkRecordBean
import com.xh.acldstu.module.answersheet.bean.SheetWorkBean
import com.xh.acldstu.module.answersheet.bean.SubmitSheetWorkBean
import com.xh.acldstu.module.answersheet.common.SheetDataHelper
import com.xh.acldstu.module.answersheet.model.impl.DoSheetWorkModel
import com.xh.acldstu.module.answersheet.presenter.IDoSheetWorkPresenter
import com.xh.acldstu.module.answersheet.ui.IDoSheetWorkView
import com.xh.acldstu.module.work.utils.DataUtils
import com.xh.acldstu.module.work.utils.ScoreUtil
import com.xh.acldstu.utils.CommonUtil
import com.xh.lib.camera.CameraSheetParams
import com.xh.photoplus.bean.RecognizeCutBean
import com.xh.questiontype.QTConfiguration
import com.xh.questiontype.config.XHInputMethodConfig
import com.xh.xhcore.common.base.XhBasePresenter
import com.xh.xhcore.common.util.JsonUtil
import com.pribelio.component.base.helper.GsonHelper
import com.pribelio.component.base.log.LogManager
import com.pribelio.component.base.manager.MMKVManager
import com.pribelio.component.base.utils.LogUtils
import com.pribelio.component.base.wrapper.toast
import com.pribelio.widget.question.utils.InputLatexHelper

/**
 * Carries two kinds of state. The first is the per-assignment data (workList, dictation image
 * fields, sheetBean). The second is run-time flags such as correctionAuto, needOcr, isClickSubmit
 * and isFirstKeyboardType, which later calls read.
 */
class DoSheetWorkPresenter(context: Context, intent: Intent) :
    XhBasePresenter<IDoSheetWorkView>(), IDoSheetWorkPresenter {
    private val context: Context
    private val mModel: DoSheetWorkModel
    private var mInterceptorKeyboard: InterceptorKeyboard? = null
    /**
     * Read once in init with a non-null cast, so the Intent must carry a WorkList under
     * "work_list". Otherwise construction throws.
     */
    internal val workList: WorkList// 作业
    /**
     * Set from workList.thisWork() in initData and read only by the keyboard interceptor. While it
     * is null, the interceptor falls back to level 2 and type -1.
     */
    private var tempWorkList: WorkList? = null
    /**
     * Raw JSON for CameraSheetParams, taken from the "work_params" extra. For dictation, initData
     * falls back to the MMKV value "<studentWorkId>_work" when this is empty.
     */
    private var str: String? = null
    /**
     * Becomes true in getSheetData only under automatic correction, when a non-dictation sheet has
     * a COMPLETION_WRITE or ARTS question. It makes asyncSaveWorkData run the view's OCR step
     * before saving.
     */
    private var needOcr = false
    private var isIgnoreCase = false//是否忽略大小写

    /**
     * 更正作业，1：自动批改，2：手动批改
     */
    var correctionAuto: Int = 0

    /**
     * This map and the two below are filled in getSheetData only while correctionAuto is 1, and
     * they are keyed by each question's getKey().
     */
    private var topicScoreMap: MutableMap<String, Long>//自动批改下，题目的满分
    /**
     * Takes checkScore when a half score is set. When checkScore is -1 it takes half the full
     * score using Long division, so a score of 5 gives 2.
     */
    private var topicHalfScoreMap: MutableMap<String, Long>//自动批改下，题目的半对分
    private var topicAnswerMap: MutableMap<String, String>//自动批改下，题目的参考答案
    /**
     * Becomes true at the start of submitWork and is never reset here. The view reads it through
     * clickSubmit().
     */
    private var isClickSubmit = false//是否点击'提交'按钮 true:是 false:否

    /**
     * Any map or flag that needs the loaded sheet is filled later by initData and its callback,
     * not here.
     */
    init {
        this.context = context
        mModel = DoSheetWorkModel()
        workList = intent.getSerializableExtra("work_list") as WorkList
        str = intent.getStringExtra("work_params")
        correctionAuto = 2
        topicScoreMap = mutableMapOf()
        topicHalfScoreMap = mutableMapOf()
        topicAnswerMap = mutableMapOf()
    }

    override val workId: String get() {
        return workList.workId
    }

    override val studentWorkId: String get() {
        return workList.studentWorkId
    }

    override fun clickSubmit(): Boolean {
        return isClickSubmit
    }

    /**
     * Per-assignment key for the accumulated answering time. stopTime reads it and saveUseTime
     * writes it, so the time survives across sessions.
     */
    private val userTimeKey: String
        get() = "answer_sheet_use_time_" + workList.workId

    fun getWorkVersion(): Int {
        return workList.workVersion
    }

    fun isControlExam(): Boolean {
        // True whenever workList carries a non-empty secret.
        return !TextUtils.isEmpty(workList.secret)
    }

    /**
     * 作业是否已经完成
     */
    override val isCompleted: Boolean get() {
        // Treated as completed only when doWorkType equals 15.
        return workList.doWorkType == 15
    }

    fun getWorkName(): String {
        return workList.getName()
    }

    fun getWorkTotalNum(): Int {
        return workList.topicNum
    }

    fun canPlayRecording(): Boolean {
        return workList.canPlayRecordingByDoing()
    }

    fun isExam(): Boolean {
        return workList.isExamSheet
    }

    override val costTime: Int get() {
        // Always 0. Real elapsed time comes from allUseTime.
        return 0
    }

    /**
     * 初始化作业数据
     */
    override fun initData(action: (Set<SheetWorkData>?) -> Unit) {
        // The order matters: tempWorkList must exist before the keyboard interceptor runs, and
        // correctionAuto is taken from workList before getSheetData so that any downgrade there
        // wins.
        tempWorkList = workList.thisWork()
        // Only a first exam attempt schedules the one-minute poll that auto-submits when the exam
        // is over. Redo attempts skip it.
        if (workList.isExam && !workList.isRedo) {
            //如果是考试开始倒计时
            delay()
        }
        correctionAuto = workList.correctionAuto
        setKeyboardInputConfig()
        mView?.showSubmitBtn(!workList.cannotDoWorkSubmitOfArchive())
        //ocr能力开关
        mView?.showOpenPhoto(if (workList.isOpenPhotoSwitch && !workList.isListenWrite()) true else false)
        mView?.showProgress("加载中", false)
        // For dictation, the parameters come from the Intent or else from MMKV. The recognition
        // cuts are sorted by num so that getSheetData can match cut num N to question position
        // N-1.
        if (workList.getListenWrite()) {
            if (TextUtils.isEmpty(str)) {
                str = MMKVManager.getString("${studentWorkId}_work", "")
            }
            str?.let {
                val params: CameraSheetParams? =
                    JsonUtil.parseObject(it, CameraSheetParams::class.java)
                if (params != null) {
                    imgPath = params.imgPath
                    imgUrl = params.imgUrl
                    maskResultData = params.maskResultData.sortedBy { cut -> cut.num }
                }
            }
        }
        setAnswerInputType()
        /**
         * 查询作业的题卡结构
         */
        getSheetData(action)
    }

    /**
     * 听写作业，通过界面中参数获取
     */
    fun listenWriteParams(str: String?, action: (Set<SheetWorkData>?) -> Unit) {
        // Re-parses dictation parameters passed in by the screen and reloads the sheet. Unlike
        // initData, it leaves imgUrl untouched, so a previously uploaded URL is kept.
        str?.let {
            val params: CameraSheetParams? =
                JsonUtil.parseObject(it, CameraSheetParams::class.java)
            if (params != null) {
                imgPath = params.imgPath
                maskResultData = params.maskResultData.sortedBy { cut -> cut.num }
            }
        }
        getSheetData(action)
    }

    /**
     * This path points to the local dictation photo. The URL field below is its uploaded address;
     * submitWork and queryLimitWork upload only while that URL is empty.
     */
    var imgPath: String? = null
    var imgUrl: String? = null
    var maskResultData: List<RecognizeCutBean>? = null
    internal var sheetBean: SheetBean? = null

    /**
     * 查询作业的题卡结构
     */
    private fun getSheetData(action: (Set<SheetWorkData>?) -> Unit) {
        // Fetches the sheet structure by the scan work id and the work id. On success it fills the
        // correction maps and either shows dictation records or falls through to locally stored
        // answers. Every path ends by calling action, with null on failure.
        mModel.getCardStructure(
            workList.getScanWorkId(),
            workList.getWorkId(),
            object : RequestCallback<SheetBean>() {
                override fun onSuccess(t: SheetBean) {
                    sheetBean = t
                    // The ignore-case flag depends on the teacher id, and the presenter keeps a
                    // copy of it in isIgnoreCase.
                    sheetBean?.isIgnoreCase =
                        ForHelpStateBean.isIgnoreCase(workList.getTeacherId())
                    val noPicture: Boolean = workList.isListenWrite()
                    val workDataSet: MutableSet<SheetWorkData> = mutableSetOf()
                    sheetBean?.apply {
                        this@DoSheetWorkPresenter.isIgnoreCase = isIgnoreCase//记录是否忽略大小写
                        keyboardType = workList.getKeyboardType()
                        inputAssociate = workList.getInputAssociate()//是否需要联想
                        inputLock = workList.getInputLock()//是否需要锁定题目设置
                        val questionList = this.getQuestionBeen()
                        if (!questionList.isNullOrEmpty()) {
                            // Under automatic correction, the first non-dictation question that is
                            // not marked isDoNot and has an empty answer switches the work to
                            // manual correction (2). The break then ends the loop, so the maps
                            // keep only the earlier questions.
                            for ((index, bean) in questionList.withIndex()) {
                                if (1 == this@DoSheetWorkPresenter.correctionAuto) {
                                    //如果是自动批改，题目没有参考答案则改为手动批改，听写干预不受影响
                                    if (!noPicture && !bean.isDoNot() && TextUtils.isEmpty(bean.getAnswer())) {
                                        this@DoSheetWorkPresenter.correctionAuto = 2
                                        break // 跳出循环
                                    }
                                    topicScoreMap.put(bean.getKey(), bean.getScore())
                                    if (-1L == bean.checkScore) {
                                        topicHalfScoreMap.put(
                                            bean.getKey(),
                                            bean.getScore() / 2
                                        )
                                    } else {
                                        topicHalfScoreMap.put(
                                            bean.getKey(),
                                            bean.checkScore
                                        )
                                    }
                                    topicAnswerMap.put(bean.getKey(), bean.getAnswer())
                                }
                                // For dictation, the question at position index is paired with the
                                // cut whose num is index+1. With no matching cut, the answer is an
                                // empty string and auxiliary holds the JSON of a null bbox.
                                if (noPicture) {
                                    //做听写作业，设置听写干预数据
                                    if (!maskResultData.isNullOrEmpty()) {
                                        val current: RecognizeCutBean? =
                                            maskResultData?.firstOrNull {
                                                it.num == index + 1
                                            }
                                        val item = DoWorkRecordBean()
                                        item.topicNo = bean.getQuestionIndex()
                                        item.index = bean.getSonIndex()
                                        item.threeIndex = bean.getThreeIndex()
                                        item.fourIndex = bean.getFourIndex()
                                        item.level = bean.getLevel() // 题目的层次
                                        item.stuAnswer = current?.text ?: ""
                                        item.auxiliary = GsonHelper.toJson(current?.bbox)
                                        workDataSet.add(item)
                                    }
                                }
                            }
                            // A second pass that runs only if automatic correction survived the
                            // first loop. return@forEach just moves on to the next question, and
                            // once needOcr is true it stays true.
                            if (1 == this@DoSheetWorkPresenter.correctionAuto)
                                questionList.forEach {
                                    if (!noPicture) {
                                        if (it.getQuestionType() == SheetQuestionType.COMPLETION_WRITE
                                            || it.getQuestionType() == SheetQuestionType.ARTS
                                        ) {
                                            needOcr = true
                                            return@forEach
                                        }
                                    }
                                }
                        }
                    }
                    // Dictation with recognition records shows those records directly and skips
                    // the local store. Every other case, including dictation with no cuts, loads
                    // saved local answers.
                    if (noPicture && workDataSet.isNotEmpty()) {
                        mView?.hideProgress()
                        mView?.showCardStructure(sheetBean, workDataSet)
                        action(workDataSet)
                        return@onSuccess
                    } else {
                        //获取之前做的，本地的作业
                        getLocalWorkData(
                            workList.studentWorkId,
                            object : RequestCallback<Set<SheetWorkData>?>() {
                                override fun onSuccess(t: Set<SheetWorkData>?) {
                                    mView?.hideProgress()
                                    mView?.showCardStructure(sheetBean, t)
                                    action(t)
                                }

                                // A failure while loading local answers is reported the same way
                                // as a failure to load the structure: progress is hidden, the
                                // error is shown, and action gets null.
                                override fun onFail(messages: Array<String>) {
                                    super.onFail(messages)
                                    mView?.hideProgress()
                                    mView?.requestFailed(*messages)
                                    action(null)
                                }
                            }
                        )
                    }
                }

                override fun onFail(messages: Array<String>) {
                    super.onFail(messages)
                    mView?.hideProgress()
                    mView?.requestFailed(*messages)
                    action(null)
                }
            })
    }

    /**
     * @param studentWorkId 是学生作业id
     */
    override fun getLocalWorkData(
        studentWorkId: String?,
        callback: RequestCallback<Set<SheetWorkData>?>
    ) {
        // A blank id fails at once on the calling thread. Otherwise the stored answers are read
        // inside a Task executor job and handed to callbackSuccess from there.
        if (studentWorkId.isNullOrBlank()) {
            callback.callbackFail("studentWorkId学生作业id不能为空！")
            return
        }
        Task.getInstance().executor {
            if (studentWorkId.isBlank()) {
                callback.callbackFail("studentWorkId学生作业id不能为空！")
                return@executor
            }
            callback.callbackSuccess(mModel.getSheetWorkData(studentWorkId))
        }
    }

    /**
     * 对键盘进行拦截
     */
    private fun setKeyboardInputConfig() {
        // Installs a global interceptor that writes keyboard hints into EditorInfo extras each
        // time an input opens. CandidateSize is always set. If inputLock is 2, level 1 is forced
        // and the method returns before the first-use logic.
        val level = 2
        XHInputMethodConfig.getInstance()
            .setInterceptor { arg0: EditorInfo, arg1: Int, arg2: Int ->
                arg0.extras.putInt("CandidateSize", workList.getInput())
                val temList = tempWorkList
                if (temList == null) {
                    arg0.extras.putInt("KeyboardTypeLevel", level)
                    arg0.extras.putInt("InputKeyboardType", -1)
                } else {
                    val keyboardType = temList.getKeyboardType()
                    tempWorkList?.apply {
                        // Under lock, when keyboardType is 2 the InputKeyboardType is arg2 if arg2
                        // equals 4, and 6 otherwise. Any other keyboardType gives 5.
                        if (tempWorkList?.getInputLock() == 2) {
                            arg0.extras.putInt("KeyboardTypeLevel", 1)
                            if (2 == keyboardType) {
                                if (arg2 == 4) {
                                    arg0.extras.putInt("InputKeyboardType", arg2)
                                } else {
                                    arg0.extras.putInt(
                                        "InputKeyboardType",
                                        6
                                    )
                                }
                            } else {
                                arg0.extras.putInt(
                                    "InputKeyboardType",
                                    5
                                )
                            }
                            return@setInterceptor
                        }
                    }
                    // Without a lock, the first opening sets level 0 and a type, while later
                    // openings set only level 2. For example, keyboardType 1 with arg2 equal to 4
                    // on the first opening gives level 0 and type 0.
                    if (!isFirstKeyboardType) {
                        //不是第一次唤起键盘
                        arg0.extras.putInt("KeyboardTypeLevel", level)
                    } else {
                        arg0.extras.putInt("KeyboardTypeLevel", 0)
                        if (2 == keyboardType) {
                            arg0.extras.putInt("InputKeyboardType", 1)
                        } else if (arg2 == 2 || arg2 == 4) {
                            arg0.extras.putInt("InputKeyboardType", 0)
                        } else {
                            arg0.extras.putInt("InputKeyboardType", -1)
                        }
                    }
                    // The InterceptorKeyboard is created once. When its task completes it clears
                    // isFirstKeyboardType, which is what moves later openings onto the level-2
                    // branch.
                    if (null == mInterceptorKeyboard) {
                        mInterceptorKeyboard = InterceptorKeyboard(object : InterceptorKeyboard.OnTaskCompleteListener {
                            override fun onTaskComplete() {
                                isFirstKeyboardType = false
                            }
                        })
                    }
                    mInterceptorKeyboard?.apply {
                        setKeyboardTask()
                    }
                }
            }
    }

    /**
     * 提交作业
     *
     * @param workDataSet 通过父View接口获取的作业数据
     */
    override fun submitWork(workDataSet: Set<SheetWorkData>?) {
        // Before anything else, it marks the click, folds the elapsed time into storage and
        // cancels the exam poll, so a pending timer cannot start a second submission.
        val studentWorkId = workList.studentWorkId
        isClickSubmit = true
        stopTime()
        saveUseTime()
        removeCallbacks()
        // Exam sheets skip local saving and go to the view's exam-submission flow. For dictation,
        // the photo URL is uploaded first if needed and stored under "<studentWorkId>_exam".
        if (workList.isExamSheet) {
            if (workList.getListenWrite()) {
                if (imgUrl.isNullOrEmpty()) {
                    upload(imgPath ?: "") {
                        ConstConfigHelper.putValue(studentWorkId + "_exam", imgUrl ?: "")
                        mView?.toSubmitExam(studentWorkId, this.sheetBean)
                    }
                } else {
                    ConstConfigHelper.putValue(studentWorkId + "_exam", imgUrl ?: "")
                    mView?.toSubmitExam(studentWorkId, this.sheetBean)
                }
            } else {
                mView?.toSubmitExam(studentWorkId, this.sheetBean)
            }
            return
        }
        // Non-exam work is saved locally first. The submit bean is built only after that save
        // succeeds, from the same workDataSet.
        mView?.showProgress("上传中", false)
        asyncSaveWorkData(workDataSet, object : RequestCallback<String>() {
            override fun onSuccess(t: String) {
                mView?.setSaveSubmitFlag(true)
                val submitBean: SubmitSheetWorkBean? =
                    SheetDataHelper.performWorkDataToSubmitSheetWorkBean(
                        workDataSet,
                        studentWorkId,
                        workList.workId
                    ) // 提交数据
                submitBean?.apply {
                    correctionAuto = this@DoSheetWorkPresenter.correctionAuto
                }
                // Automatic correction attaches a computed score to the bean. Manual correction
                // leaves correctionScore untouched.
                if (1 == correctionAuto && submitBean != null) {
                    submitBean.correctionScore = getScore(submitBean.stuScanTopics)
                }
                // Dictation attaches the single photo URL, uploading it first when none exists
                // yet. All other work goes through uploadFiles, which handles the per-question
                // files.
                if (workList.getListenWrite()) {
                    if (imgUrl.isNullOrEmpty()) {
                        upload(imgPath ?: "") {
                            submitBean?.submitUrl = imgUrl
                            submit(submitBean!!)
                        }
                    } else {
                        submitBean?.apply {
                            submitUrl = this@DoSheetWorkPresenter.imgUrl
                        }
                        submit(submitBean!!)
                    }
                } else {
                    uploadFiles(submitBean)
                }
            }

            override fun onFail(messages: Array<String>) {
                mView?.hideProgress()
                mView?.requestFailed(*messages)
            }
        })
    }

    /**
     * 计算作业的分数----百分制
     */
    private fun getScore(list: List<SheetWorkBean>?): Float {
        // Adds up the earned and full scores over all questions, treating a null as 0. The two
        // totals then pass through ScoreUtil's conversions to produce the returned float.
        var scoreTotal: Long = 0
        var fullScoreTotal: Long = 0
        if (list != null) {
            for (bean in list) {
                scoreTotal += bean.singleScore ?: 0L
                fullScoreTotal += bean.singleTotalScore ?: 0L
            }
        }
        return ScoreUtil.getScoreFloat(
            ScoreUtil.convertScoreTo100Score(
                ScoreUtil.makeScoreToOrginFloat(
                    scoreTotal
                ), ScoreUtil.makeScoreToOrginFloat(fullScoreTotal)
            )
        )
    }


    /**
     * 上传听写图片
     *
     * @param block 上传成功回调
     */
    private fun upload(path: String, block: () -> Unit) {
        // On success, imgUrl is set before block runs, so the block can read the new URL. On
        // failure, progress is hidden and the block is never called.
        mView?.showProgress()
        FileManager.uploadSingle(path)
            .setSaveOfSuccess(false)
            .setOnSuccessListener {
                imgUrl = it
                block()
            }
            .setOnFailedListener {
                mView?.hideProgress()
                mView?.requestFailed(it)
            }.start()

    }

    /**
     * 上传数据
     */
    private fun uploadFiles(submitBean: SubmitSheetWorkBean?) {
        // Runs in two passes. The first collects local paths to upload and normalises answers. The
        // second, run after the upload, replaces each local path with its returned URL and then
        // submits.
        if (submitBean == null) {
            mView?.hideProgress()
            mView?.showToast("作业数据不能为空")
            return
        }
        // 开始上传---------
        LogManager.getInstance().write(submitBean.studentWorkId,"开始处理需要上传的文件，上交参数实体类：${Gson().toJson(submitBean)}")
        val paths: MutableList<String> = mutableListOf()
        submitBean.stuScanTopics.forEach {
            val singleAnswer: String? = it.stuAnswer
            val singleAnswerPhotoInfos = it.answerPhotos
            when (it.getQuestionType()) {
                SheetQuestionType.COMPLETION_KEYBOARD -> {
                }
                // A handwriting answer that is neither a URL nor an existing file is treated as
                // inline track data. It is written out by DataUtils.saveString, and that new path
                // becomes both the answer and an upload path.
                SheetQuestionType.COMPLETION_WRITE, SheetQuestionType.ARTS -> {
                    /*轨迹答案图片类型*/
                    if (!singleAnswer.isNullOrEmpty()) {
                        if (!FileUtils.isUrl(singleAnswer)) {
                            if (!FileUtils.isExist(singleAnswer)) {
                                val editTrackJson = DataUtils.saveString(it.stuAnswer, null)
                                if (!editTrackJson.isNullOrEmpty()) {
                                    it.stuAnswer = editTrackJson
                                    paths.add(editTrackJson)
                                }
                            } else {
                                paths.add(singleAnswer)
                            }
                        }
                    }
                    if (!Utils.isListEmpty(singleAnswerPhotoInfos)) {
                        singleAnswerPhotoInfos?.forEach { info ->
                            info.path?.apply {
                                if (isNotEmpty() && !FileUtils.isUrl(this)) {
                                    paths.add(this)
                                }
                            }
                        }
                    }
                }
                // Only a recording URL that is non-empty and not already remote is uploaded.
                SheetQuestionType.RECORDING -> {
                    val array = it.getRecordingAudioStuAnswerBean()
                    array?.apply {
                        val url = this.url
                        if (!url.isNullOrEmpty() && !FileUtils.isUrl(url)) {
                            paths.add(url)
                        }
                    }
                }
                else -> {

                }
            }
            // This runs for every question type, so formula images embedded in any answer are
            // converted and queued for upload as well.
            it.stuAnswer = InputLatexHelper.pathToUrl(it.stuAnswer)
            paths.addAll(InputLatexHelper.getUploadPaths(it.stuAnswer))
        }
        //结束--------------------------------
        LogManager.getInstance().write(submitBean.studentWorkId,"开始上传文件，上交参数实体类：${Gson().toJson(submitBean)}")
        // With no local files, the bean is submitted at once, and the upload and progress code is
        // skipped.
        if (Utils.isListEmpty(paths)) {
            LogManager.getInstance().write(submitBean.studentWorkId,"没有上传的文件，直接调用接口上交答题卡考试")
            submit(submitBean)
            return
        }
        // 上传开始时间，用于估算进度
        val time = System.currentTimeMillis()
        // The success map goes from local path to uploaded URL. Any path missing from it keeps its
        // local value, so the submission still goes ahead.
        FileManager.uploadMultiBatch(paths).setSaveOfSuccess(false).setOnSuccessListener {
            LogManager.getInstance().write(submitBean.studentWorkId,"答题卡作业文件上传成功",it)
            submitBean.stuScanTopics.forEach body@{ sheetWorkBean ->
                val singleAnswer: String? = sheetWorkBean.stuAnswer
                val singleAnswerPhotoInfos: List<SheetPhotoInfo>? = sheetWorkBean.answerPhotos
                when (sheetWorkBean.getQuestionType()) {
                    SheetQuestionType.COMPLETION_WRITE, SheetQuestionType.ARTS -> {
                        if (!singleAnswer.isNullOrEmpty()) {
                            if (it[singleAnswer].isNullOrEmpty()) {
                                //轨迹图片上传失败，则使用临时路径
                            } else {
                                sheetWorkBean.stuAnswer = it[singleAnswer]
                            }
                        }
                        if (!Utils.isListEmpty(singleAnswerPhotoInfos)) {
                            singleAnswerPhotoInfos?.forEach { bean ->
                                if (it[bean.path].isNullOrEmpty()) {
                                    //轨迹图片上传失败，则使用临时路径
                                } else {
                                    bean.path = it[bean.path]
                                }
                            }
                        }
                    }
                    // For a recording, the local file path is passed to RecordingManager, the URL
                    // is swapped, and the updated bean is serialised back into stuAnswer.
                    SheetQuestionType.RECORDING -> {
                        val array = sheetWorkBean.getRecordingAudioStuAnswerBean()
                        array?.apply {
                            val url = this.url
                            if (it[url].isNullOrEmpty()) {
                                //轨迹图片上传失败，则使用临时路径
                            } else {
                                RecordingManager.addRecordingFilePath(url)
                                this.apply {
                                    this.url = it[this.url]
                                    sheetWorkBean.stuAnswer = GsonHelper.toJson(this)
                                }
                            }
                        }
                    }
                    // Keyboard answers have their formula paths rewritten from the upload map.
                    SheetQuestionType.COMPLETION_KEYBOARD -> {
                        sheetWorkBean.stuAnswer = InputLatexHelper.getUploadAnswer(singleAnswer,it)
                    }
                    else -> {}
                }

            }
            submit(submitBean)//提交答题卡作业
        }.setOnProgressListener { index: Int, speed: String ->
            var progress = 35 + (System.currentTimeMillis() - time) / 500
            progress = if (progress >= 85) 84 else progress
            mView?.showProgress(speed, progress.toInt(), 11)
        }.setOnFailedListener { position: Int, message: String ->
            mView?.hideProgress()
            mView?.requestFailed(message)
        }.startSync()

    }

    /**
     * 上传数据
     *
     * @param submitBean 上传的数据
     */
    internal fun submit(submitBean: SubmitSheetWorkBean) {
        // Logs the full bean and hands it to the model together with a SubmitWorkCallback that
        // holds this presenter.
        LogManager.getInstance().write(submitBean.studentWorkId,"学生上交数据：${Gson().toJson(submitBean)}")
        mModel.submit(submitBean, SubmitWorkCallback(submitBean, this))
    }

    /**
     * 路径、图片转换路径后ocr
     */
    fun reqOcrkk(path: String, block: (String) -> Unit) {
        // The OCR request needs a remote address, so the image is uploaded first. If the upload
        // fails, a toast is shown and the block is never called.
        mView?.showProgress("ocr进行中")
        //通过图片地址拿到url再ocr
        FileManager.uploadSingle(path)
            .setSaveOfSuccess(false).setOnSuccessListener {
                request(it, block)
            }.setOnFailedListener {
                toast("文件上传失败")
                mView?.hideProgress()
            }
            .start()
    }

    /**
     * ocr请求
     */
    private fun request(path: String, block: (String) -> Unit) {
        mModel.reqOcrkk(path, object : RequestCallback<String>() {
            override fun onSuccess(t: String) {
                mView?.hideProgress()
                block(t)
            }

            override fun onFail(messages: Array<String>) {
                super.onFail(messages)
                mView?.hideProgress()
                mView?.requestFailed(*messages)
            }
        })
    }

    /**
     * 设置答案输入类型
     */
    private fun setAnswerInputType() {
        // A toast is shown when keyboardType is 2. The default keyboard comes from
        // KeyboardConfigManager using both the type and the lock, and suggestions are always
        // turned off.
        val inputLock = workList.getInputLock()
        val keyboardType = workList.keyboardType
        if (keyboardType == 2) {
            ToastHelper.showShort("老师已设置默认手写")
        }
        val content =
            "V4 DoWorkPresenterV4：键盘类型为：----->${keyboardType}，锁定状态为：---->${inputLock}"
        LogManager.getInstance().write(workList.studentWorkId,content)
        QTConfiguration.setDefKeyboardType(
            KeyboardConfigManager.getQtKeyboardType(
                keyboardType,
                inputLock
            )
        )
        // 联想开关，默认关闭
        QTConfiguration.setSuggestionEnable(false)
    }


    override fun checkUnDoCount(workDataSet: Set<SheetWorkData>?) {
        val selectList = mutableListOf<SelectQuestionBean>()
        // 未做题目的个数
        var unDoCount = 0
        // Questions are numbered 1-based in the set's iteration order. A question counts as done
        // when it is marked isDoNot, has a text reply or has photos. For example, three items
        // where only the second is empty give unDoCount 1, with states 2, 0 and 2.
        workDataSet?.forEachIndexed { index, sheetWorkData ->
            val question = index + 1
            val todo = (sheetWorkData is SheetQuestionBean && sheetWorkData.isDoNot())
                    || !TextUtils.isEmpty(sheetWorkData.getStuReply())
                    || !Utils.isListEmpty(sheetWorkData.getStuPhotoReply())
            if (!todo) {
                //未做题目
                selectList.add(
                    SelectQuestionBean(
                        sheetWorkData.getKey(),
                        question,
                        0,
                        false,
                        -1.0
                    )
                )
                unDoCount++
            } else {
                selectList.add(
                    SelectQuestionBean(
                        sheetWorkData.getKey(),
                        question,
                        2,
                        false,
                        -1.0
                    )
                )
            }

        }
        mView?.showSubmitDialog(selectList, unDoCount, workDataSet)
    }

    /**
     * 保存作业数据
     */
    override fun saveWorkData(workData: Set<SheetWorkData>?, callback: RequestCallback<String>?) {
        // An empty or null set fails through the callback, and nothing is written.
        if (workData.isNullOrEmpty()) {
            LogManager.getInstance().write(workList.studentWorkId,"saveWorkData 作业数据为空：workData = $workData")
            callback?.callbackFail("作业数据不能为空")
            return
        }
        val studentWorkId = workList.studentWorkId
        // Builds one DoWorkRecordBean for each item, filled with the question's position, level,
        // type ordinal, serialised auxiliary image and, for SheetQuestionBean, its OCR text.
        val needSaveList = ArrayList<DoWorkRecordBean>(workData.size)
        workData.forEach { data: SheetWorkData ->
            val item: DoWorkRecordBean = DoWorkRecordBean().apply {
                workId = studentWorkId
                topicNo = data.getSheetQuestionIndex()
                index = data.getSonQuestionIndex()
                threeIndex = data.getThreeQuestionIndex()
                fourIndex = data.getFourQuestionIndex()
                level = data.getQuestionLevel() // 题目的层次
                qType =
                    data.getQuestionType().ordinal // 作业问题类型
                auxiliary = if (data.getAuxiliaryImage() == null) null else GsonHelper.toJson(data.getAuxiliaryImage()!!)
                if (data is SheetQuestionBean) {
                    ocrText = data.getText()
                }
            }
            val singleAnswer: String? = data.getStuReply()
            val photoJson =
                if (Utils.isListEmpty(data.getStuPhotoReply())) "" else GlJsonUtil.getModelToJson(
                    data.getStuPhotoReply()
                )
            // Answer conversion depends on question type only when the sheet is not dictation, or
            // has not loaded yet. Dictation stores the reply text as it is.
            if (sheetBean == null || !sheetBean!!.isListenWrite()) {
                when (data.getQuestionType()) {
                    SheetQuestionType.COMPLETION_KEYBOARD -> {
                        item.stuAnswer = singleAnswer
                    }
                    SheetQuestionType.COMPLETION_WRITE, SheetQuestionType.ARTS -> {
                        if (!singleAnswer.isNullOrEmpty()) {
                            if (!FileUtils.isUrl(singleAnswer)) {
                                //尝试读取内存数据为json数据
                                if (!FileUtils.isExist(singleAnswer)) {
                                    // Inline track data is kept as handwriting content and also
                                    // written out through DataUtils.saveString. When that call
                                    // returns a path, the path becomes the stored answer.
                                    item.setHandwritingContent(singleAnswer)
                                    LogManager.getInstance().write(studentWorkId,"正在保存笔迹数据：" + data)
                                    val editTrackJson = DataUtils.saveString(data.getStuReply(), null)
                                    if (!editTrackJson.isNullOrEmpty()) {
                                        item.stuAnswer = editTrackJson
                                    }
                                } else {
                                    item.stuAnswer = singleAnswer
                                }
                            } else {
                                item.stuAnswer = singleAnswer
                            }
                        }
                        if (!photoJson.isNullOrEmpty()) {
                            item.photoJson = photoJson
                        }
                    }
                    else -> {
                        item.stuAnswer = singleAnswer
                    }
                }
            } else {
                item.stuAnswer = singleAnswer
            }
            needSaveList.add(item)
        }
        mModel.saveWorkData(needSaveList, workList.studentWorkId, callback)
    }

    /**
     * 异步保存作业数据
     */
    override fun asyncSaveWorkData(
        workData: Set<SheetWorkData>?,
        callback: RequestCallback<String>?
    ) {
        // When needOcr is set, the view's OCR step runs first and saving happens in its completion
        // block. Either way, saveWorkData runs on a Task executor job.
        if (needOcr) {
            mView?.ocr(workData) {
                Task.getInstance().executor {
                    saveWorkData(workData, callback)
                }
            }
        } else {
            Task.getInstance().executor {
                saveWorkData(workData, callback)
            }
        }
    }

    /**
     * 查询作业是否受限制
     */
    override fun queryLimitWork(workDataSet: Set<SheetWorkData>?, block: () -> Unit) {
        // If isExamWork is true, the work is routed to the exam-submission flow, just like
        // submitWork's exam branch, and block is not called. Otherwise doWorkType is set to 14,
        // block runs, and the full submitWork follows.
        val isExamWork = workList.isExamWork()

        val workId = workList.studentWorkId
        // 考试作业时间已结束,自动上传
        if (isExamWork) {
            LogManager.getInstance().write(workId,"考试时间结束，自动上交，进入上交排队界面")
            if (workList.getListenWrite()) {
                if (imgUrl.isNullOrEmpty()) {
                    upload(imgPath ?: "") {
                        ConstConfigHelper.putValue(workId + "_exam", imgUrl ?: "")
                        mView?.toSubmitExam(workId, sheetBean)
                    }
                } else {
                    ConstConfigHelper.putValue(workId + "_exam", imgUrl ?: "")
                    mView?.toSubmitExam(workId, sheetBean)
                }
            } else {
                mView?.toSubmitExam(workId, sheetBean)
            }
        } else {
            CommonUtil.setCurrentDoWorkType(workId, 14)
            block()
            submitWork(workDataSet)
        }
    }

    /**
     * Set by starTime and reset by saveUseTime, so each stopTime counts only the time since the
     * last save.
     */
    private var startTime: Long = 0
    private var totalUseTime: Long = 0//完成作业的总用时

    override fun starTime() {
        startTime = System.currentTimeMillis()
    }

    override fun stopTime() {
        val endTime = System.currentTimeMillis()
        //获取之前计算的时间并加上本次计算的时间
        val lastUserTime = (ConstConfigHelper.getValue(userTimeKey, 0L) as Number).toLong()
        totalUseTime = (endTime - startTime + lastUserTime).toLong()
    }

    override val allUseTime: Long get() {
        return totalUseTime
    }

    override fun saveUseTime() {
        LogUtils.d(DoSheetWorkPresenter::class.java, "totalUseTime--->$totalUseTime")
        // After storing the total, startTime is moved to now. Without that, the next stopTime
        // would count the same span a second time on top of the stored value.
        ConstConfigHelper.putValue(userTimeKey, totalUseTime)
        startTime = System.currentTimeMillis()
    }

    override fun detach() {
        // Cancels the pending keyboard task and drops the interceptor helper.
        super.detach()
        mInterceptorKeyboard?.apply {
            removeTask()
        }
        mInterceptorKeyboard = null
    }

    /**
     * Cleared only by the InterceptorKeyboard completion listener.
     */
    private var isFirstKeyboardType: Boolean = true

    /**
     * 倒计时任务-时间到自动交卷
     */
    private val run = Runnable {
        queryWorkList()
    }
    private val handler = GlHandler<Any>(run)

    /**
     * If the fetched work reports the exam as over, the view's current answers are submitted.
     * Otherwise the next check is scheduled in 60 s. A failed fetch shows the error and schedules
     * nothing more, so polling stops.
     */
    private fun queryWorkList() {
        CommonModel.queryWorkList(
            workList.workId,
            object : RequestCallback<WorkList?>() {
                override fun onSuccess(workList: WorkList?) {
                    super.onSuccess(workList)
                    if (workList != null && workList.isExamOver()) {
                        submitWork(mView?.getWorkDataSet())
                    } else {
                        delay()
                    }
                }

                override fun onFail(messages: Array<String>) {
                    super.onFail(messages)
                    mView?.requestFailed(*messages)
                }
            })
    }

    private fun delay() {
        // Removing first keeps at most one pending check, even when delay is reached from both
        // initData and queryWorkList.
        removeCallbacks()
        handler.postDelayed(run, 60 * 1000)
    }

    /**
     * Also called from submitWork. Any exception thrown while removing is printed rather than
     * passed on.
     */
    fun removeCallbacks() {
        try {
            handler.removeCallbacks(run)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
