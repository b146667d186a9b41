/*
 * Loads a student's reviewed answer sheet for display and lets the student submit corrections or
 * add a question to the error book. The loading chain is getSheetData, then getSheetAnswerData,
 * getDetailData, downloadFile and handleData, and each step calls the next from its success
 * callback. Remote files are replaced by local paths or by file contents before the view is shown.
 * Corrections go through upLoad, saveWorkData, uploadFiles and submit, with isRequesting
 * preventing overlapping submissions. stuAnswerMap and teaCorrectMap are filled while loading and
 * read again when submitting, so the original note references are sent back rather than the
 * downloaded contents.
 */
package com.xh.acldstu.module.answersheet.presenter.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xh.acldlib.base.BasePresenter
import com.xh.acldlib.base.Task
import com.xh.acldlib.bean.AttachData
import com.xh.acldlib.bean.HttpMsgBean
import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.score.JudgeResult
import com.xh.acldlib.sheet.SheetWorkData
import com.xh.acldlib.sheet.bean.SheetBean
import com.xh.acldlib.sheet.bean.SheetPhotoInfo
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetQuestionType
import com.xh.acldlib.sheet.bean.SheetRecordingAudioBean
import com.xh.acldlib.utils.FileUtils
import com.xh.acldlib.utils.GlJsonUtil
import com.xh.acldlib.utils.Utils
import com.xh.acldlib.utils.WorkVersion
import com.xh.acldlib.utils.WorkVersionUtil
import com.xh.acldstu.bean.SelectQuestionBean
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.common.CommonModel
import com.xh.acldstu.common.constants.ConstConfigHelper
import com.xh.acldstu.common.db.FileUtil
import com.xh.acldstu.common.file.FileManager
import com.xh.acldstu.common.file.download.DownloadMultiBatch
import com.xh.acldstu.manager.RecordingManager
import com.xh.acldstu.module.XhStuApplication
import com.xh.acldstu.module.answersheet.bean.DoWorkRecordBean
import com.xh.acldstu.module.answersheet.bean.OfflineQuestionReqBean
import com.xh.acldstu.module.answersheet.bean.ReviewSheetBean
import com.xh.acldstu.module.answersheet.bean.SheetWorkBean
import com.xh.acldstu.module.answersheet.bean.SubmitSheetWorkBean
import com.xh.acldstu.module.answersheet.common.SheetDataHelper
import com.xh.acldstu.module.answersheet.model.impl.DoSheetWorkModel
import com.xh.acldstu.module.answersheet.model.impl.ReviewSheetModel
import com.xh.acldstu.module.answersheet.presenter.IReviewSheetPresenter
import com.xh.acldstu.module.answersheet.ui.IReviewSheetView
import com.xh.acldstu.module.errorbook.utils.ErrorBookWrapper
import com.xh.acldstu.module.work.utils.DBUtils
import com.xh.acldstu.module.work.utils.DataUtils
import com.xh.acldstu.utils.CommonUtil
import com.xh.acldstu.utils.ImageUtils
import com.xh.xhcore.common.base.XhBaseApplication
import com.xh.xhcore.common.util.JsonUtil
import com.pribelio.component.base.consts.ErrorCode
import com.pribelio.component.base.dialogs.BaseCustomDialog
import com.pribelio.component.base.helper.GsonHelper
import com.pribelio.component.base.log.LogManager
import com.pribelio.component.base.wrapper.toast
import com.pribelio.widget.question.utils.InputLatexHelper

/**
 * Reads every launch parameter from the Intent once, at construction. Later steps use these values
 * without reading the Intent again.
 */
class ReviewSheetPresenter(intent: Intent) : BasePresenter<IReviewSheetView>(), IReviewSheetPresenter {
    /**
     * Used to fetch the student's answers and corrections, to submit corrections and to add a
     * question to the error book.
     */
    private val mModel: ReviewSheetModel = ReviewSheetModel()
    /**
     * Used only to save and read correction records under the student work id with "--revise"
     * appended.
     */
    private val mModel1: DoSheetWorkModel = DoSheetWorkModel()
    private var mWorkList: WorkList? = null
    /**
     * Used only to fetch the answer card structure in getSheetData.
     */
    private val mDoSheetWorkModel: DoSheetWorkModel = DoSheetWorkModel()
    /**
     * May be null when the extra is missing. It is passed unchanged to getCardStructure.
     */
    private var sheetCardId: String? = intent.getStringExtra("sheet_card_id")

    /**
     * 名称
     */
    private var workName: String? = intent.getStringExtra("sheet_card_name")

    /**
     * id
     */
    val workId = intent.getStringExtra("work_id") ?: ""

    /**
     * 是否开启整改
     */
    val isEmendOpen: Boolean = intent.getBooleanExtra("is_emend_open", false)

    /**
     * 是否需要整改
     */
    val isNeedEmend: Boolean = intent.getBooleanExtra("need_emend", false)

    /**
     * 是否匿名
     */
    val niming: Boolean = intent.getBooleanExtra("is_need_niming", false)

    /**
     * 学生作业id
     */
    val studentWorkId: String? = intent.getStringExtra("student_work_id")

    /**
     * 是不是试卷
     */
    val isExamSheet: Boolean = intent.getBooleanExtra("isExamSheet", false)

    /**
     * 是否公开答案
     */
    private var isOpenAnswer: Boolean = intent.getBooleanExtra("isOpenAnswer", false)

    /**
     * 作业版本
     */
    val workVersion: Int =
        intent.getIntExtra("workVersion", WorkVersion.WORK_SHEET_SECOND_SPLIT)

    /**
     * Set to true by upLoad. It is cleared by the save, upload and submit failure callbacks and by
     * a successful submit. While it is true, further upLoad calls return immediately.
     */
    private var isRequesting = false
    /**
     * Keyed by question getKey(). It keeps the stuAnswer reference from before handleData replaces
     * it with file contents, so uploadFiles can put the reference back. Only ARTS and
     * COMPLETION_WRITE questions with a non-empty answer are stored here. Entries are never
     * removed; a later load overwrites them by key.
     */
    private val stuAnswerMap: MutableMap<String, String> = LinkedHashMap()
    /**
     * Same role as stuAnswerMap, but for the teacher's correction notes of ARTS, COMPLETION_WRITE
     * and RECORDING questions.
     */
    private val teaCorrectMap: MutableMap<String, String> = LinkedHashMap()

    /**
     * 获取对应的作业信息, 首次访问时从数据库查询
     *
     * @return 返回对应的作业列表实体类
     */
    val workList: WorkList?
        get() {
            // The query runs again on every access for as long as it returns null, because only a
            // non-null result is kept.
            if (null == mWorkList) {
                mWorkList = DBUtils.querySingleWorkList(studentWorkId)
            }
            return mWorkList
        }

    /**
     * 是否支持小题级别
     */
    val isSupportSmallTopic: Boolean
        get() = WorkVersionUtil.supportSheetCorrectionSmallTopicVersion(workVersion)

    /**
     * Falls back to false when no WorkList is found for studentWorkId.
     */
    val isPublishAnswerAndUnCorrect: Boolean
        get() = workList?.isPublishAnswerAndUnCorrect ?: false

    /**
     * Falls back to 0 when no WorkList is found.
     */
    val handInType: Int
        get() = workList?.handInType ?: 0

    /**
     * Falls back to 0 when no WorkList is found. addToError sends this value with the error-book
     * request.
     */
    val subjectId: Int
        get() = workList?.subject ?: 0

    /**
     * Starts two requests that do not depend on each other. The attachment list only feeds the
     * view. The card structure request is the one that continues the loading chain, and its
     * callback hides the progress no matter how the attachment request ends.
     */
    override fun getSheetData() {
        mView?.showProgress("加载中", false)
        mView?.openAnswer(isOpenAnswer)
        // A one-element list holding workId, passed to getCardStructure together with the literal
        // 0.
        val list: MutableList<String> = ArrayList()
        list.add(workId)
        CommonModel.getAttachMents(workId, object : RequestCallback<String?>() {
            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                // A null or empty response leaves the view without an attachment call.
                if (!TextUtils.isEmpty(t)) {
                    val list = JsonUtil.parseToList<AttachData>(
                        t,
                        object : TypeToken<List<AttachData>>() {}.type
                    )
                    mView?.showAttachMents(list)
                }
            }

            override fun onFail(messages: Array<String>) {
                super.onFail(messages)
                // A failed attachment request only shows a toast; the sheet still loads.
                toast("获取附件列表失败")
            }
        })
        // A successful response with a null SheetBean still continues, because getSheetAnswerData
        // and the later steps accept null.
        mDoSheetWorkModel.getCardStructure(sheetCardId, list, 0, object : RequestCallback<SheetBean?>() {
            override fun onSuccess(t: SheetBean?) {
                mView?.hideProgress()
                getSheetAnswerData(t)
            }

            override fun onFail(messages: Array<String>) {
                super.onFail(messages)
                mView?.hideProgress()
                mView?.requestFailed(*messages)
            }
        })
    }

    /**
     * 下载答案
     */
    private fun getSheetAnswerData(sheetBean: SheetBean?) {
        // answerPath is downloaded only when FileUtil.checkIsUrl accepts it; any other value is
        // left as it is.
        val answerPath = sheetBean?.answerPath
        val answerList = mutableListOf<String>()
        if(FileUtil.checkIsUrl(answerPath)){
            answerList.add(answerPath!!)
        }
        val questionList = sheetBean?.questionBeen
        if(questionList!=null){
            for (item in questionList){
                // Each answer and stuReply is rewritten by urlToPath before its download URLs are
                // collected. The rewritten text is what getDownloadAnswer later receives together
                // with the downloaded paths.
                item.answer = InputLatexHelper.urlToPath(item.answer)
                item.stuReply = InputLatexHelper.urlToPath(item.stuReply)
                answerList.addAll(InputLatexHelper.getDownloadUrls(item.answer))
                answerList.addAll(InputLatexHelper.getDownloadUrls(item.stuReply))
            }
        }
        // When nothing needs downloading, the chain skips straight to getDetailData without
        // showing download progress.
        if(answerList.isNotEmpty()){
            val startTime = System.currentTimeMillis()
            mView?.showProgress("下载中")

            DownloadMultiBatch
                .download(answerList)
                .setOnSuccessListener { paths ->
                    if (sheetBean != null) {
                        // paths maps each downloaded URL to its local path. An answerPath that was
                        // not downloaded is not a key, so it keeps its value here.
                        sheetBean.answerPath = paths[sheetBean.answerPath] ?: sheetBean.answerPath
                    }
                    val questionList1 = sheetBean?.questionBeen
                    if(questionList1!=null){
                        for (item in questionList1){
                            item.answer = InputLatexHelper.getDownloadAnswer(item.answer , paths)
                            item.stuReply = InputLatexHelper.getDownloadAnswer(item.stuReply , paths)
                        }
                    }
                    // Only a successful download continues the chain. The failure listener hides
                    // the progress and shows a toast, and loading stops there.
                    getDetailData(sheetBean)
                }
                .setOnFailedListener { code: Int, msg: String ->
                    var returnMsg = msg
                    // Codes other than LOCAL_TOAST are added to the message: code 500 with message
                    // "x" shows "x（500）", while LOCAL_TOAST shows "x" alone.
                    if (code != ErrorCode.LOCAL_TOAST) {
                        returnMsg = "$msg（$code）"
                    }
                    mView?.hideProgress()
                    mView?.showToast(returnMsg)
                }
                .setOnProgressListener { _,_ ->
                    var time = 35 + (System.currentTimeMillis() - startTime) / 1000
                    if (time >= 75) {
                        time = 74
                    }
                    mView?.showProgress("下载中", time.toInt(), 10)
                }
                .startSync()
        }else{
            getDetailData(sheetBean)
        }
    }


    /**
     * 获取学生作答及批改数据
     */
    private fun getDetailData(sheetBean: SheetBean?) {
        // sheetBean is passed through to downloadFile unchanged; only the review data is fetched
        // here.
        mView?.showProgress("加载中")
        mModel.getSheetAnswer(
            workId,
            studentWorkId,
            isExamSheet,
            object : RequestCallback<ReviewSheetBean?>() {
                override fun onSuccess(t: ReviewSheetBean?) {
                    mView?.hideProgress()
                    // A null ReviewSheetBean still continues; downloadFile then finds no topics
                    // and no paths.
                    downloadFile(t, sheetBean)
                }

                override fun onFail(messages: Array<String>) {
                    super.onFail(messages)
                    mView?.hideProgress()
                    mView?.requestFailed(*messages)
                }
            })
    }

    /**
     * 下载笔记
     */
    private fun downloadFile(reviewSheetBean: ReviewSheetBean?, sheetBean: SheetBean?) {
        // Gathers the note files to download for each scanned topic, decides which topics show the
        // board, and records the original note references in the two maps.
        mView?.showProgress("下载中")
        //显示出来的画板数据
        val sheetShowBoardMap = DBUtils.querySheetShowBoardMap(
            studentWorkId ?: "",
            reviewSheetBean?.topicBranchShowBoardSet, isSupportSmallTopic
        )
        val pathList = mutableListOf<String>()
        val questionBeans: List<SheetWorkBean>? = reviewSheetBean?.stuScanTopics
        if(questionBeans!=null){
            for (questionBean in questionBeans) {
                //设置相对应的画板
                questionBean.setShowBoard(false)
                //ARTS或录音题 并且 有学生稿纸 并且 当前作业支持显示稿纸才会显示稿纸
                if ((questionBean.getQuestionType() == SheetQuestionType.ARTS ||
                        questionBean.getQuestionType() == SheetQuestionType.RECORDING)) {
                    if(sheetShowBoardMap!=null && sheetShowBoardMap.isNotEmpty()){
                        val stuWorkId = studentWorkId ?: ""
                        val key = DBUtils.getSheetShowBoardTopicKey(
                            stuWorkId,
                            questionBean.topicNo,
                            questionBean.index,
                            questionBean.threeIndex,
                            isSupportSmallTopic
                        )
                        // When no WorkList is found, the comparison with true fails and the board
                        // stays hidden.
                        if (sheetShowBoardMap[key] != null && (workList?.isShowBoard == true)) {
                            questionBean.setShowBoard(true)
                        }
                    }
                }
                // For these two types, both the student's notes and the teacher's notes are queued
                // and remembered by topic key.
                if (questionBean.getQuestionType() == SheetQuestionType.ARTS || questionBean.getQuestionType() == SheetQuestionType.COMPLETION_WRITE) {
                    //添加学生作答笔记
                    if (!TextUtils.isEmpty(questionBean.stuAnswer)) {
                        pathList.add(questionBean.stuAnswer!!)
                        stuAnswerMap[questionBean.getKey()] = questionBean.stuAnswer!!
                    }
                    //添加老师批改笔记
                    if (!TextUtils.isEmpty(questionBean.teaCorrect)) {
                        pathList.add(questionBean.teaCorrect!!)
                        teaCorrectMap[questionBean.getKey()] = questionBean.teaCorrect!!
                    }
                }
                // For recording questions, only the teacher's correction is queued and remembered.
                if (questionBean.getQuestionType() == SheetQuestionType.RECORDING
                    && !TextUtils.isEmpty(questionBean.teaCorrect)
                ) {
                    pathList.add(questionBean.teaCorrect!!)
                    teaCorrectMap[questionBean.getKey()] = questionBean.teaCorrect!!
                }
                // Correction answers of every type except RECORDING are queued. They are not
                // stored in a map, because uploadFiles sets stuEmendAnswer again from the revise
                // data.
                if (questionBean.getQuestionType() != SheetQuestionType.RECORDING
                    && !TextUtils.isEmpty(questionBean.stuEmendAnswer)) {
                    pathList.add(questionBean.stuEmendAnswer!!)
                }
                //下载数学公式
                questionBean.stuAnswer = InputLatexHelper.urlToPath(questionBean.stuAnswer)
                pathList.addAll(InputLatexHelper.getDownloadUrls(questionBean.stuAnswer))
            }
        }

        // Up to two async tasks feed handleData: the local revise data (only when isNeedEmend is
        // set) and the batch download of note files. taskCount counts the ones still running, and
        // whichever finishes last calls handleData with both results. A failing download only
        // decrements the count; a failing revise load still calls handleData when it is last.
        var urlMap: Map<String, String> = LinkedHashMap()
        var dataSet : Set<SheetWorkData>? = null
        // pathList can also hold local paths; only entries that checkIsUrl accepts are downloaded.
        // A list with one URL and one local file path keeps just the URL.
        val list = pathList.filter{
            FileUtil.checkIsUrl(it)
        }
        val lock = Any()
        // The count is 0, 1 or 2. With isNeedEmend set and at least one URL it is 2. With neither,
        // it is 0 and the else-if branch below shows the sheet directly.
        var taskCount = (if (isNeedEmend) 1 else 0) + (if (Utils.isListEmpty(list)) 0 else 1)
        // 获取整改数据
        if (isNeedEmend) {
            // Both tasks are counted before either starts, so a task that finishes first still
            // sees the other as pending and leaves handleData to it.
            getLocalWorkData(studentWorkId, object : RequestCallback<Set<SheetWorkData>?>() {
                override fun onSuccess(t: Set<SheetWorkData>?) {
                    val done = synchronized(lock) {
                        taskCount--
                        dataSet = t
                        taskCount == 0
                    }
                    if (done) {
                        // t is the same value just stored in dataSet.
                        handleData(reviewSheetBean, sheetBean, urlMap, t)
                    }
                }

                override fun onFail(code: Int, msg: String?, httpMsg: String?, tip: String?) {
                    val done = synchronized(lock) {
                        taskCount--
                        taskCount == 0
                    }
                    if (done) {
                        // dataSet is written only on success, so when this task fails it is
                        // normally still null and handleData skips the correction overlay.
                        handleData(reviewSheetBean, sheetBean, urlMap, dataSet)
                    }
                }
            })
        }
        if (!Utils.isListEmpty(list)) {
            val startTime = System.currentTimeMillis()
            DownloadMultiBatch
                .download(list)
                .setOnSuccessListener { paths: Map<String, String> ->
                    val done = synchronized(lock) {
                        taskCount--
                        urlMap = paths
                        taskCount == 0
                    }
                    if (done) {
                        // urlMap maps each downloaded URL to its local file path; handleData looks
                        // up the topic fields in it.
                        handleData(reviewSheetBean, sheetBean, urlMap, dataSet)
                    }
                }
                .setOnFailedListener { code: Int, msg: String? ->
                    synchronized(lock) { taskCount-- }
                    LogManager.getInstance()
                        .writeException(
                            "下载答题卡笔记文件出错 " +
                                    "code = $code msg = $msg"
                        )
                    mView?.showToast("下载答题卡笔记文件出错")
                    mView?.hideProgress()
                }
                .setOnProgressListener { _, _ ->
                    var time = 35 + (System.currentTimeMillis() - startTime) / 1000
                    if (time >= 75) {
                        time = 74
                    }
                    mView?.showProgress("下载中", time.toInt(), 10)
                }
                .startSync()
        } else if (!isNeedEmend) {
            // Reached only when there is nothing to download and no correction data to load, so
            // the data is shown without going through handleData.
            mView?.hideProgress()

            CommonUtil.setCurrentWorkHaveSeen(
                studentWorkId
            )
            mView?.showSheetData(sheetBean, reviewSheetBean, workId)
        }
    }

    /**
     * Runs on the thread of whichever task finished last. Only the showSheetData call is posted to
     * the UI thread.
     */
    private fun handleData(
        reviewSheetBean: ReviewSheetBean?,
        sheetBean: SheetBean?,
        urlMap: Map<String, String>,
        dataSet : Set<SheetWorkData>?
    ) {
        val questionBeans: List<SheetWorkBean>? = reviewSheetBean?.stuScanTopics

        if(questionBeans!=null){
            for (item in questionBeans){
                // A field is replaced by the contents of its downloaded file only when its value
                // is a key in urlMap. Local paths, empty values and failed downloads keep their
                // current value.
                if (urlMap.containsKey(item.stuAnswer)) {
                    item.stuAnswer = DataUtils.readString(urlMap[item.stuAnswer])
                }
                if (urlMap.containsKey(item.teaCorrect)) {
                    item.teaCorrect = DataUtils.readString(urlMap[item.teaCorrect])
                }
                if (urlMap.containsKey(item.stuEmendAnswer)) {
                    item.stuEmendAnswer = DataUtils.readString(urlMap[item.stuEmendAnswer])
                }
                // 重新加载整改数据
                val checkData = dataSet?.firstOrNull { it.getKey() == item.getKey() }
                if (checkData != null) {
                    if (checkData.getStuRevise().isNullOrEmpty().not()) {
                        item.stuEmendAnswer = checkData.getStuRevise()
                    }
                }
                // This runs after any readString replacement above, so getDownloadAnswer receives
                // the current stuAnswer together with urlMap.
                item.stuAnswer = InputLatexHelper.getDownloadAnswer(item.stuAnswer, urlMap)
            }
        }
        CommonUtil.setCurrentWorkHaveSeen(
            studentWorkId
        )
        (mView as Activity?)?.runOnUiThread {
            mView?.showSheetData(sheetBean, reviewSheetBean, workId)
        }
        mView?.hideProgress()
    }

    /**
     * Requires the sheet_card_name extra; when it is missing, the !! throws NullPointerException.
     */
    fun getWorkName(): String {
        return workName!!
    }

    /**
     * Builds the entries for the submit dialog. RIGHT answers are left out, but index still counts
     * them, so the numbers follow positions in the set. For [RIGHT, WRONG without revise, WRONG
     * with revise], the entries are number 2 with 0 and number 3 with 2, and unReviseCount is 1. A
     * null set still opens the dialog with no entries and a count of 0.
     */
    fun checkUnReviseCount(workData: Set<SheetWorkData>?) {
        val list = mutableListOf<SelectQuestionBean>()
        var unReviseCount = 0
        workData?.forEachIndexed { index, it ->
            if (it.judgeResult == JudgeResult.RIGHT) {
                return@forEachIndexed
            } else {
                // 非不做的题、未判定无需作答且没有订正内容则为未整改
                val isUnRevise = (it !is SheetQuestionBean || it.isDoNot.not())
                        && it.noStuAnswerProof != JudgeResult.RIGHT.value
                        && it.stuRevise.isNullOrEmpty()
                if (isUnRevise) {
                    unReviseCount++
                    list.add(SelectQuestionBean(it.key, index + 1, 0, false, -2.0))
                } else {
                    list.add(SelectQuestionBean(it.key, index + 1, 2, false, -2.0))
                }
            }
        }
        mView?.showSubmitDialog(list, unReviseCount, workData)
    }

    /**
     * Writes one DoWorkRecordBean per item under the "--revise" id that getLocalWorkData reads. A
     * null or empty set fails the callback and nothing is saved.
     */
    fun saveWorkData(
        workData: Set<SheetWorkData>?,
        callback: RequestCallback<String?>?
    ) {
        if (workData.isNullOrEmpty()) {
            LogManager.getInstance()
                .write(studentWorkId, "saveWorkData 作业数据为空：workData = $workData")
            callback?.callbackFail("作业数据不能为空")
            return
        }
        val saveBeans = ArrayList<DoWorkRecordBean>(workData.size)
        workData.forEach { wb: SheetWorkData ->
            val doWorkRecordBean = DoWorkRecordBean()
            // Kotlin's nullable string concatenation turns a null studentWorkId into
            // "null--revise".
            doWorkRecordBean.workId =
                studentWorkId + "--revise"
            //大题
            doWorkRecordBean.topicNo = wb.sheetQuestionIndex
            //小题
            doWorkRecordBean.index = wb.sonQuestionIndex
            doWorkRecordBean.threeIndex = wb.threeQuestionIndex
            doWorkRecordBean.level = wb.questionLevel
            // The enum ordinal is stored, so reordering SheetQuestionType changes how saved
            // records map back to types.
            doWorkRecordBean.qType = wb.questionType.ordinal
            val stuRevise = wb.stuRevise
            // A URL or an existing local file is stored as stuEmendAnswer unchanged. Any other
            // non-empty value is kept as handwritingContent and also written to a file through
            // saveString. stuEmendAnswer is set to that file's path only when saveString returns
            // one.
            if (stuRevise.isNullOrEmpty().not()) {
                if (!FileUtils.isUrl(stuRevise)) {
                    //保存操作记录
                    if (!FileUtils.isExist(stuRevise)) {
                        doWorkRecordBean.handwritingContent = stuRevise
                        LogManager.getInstance()
                            .write(studentWorkId, "正在保存笔迹数据：$wb")
                        val strPath =
                            DataUtils.saveString(wb.stuRevise, null)
                        if (!strPath.isNullOrEmpty()) {
                            doWorkRecordBean.stuEmendAnswer = strPath
                        }
                    } else {
                        doWorkRecordBean.stuEmendAnswer = stuRevise
                    }
                } else {
                    doWorkRecordBean.stuEmendAnswer = stuRevise
                }
            }
            saveBeans.add(doWorkRecordBean)
        }
        val workId =
            studentWorkId + "--revise"
        mModel1.saveWorkData(saveBeans, workId, callback)
    }

    /**
     * A null or blank id fails on the caller's thread. Otherwise the record set is read on the
     * Task executor, and the callback runs there.
     */
    fun getLocalWorkData(
        studentWorkId: String?,
        callback: RequestCallback<Set<SheetWorkData>?>
    ) {
        if (studentWorkId.isNullOrBlank()) {
            return callback.callbackFail("studentWorkId学生作业id不能为空！")
        }
        Task.getInstance().executor {
            if (studentWorkId.isBlank()) {
                return@executor callback.callbackFail("studentWorkId学生作业id不能为空！")
            }
            val workId =
                studentWorkId + "--revise"
            // Reads the same "--revise" record set that saveWorkData writes.
            callback.callbackSuccess(mModel1.getSheetWorkData(workId))
        }
    }

    /**
     * Returns without any callback while a submission is running or when no view is attached.
     * Saving runs on the Task executor.
     */
    fun upLoad(workData: Set<SheetWorkData>?) {
        if (isRequesting || mView == null) {
            return
        }
        isRequesting = true
        Task.getInstance().executor {
            saveWorkData(workData, object : RequestCallback<String?>() {
                override fun onSuccess(t: String?) {
                    LogManager.getInstance().write(studentWorkId, "保存答题卡订正数据成功")
                    // The conversion result may be null; uploadFiles reports that as empty work
                    // data.
                    val submitSheetWorkBean = SheetDataHelper.performWorkDataToSubmitSheetWorkBean(workData, studentWorkId ?: "", workId)
                    uploadFiles(submitSheetWorkBean)
                }

                override fun onFail(messages: Array<String>) {
                    // Clears the flag so the student can try submitting again.
                    isRequesting = false
                    mView?.requestFailed(*messages)
                    LogManager.getInstance().write(studentWorkId, "保存答题卡订正数据失败")
                }
            })
        }
    }


    /**
     * Works in two passes. The first collects local files for upload, and the second, after
     * upload, swaps local paths for remote URLs and submits.
     */
    private fun uploadFiles(submitBean: SubmitSheetWorkBean?) {
        if (submitBean == null) {
            isRequesting = false
            mView?.hideProgress()
            mView?.showToast("作业数据不能为空")
            return
        }
        LogManager.getInstance()
            .write(
                submitBean.studentWorkId,
                "开始处理需要上传的文件，上交参数实体类：" + Gson().toJson(submitBean)
            )
        val list: MutableList<String> = java.util.ArrayList()
        for (item: SheetWorkBean in submitBean.stuScanTopics) {
            val stuRevise = item.getStuRevise()?.trim()
            if (!stuRevise.isNullOrEmpty()) {
                // Recordings upload their audio file when its url is local. Other types upload
                // stuRevise when it is an existing file. Otherwise the revise text is first saved
                // to a file, and stuEmendAnswer is pointed at that new path.
                when (item.getQuestionType()) {
                    SheetQuestionType.RECORDING -> {
                        val audioBean: SheetRecordingAudioBean? = item.getRecordingAudioStuReviseBean()
                        if (audioBean != null) {
                            val audioUrl = audioBean.url
                            if (!audioUrl.isNullOrEmpty() && !FileUtils.isUrl(audioUrl)) {
                                list.add(audioUrl)
                            }
                        }
                    }

                    else -> {
                        if (!FileUtils.isUrl(stuRevise)) {
                            if (!FileUtils.isExist(stuRevise)) {
                                val strPath = DataUtils.saveString(stuRevise, null)
                                if (!strPath.isNullOrEmpty()) {
                                    item.stuEmendAnswer = strPath
                                    list.add(strPath)
                                }
                            } else {
                                list.add(stuRevise)
                            }
                        }
                    }
                }
            }
        }
        LogManager.getInstance()
            .write(
                submitBean.studentWorkId,
                "开始上传文件，上交参数实体类：" + Gson().toJson(submitBean)
            )
        val startTime = System.currentTimeMillis()
        // Every collected local path is uploaded in one batch; the success listener receives a map
        // from local path to remote URL.
        FileManager.uploadMultiBatch(list)
            .setSaveOfSuccess(false)
            .setOnSuccessListener { urlMap: Map<String, String> ->
                LogManager.getInstance()
                    .write(
                        submitBean.studentWorkId,
                        "答题卡作业文件上传成功",
                        urlMap
                    )
                val stuScanTopics: MutableList<SheetWorkBean> =
                    java.util.ArrayList()

                for (topicBean: SheetWorkBean in submitBean.stuScanTopics) {
                    // 还原学生作答笔记
                    if (stuAnswerMap.containsKey(topicBean.getKey())) {
                        topicBean.stuAnswer = stuAnswerMap[topicBean.getKey()]
                    }
                    // 还原老师批改笔记
                    if (teaCorrectMap.containsKey(topicBean.getKey())) {
                        topicBean.teaCorrect = teaCorrectMap[topicBean.getKey()]
                    }
                    val stuRevise = topicBean.getStuRevise()?.trim()
                    if (!stuRevise.isNullOrEmpty()) {
                        when (topicBean.getQuestionType()) {
                            SheetQuestionType.RECORDING -> {
                                val audioBean = topicBean.getRecordingAudioStuReviseBean()
                                if (audioBean != null) {
                                    val audioUrl = audioBean.url
                                    // When the local audio path was uploaded, the path is passed
                                    // to RecordingManager, the bean gets the remote URL, and the
                                    // bean is stored as JSON in stuEmendAnswer. An audio url that
                                    // is not in the map leaves stuEmendAnswer unchanged.
                                    val url: String? = urlMap[audioUrl]
                                    if (!url.isNullOrEmpty()) {
                                        RecordingManager.addRecordingFilePath(audioUrl)
                                        audioBean.url = url
                                        topicBean.stuEmendAnswer = GsonHelper.toJson(audioBean)
                                    }
                                }
                            }

                            else -> {
                                // A stuRevise that was not uploaded, such as one that is already a
                                // URL, leaves stuEmendAnswer as it was.
                                val url = urlMap[stuRevise]
                                if (!url.isNullOrEmpty()) {
                                    topicBean.stuEmendAnswer = url
                                }
                            }
                        }
                        // Only topics with non-blank revise data are submitted: out of five topics
                        // with two corrections, two are sent.
                        stuScanTopics.add(topicBean)
                    }
                }
                submitBean.stuScanTopics = stuScanTopics
                submit(submitBean)
            }
            .setOnProgressListener { _: Int, speed: String ->

                var time = 35 + (System.currentTimeMillis() - startTime) / 500
                if (time >= 85) {
                    time = 84
                }
                mView?.showProgress(speed, time.toInt(), 11)
            }
            .setOnFailedListener { _: Int, msg: String ->
                isRequesting = false
                mView?.hideProgress()
                mView?.requestFailed(msg)
            }.startSync()
    }



    private fun submit(submitBean: SubmitSheetWorkBean) {
        LogManager.getInstance()
            .write(
                submitBean.studentWorkId,
                "学生上交数据：" + Gson().toJson(submitBean)
            )
        mModel.submit(
            isExamSheet,
            submitBean,
            object : RequestCallback<String?>() {
                override fun onSuccess(t: String?) {
                    LogManager.getInstance()
                        .write(
                            submitBean.studentWorkId, "答题卡数据学生上交成功"
                        )
                    // On success, removes the stored use-time entry for this work and deletes the
                    // recording files for the student work before telling the view.
                    ConstConfigHelper.asyncDeleteConstConfig(
                        "answer_sheet_use_time_" + submitBean.workId
                    )
                    RecordingManager.onDeleteRecordingFileSync(submitBean.studentWorkId)
                    isRequesting = false
                    mView?.hideProgress()
                    mView?.submitSuccess()
                }

                override fun onFail(code: Int, msg: String?, httpMsg: String?, tip: String?) {
                    LogManager.getInstance()
                        .write(
                            submitBean.studentWorkId, "答题卡数据学生上交失败"
                        )
                    var isSubLockCallback = false
                    isRequesting = false
                    mView?.hideProgress()
                    // Parses httpMsg only when a view is attached and the text is not empty. The
                    // listed codes get their own dialog or message instead of the generic failure,
                    // and codes 400 and 1203 both show the message for 400.
                    if (mView != null && !TextUtils.isEmpty(httpMsg)) {
                        val httpMsgBean: HttpMsgBean? = GlJsonUtil.getJsonToModel(
                            httpMsg,
                            object : TypeToken<HttpMsgBean>() {}
                        )
                        if (httpMsgBean != null) {
                            // 以下错误码单独提示，不再走通用失败提示
                            when (httpMsgBean.code) {
                                1200, 1206, 1209, 1917 -> {
                                    isSubLockCallback = true
                                    mView?.showDelWorkTips(
                                        ErrorCode.getValue(httpMsgBean.code),
                                        true
                                    )
                                }

                                400, 1203 -> {
                                    isSubLockCallback = true
                                    mView?.toShowErrorMsg(
                                        true,
                                        ErrorCode.getValue(400)
                                    )
                                }

                                else -> {
                                }
                            }
                        }
                    }
                    // Covers every failure not handled above, including an empty or unparseable
                    // httpMsg and codes not listed.
                    if (!isSubLockCallback) {
                        mView?.requestFailed(*getFailedContent(code, msg, httpMsg, tip))
                    }
                }
            })
    }

    /**
     * 对改变view视图进行截图, 并进行上传等操作
     *
     * @param view 截图的view
     * @param bean 对应的题目信息
     */
    fun shotView(view: View, bean: SheetQuestionBean, context : Context) {
        mView?.showToast("生成截图...")
        ImageUtils.getBitmap(
            view, context
        ) { bitmap: Bitmap? ->
            val imagePath = ImageUtils.saveBitmapToLocal(bitmap)
            val errorBookWrapper = ErrorBookWrapper()
            errorBookWrapper.getErrorBookTypes(
                mView as Activity,
                subjectId,
                object : ErrorBookWrapper.OnErrorBookDialogListener {
                    override fun onInitDialogComplete(dialog: BaseCustomDialog) {}
                    // Closing the category dialog hides the progress, whether or not categories
                    // were picked.
                    override fun onDismissChanged(isComplete: Boolean) {
                        mView?.hideProgress()
                    }
                },
                object : RequestCallback<List<String>>() {
                    override fun onSuccess(t: List<String>) {
                        super.onSuccess(t)
                        mView?.showToast("上传中...")
                        upload(imagePath, bean, t)
                    }

                    override fun onFail(messages: Array<String>) {
                        super.onFail(messages)
                        mView?.requestFailed(*messages)
                        mView?.hideProgress()
                        LogManager.getInstance()
                            .write(
                                studentWorkId,
                                "获取错题本分类失败"
                            )
                    }
                })
        }
    }

    /**
     * Uploads one screenshot file. Success continues to addToError; failure hides the progress and
     * reports the message.
     */
    private fun upload(path: String?, bean: SheetQuestionBean, list: List<String>?) {
        FileManager.uploadSingle(path)
            .setSaveOfSuccess(false)
            .setOnSuccessListener { url: String ->
                LogManager.getInstance().write(studentWorkId, "答题卡截图上传成功 url is：$url")
                addToError(url, bean, list)
            }
            .setOnFailedListener { msg: String ->
                mView?.hideProgress()
                mView?.requestFailed(msg)
            }
            .start()
    }


    /**
     * Builds the error-book request from the screenshot URL and the question. For key "1", workId
     * "w" and user id "u", userName is "1_w_u".
     */
    private fun addToError(url: String, bean: SheetQuestionBean, list: List<String>?) {
        val categoryIds: List<String> =
            list ?: ArrayList()
        // The teacher's correction of the question, or an empty string when there is none, is sent
        // as the question text.
        val question = bean.tchCorrect ?: ""
        val userName =
            bean.key + "_" + workId + "_" + XhStuApplication.getXhApplication().userIdStr
        val childUserId = studentWorkId ?: ""

        val subjectId = subjectId
        // The error type list is always sent empty.
        val errorTypeIds: List<String> = java.util.ArrayList()
        val stuPhotos: List<SheetPhotoInfo> = bean.stuPhotoReply ?: java.util.ArrayList()
        val offlineQuestionBean = OfflineQuestionReqBean(
            categoryIds,
            0,
            url,
            question,
            userName,
            childUserId,
            subjectId,
            errorTypeIds,
            stuPhotos,
            ErrorBookWrapper.isGoodQuestionStuNewInstalled(
                XhBaseApplication.mContext
            ), workId, XhStuApplication.getXhApplication().userId_2
        )
        offlineQuestionBean.mis = ErrorBookWrapper.isGoodQuestionStuNewInstalled(
            XhBaseApplication.mContext
        )
        // Both outcomes hide the progress, show a result and write a log entry.
        mModel.addToError(offlineQuestionBean, object : RequestCallback<String?>() {
            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                mView?.hideProgress()
                mView?.showToast("加入错题本成功")
                LogManager.getInstance().write(studentWorkId, "加入错题本成功")
            }

            override fun onFail(messages: Array<String>) {
                super.onFail(messages)
                mView?.requestFailed(*messages)
                mView?.hideProgress()
                LogManager.getInstance().write(
                    studentWorkId,
                    "加入错题本失败"
                )
            }
        })
    }
}
