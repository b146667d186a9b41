/*
 * Loads one stored error-book entry and turns it into the question list, titles and labels that
 * the view shows. Construction reads ids from the Bundle and the stored entry. loadData runs
 * dealData, which either downloads the entry's files, converts old data through the model, or goes
 * straight to getQuestions, depending on the download state and which files exist. getQuestions
 * fetches question beans and stem contents, initQTQuestions builds QTQuestion objects from the
 * stored JSON, and initData looks up type names before handing everything to the view.
 * isRequesting stops overlapping loads, and the companion downloadingIds set is shared by every
 * instance in the process.
 */
package com.xh.acldstu.module.errorbook.presenter.impl

import android.os.Bundle
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.utils.CompressUtil
import com.xh.acldlib.utils.Utils
import com.xh.acldlib.utils.WorkVersion
import com.xh.acldstu.bean.AnswerStatusBean
import com.xh.acldstu.bean.QuestionBean
import com.xh.acldstu.common.CommonModel
import com.xh.acldstu.common.db.FileUtil
import com.xh.acldstu.module.errorbook.bean.ErrorBookDataBean.QuestionsBean
import com.xh.acldstu.module.errorbook.bean.ErrorBookQuestion
import com.xh.acldstu.module.errorbook.model.IErrorQueDetailModel
import com.xh.acldstu.module.errorbook.model.impl.ErrorQueDetailModel
import com.xh.acldstu.module.errorbook.presenter.IErrorQuestionFraPresenter
import com.xh.acldstu.module.errorbook.ui.IErrorQuestionFraView
import com.xh.acldstu.module.errorbook.utils.ErrorBookDataUtils
import com.xh.acldstu.module.errorbook.utils.ErrorBookDbUtils
import com.xh.acldstu.module.work.utils.DataUtils
import com.xh.acldstu.module.work.utils.TopicHelper
import com.xh.acldstu.module.work.utils.TopicUtils
import com.xh.acldstu.module.work.utils.SceneType
import com.xh.acldstu.module.work.utils.ViewUtils
import com.xh.acldstu.utils.TimeUtil
import com.xh.questiontype.bean.QTQuestion
import com.xh.questiontype.bean.QTQuestionContent
import com.xh.xhcore.common.base.XhBasePresenter
import com.pribelio.component.base.log.LogManager
import com.pribelio.component.base.utils.LogUtils
import com.pribelio.widget.question.api.view.ILabel
import com.pribelio.widget.question.db.LabelChangeImpl
import com.pribelio.widget.question.db.TopicLabelChangeImpl
import com.pribelio.widget.question.utils.LabelMergeUtils
import org.json.JSONArray

/**
 * The bundle is read only once, in init; the entry it names is loaded from the local database
 * there, and every later step works on that entry or its replacement.
 */
class ErrorQuestionFraPresenter(bundle: Bundle?) : XhBasePresenter<IErrorQuestionFraView>(),
    IErrorQuestionFraPresenter {

    /**
     * getQuestions reassigns this after each successful request: it is true when any processed
     * bean has its update flag set.
     */
    var isQuestionUpdated = false

    /**
     * setCommonTopic recomputes this from the current question id and isAnswerOpen each time type
     * names arrive.
     */
    var showLecture = false

    //存在讲解的题目id集合
    private var lectureExistSet: Set<String>? = null
    //当前页面所有子题的Entity
    var stemQTQuestions: HashMap<String, QTQuestionContent>? = null
    /**
     * initQTQuestions rebuilds this list and it is handed to the view; switchAnswerStrokeStatus
     * changes the answer flag of its items in place.
     */
    var mQtQuestions: MutableList<QTQuestion> = mutableListOf()
    //错题本数据模型
    private var errorQuestionModel: IErrorQueDetailModel = ErrorQueDetailModel()

    /**
     * initData copies mQtQuestions into this list after the view has received the data.
     */
    private var qtQuestions: MutableList<QTQuestion> = mutableListOf()
    //标记是否正在请求数据
    var isRequesting = false
    //原始题目id
    private var questionId = ""
    //错题本id
    private var wrongQuestionId = ""
    //所有题目集合
    private var questionBeans: ArrayList<QuestionBean> = ArrayList()
    //所有子题的userType键值对
    var userTypeMap: Map<String, String>? = null
        /**
         * Only initData assigns this, once the type-name lookup returns, so it is null before the
         * first load finishes.
         */
        private set
    //标记是否修改
    private var isUpdated = false
    //当前题目的下载状态
    private var mCurrentDownloadState = 1
    //当前题目的错题本实体
    internal var mErrorBookQuestion: ErrorBookQuestion? = null
    //是否显示答案
    private var mShowAnswer = false
    //学生批注（本地）
    internal var stuAnnoteLocalPath: String? = null
    private var correctRevisePath: String? = null
    //studentWorkId
    private var mStudentWorkId: String? = null
    private var mTopicJson: String? = null
    //已有的标注
    private var tagSet: Set<Int>? = null
    //播放速度
    private var playSpeed: Float? = null
    //老师Id
    private var teacherId: Long? = null
    //初次加载标记位，true代表第一次加载
    private var isFirstLoad: Boolean = false
    //是否展示答案标志位
    private var isAnswerOpen = false

    //是否展示标签标志位
    private var isShowLabel: Boolean? = null

    //错题本的收录版本
    private var mCollectErrorVersion = 0

    /**
     * Both label merges in initLabelData read this list; it stays empty when the stored entry
     * carries no label text.
     */
    private var checkLabels: List<ILabel> = emptyList()

    /**
     * An exception here is only logged, so any fields after the failing step keep their defaults.
     */
    init {
        try {
            // The default covers a missing key, and the elvis covers a null bundle, so both ids
            // are never null.
            questionId = bundle?.getString("key_question_id", "") ?: ""
            wrongQuestionId = bundle?.getString("key_wrong_questionId", "") ?: ""
            // This may be null; dealData then stops before doing any work.
            mErrorBookQuestion = ErrorBookDbUtils.getErrorBookDataById(wrongQuestionId)
            mShowAnswer = bundle?.getBoolean("key_show_answer") ?: false
            mErrorBookQuestion?.let {
                this.stuAnnoteLocalPath = it.stuAnnotateUrl
                this.mStudentWorkId = it.studentWorkId
                tagSet = it.tagSet
                playSpeed = it.playSpeed
                teacherId = it.teacherId
                // This is copied once; setFirstDataToLoaded updates the database and leaves this
                // field unchanged.
                isFirstLoad = it.isFirst()
                isAnswerOpen = it.isShowAnswer
                mCollectErrorVersion = it.collectionVersion
                it.stuLabelStr?.let { labels ->
                    checkLabels = labels
                }
            }
        } catch (e: Exception) {
            LogManager.getInstance().writeException("错题本转换resouceBean失败--->$e")
        }
    }

    /**
     * 下载题目数据，并初始化view
     */
    private fun dealData() {
        // A second loadData while a load is in flight does nothing. The flag is cleared at the end
        // of initQTQuestions or in a failure callback.
        if (isRequesting) {
            return
        }
        isRequesting = true
        if (mErrorBookQuestion == null) {
            isRequesting = false
            LogUtils.d(ErrorQuestionDetailPre::class.java, "查询到的错题本数据为null")
            return
        }
        // The states used below are 1 (not downloaded), 3 (download running) and 2 (downloaded).
        // The download callbacks write them back to the entry.
        mCurrentDownloadState = mErrorBookQuestion?.downLoadState ?: 1
        // State 3 left by a run of the app that ended during the download is stale: no download of
        // this run is on the entry, so it is loaded as not yet downloaded.
        if (mCurrentDownloadState == 3 && !downloadingIds.contains(getCurrWrongQuestionId())) {
            mCurrentDownloadState = 1
        }
        val correctReviseUrl = mErrorBookQuestion?.correctReviseUrl ?: ""
        val questionJson = mErrorBookQuestion?.questionJson ?: ""
        val childJson = mErrorBookQuestion?.childJson ?: ""
        stuAnnoteLocalPath = mErrorBookQuestion?.stuAnnotateUrl ?: ""
        // This annotation path is also a key into the download result map, which is why it is kept
        // in its own local.
        val studentWorkJson = stuAnnoteLocalPath ?: ""
        LogUtils.d(ErrorQuestionDetailPre::class.java, "downloadState--->$mCurrentDownloadState")
        // A state other than 1, 2 or 3 matches no branch, so nothing is loaded.
        when (mCurrentDownloadState) {
            1 -> {
                // If the question or annotation JSON is still a URL and a correction URL or file
                // exists, the files are downloaded. If only the JSON is remote, old data is
                // converted. Otherwise the local correction file decides. Example: questionJson
                // "http…" with correctReviseUrl an existing path leads to a download.
                if (FileUtil.checkIsUrl(studentWorkJson) || FileUtil.checkIsUrl(questionJson)) {
                    if (FileUtil.checkIsUrl(correctReviseUrl) || FileUtil.isFileExist(correctReviseUrl)) {
                        val urlsSet = mErrorBookQuestion?.urls
                        // A null URL set skips the download entirely.
                        urlsSet?.let {
                            mView?.showProgress("正在下载中...")
                            // Saving state 3 and recording the id before the request lets another
                            // page opened in this run show the waiting message instead of starting
                            // a second download.
                            mErrorBookQuestion?.downLoadState = 3
                            ErrorBookDbUtils.saveErrorBookQuestion(mErrorBookQuestion)
                            downloadingIds.add(getCurrWrongQuestionId())
                            errorQuestionModel.downLoadErrorBookUrl(urlsSet, object :
                                RequestCallback<Map<String, String>?>() {
                                // The result maps each original URL to its local path. A field is
                                // replaced only when a non-blank path came back, so a file that
                                // did not download keeps its URL.
                                override fun onSuccess(t: Map<String, String>?) {
                                    val correctUrl = t?.get(correctReviseUrl)
                                    val questionUrl = t?.get(questionJson)
                                    val childUrl = t?.get(childJson)
                                    val studentJsonUrl = t?.get(studentWorkJson)

                                    if (!TextUtils.isEmpty(correctUrl)) {
                                        mErrorBookQuestion?.correctReviseUrl = correctUrl
                                    }
                                    if (!questionUrl.isNullOrBlank()) {
                                        mErrorBookQuestion?.questionJson = questionUrl
                                    }
                                    if (!childUrl.isNullOrBlank()) {
                                        mErrorBookQuestion?.childJson = childUrl
                                    }
                                    if (!studentJsonUrl.isNullOrBlank()) {
                                        mErrorBookQuestion?.stuAnnotateUrl = studentJsonUrl
                                        stuAnnoteLocalPath = studentJsonUrl
                                    }
                                    // State 2 is saved before getQuestions so that a later load
                                    // takes the downloaded branch. isRequesting stays true through
                                    // the chain that follows.
                                    mErrorBookQuestion?.downLoadState = 2
                                    ErrorBookDbUtils.saveErrorBookQuestion(mErrorBookQuestion)
                                    downloadingIds.remove(getCurrWrongQuestionId())
                                    getQuestions()
                                }

                                override fun onFail(messages: Array<String>) {
                                    mView?.hideProgress()
                                    isRequesting = false
                                    // Reverting to 1 lets the next loadData retry the download.
                                    mErrorBookQuestion?.downLoadState = 1
                                    ErrorBookDbUtils.saveErrorBookQuestion(mErrorBookQuestion)
                                    downloadingIds.remove(getCurrWrongQuestionId())
                                    mView?.showLoadFail()
                                }
                            })
                        }
                    } else {
                        mView?.showProgress("正在加载数据中...")
                        // initOldData replaces the entry with the model's converted one and then
                        // continues with getQuestions.
                        initOldData()
                    }
                } else {
                    if (FileUtil.isFileExist(correctReviseUrl)) {
                        getQuestions()
                    } else {
                        mView?.showProgress("正在加载数据中...")
                        initOldData()
                    }
                }
            }
            3 -> { //正在下载
                // Only the message is shown here; this instance starts no download of its own.
                LogUtils.d(ErrorQuestionFraPresenter::class.java, "----downLoading----")
                mView?.showProgress("正在下载中，请稍候")
            }
            2 -> {
                // A downloaded entry whose correction file is missing is handled like old data.
                if (FileUtil.isFileExist(correctReviseUrl)) {
                    getQuestions()
                } else {
                    mView?.showProgress("正在加载数据中...")
                    initOldData()
                }
            }
        }
    }


    /**
     * 获取所有题目数据，与原始的问答题集合比对组装并绑定组件
     */
    internal fun getQuestions() {
        var update = false
        val lectureExistSet = mutableSetOf<String>()
        mView?.showProgress("正在请求题目信息")
        stemQTQuestions = HashMap()
        val questionIds = mErrorBookQuestion?.questionIds
        CommonModel.getQuestionById(teacherId ?: 0, questionIds, object : RequestCallback<List<QuestionBean>?>() {
            override fun onSuccess(t: List<QuestionBean>?) {
                t?.let { questionBeans ->
                    var parent: String = ""
                    for (bean in questionBeans) {
                        if (TextUtils.isEmpty(parent) || !TextUtils.equals(parent, bean.parentId)) {
                            if (bean.layoutType == 2) {
                                parent = bean.questionId
                                val beanArrayList = ArrayList<QuestionBean>()
                                beanArrayList.add(bean)
                                // With a non-empty questionIds, only the listed children join the
                                // group. Example: children c1, c2, c3 with questionIds [c2] give
                                // the group P, c2. With no ids, all children join.
                                if (!Utils.isListEmpty(questionIds)) {
                                    val child = bean.child
                                    child?.let {
                                        val retainChild = child.filter {
                                            questionIds?.contains(it.questionId) == true
                                        }
                                        retainChild.forEach {
                                            beanArrayList.add(it)
                                        }
                                    }
                                } else {
                                    val child = bean.child
                                    child?.let {
                                        beanArrayList.addAll(child)
                                    }
                                }

                                val resources = TopicHelper.covertQuestionBeanToResource(beanArrayList)
                                //15：错题本场景
                                val mergeChildQuestion = TopicUtils.mergeChildQuestion(resources, 15)
                                // Every merged item is stored under the parent's id, so when
                                // several come back the map keeps the last one.
                                mergeChildQuestion?.forEach {
                                    val question = ViewUtils.getQuestion(SceneType.SCENE_WRONG_BOOK, it, WorkVersion.WORK_QUESTION_TYPE_2_0)
                                    val questionContent = question.getQTQuestionEntity_2().getQuestionContent_2()
                                    stemQTQuestions?.put(bean.questionId, questionContent)

                                }
                            } else {
                                // A bean outside a group is converted alone and keyed by its own
                                // id.
                                val question = ViewUtils.getQuestion(SceneType.SCENE_WRONG_BOOK, bean)
                                val questionContent = question.getQTQuestionEntity_2().getQuestionContent_2()
                                stemQTQuestions?.put(bean.questionId, questionContent)
                            }
                            // Only beans that pass the parent check are recorded, and only when
                            // existsLecture is exactly 1.
                            bean.existsLecture.takeIf {
                                it == 1
                            }?.let {
                                lectureExistSet.add(bean.questionId)
                            }

                            if (bean.update) {
                                update = true
                            }
                        }
                    }
                }

                // These lines also run when the result is null. The lecture set is then empty,
                // update is false, and the build still runs with no stems.
                isQuestionUpdated = update
                this@ErrorQuestionFraPresenter.lectureExistSet = lectureExistSet
                mView?.showProgress("正在组装题目")
                initQTQuestions()
            }

            override fun onFail(messages: Array<String>) {
                mView?.hideProgress()
                isRequesting = false
                mView?.showLoadFail()
            }
        })
    }

    /**
     * 获取QTQuestion对象并与服务器返回的result组装此时已经绑定上了与其匹配的stems
     * userTypeMap
     */
    private fun initQTQuestions() {
        // Linked maps keep insertion order: the current show question comes first, then the
        // children in childJson order. A child with the same id overwrites the value but keeps the
        // first position.
        val qtJsonQuestionMap = linkedMapOf<String, String>()
        val correctContentMap = linkedMapOf<String, String>()
        val questionUserTypeMap = linkedMapOf<String, Long>()
        val childJson = mErrorBookQuestion?.childJson ?: ""
        val currentShowQuestionId = mErrorBookQuestion?.currentShowQuestionId ?: ""
        val questionJsonContent = mErrorBookQuestion?.questionJsonContent ?: ""
        val correctContent = mErrorBookQuestion?.correctContent ?: ""
        val questionUserType = mErrorBookQuestion?.questionUserType ?: 0
        qtJsonQuestionMap[currentShowQuestionId] = questionJsonContent
        correctContentMap[currentShowQuestionId] = correctContent
        questionUserTypeMap[currentShowQuestionId] = questionUserType.toLong()
        // childJson is a path whose content DataUtils reads. Each child supplies its question JSON
        // (proofs), correction content and type id.
        getChildQuestions(DataUtils.readString(childJson)).forEach {
            qtJsonQuestionMap[it.questionId] = it.proofs
            correctContentMap[it.questionId] = it.correctedUrl
            questionUserTypeMap[it.questionId] = it.questionUserType.toLong()
        }
        // A later load builds the page's questions afresh.
        mQtQuestions.clear()
        val iterator = qtJsonQuestionMap.iterator()
        var containsNull = false
        var itemDataAnswer: QTQuestionContent? = null
        while (iterator.hasNext()) {
            val entry = iterator.next()
            // The transform may yield null; the answer flag is then skipped and initQuestion
            // receives null.
            val question = ErrorBookDataUtils.transformJsonToQTQuestion(entry.value)
            //修改答案展开状态：答案已公布且学生没有隐藏答案
            question?.isShowAnswer = isAnswerOpen && mShowAnswer
            val qtQuestion = ViewUtils.initQuestion(question, null, SceneType.SCENE_WRONG_BOOK)
            itemDataAnswer = stemQTQuestions?.get(entry.key)
            //根据questionId绑定对应的题干内容
            if (qtQuestion.qtQuestionEntity_2 != null) {
                // A question without a matching stem is still added, just without stem content,
                // and the id is logged.
                if (itemDataAnswer != null) {
                    qtQuestion.qtQuestionEntity_2.let {
                        it.questionContent = itemDataAnswer
                    }
                } else {
                    containsNull = true
                    LogManager.getInstance().writeException("出错的questionId--->${entry.key}")
                }
                // Only entries collected under version 0 read their topic data from the student
                // work and correction content here.
                if (mCollectErrorVersion == 0) {
                    DataUtils.readTopicAllData(qtQuestion, mStudentWorkId, correctContentMap[entry.key])
                }
                mQtQuestions.add(qtQuestion)
            } else {
                LogManager.getInstance().writeException("qtQuestion的Entity为空---->${entry.key},questionJson--->${entry.value}")
            }
        }
        if (containsNull) {
            LogManager.getInstance().writeException("qtJsonQuestionMap----->$qtJsonQuestionMap")
            if (stemQTQuestions != null) {
                LogManager.getInstance().writeException("stemQuestions----->$stemQTQuestions")
            }
        }
        // An empty list is passed for noAnswerQTQuestions.
        initData(lectureExistSet, questionUserTypeMap, mQtQuestions, ArrayList())
        // A missing createTime formats as time 0.
        mView?.initWorkName("来自：${mErrorBookQuestion?.workName}  ${TimeUtil.format(mErrorBookQuestion?.createTime ?: 0L, "yyyy-MM-dd")}")
        val checkQuestionAmendButton = mErrorBookQuestion?.checkQuestionAmendButton() ?: false
        val checkOldQuestionButton = mErrorBookQuestion?.checkOldQuestionButton() ?: false
        mView?.initEmendInfo(checkQuestionAmendButton, checkOldQuestionButton)
        // The flag is cleared here while the type-name lookup started by initData may still be
        // pending.
        isRequesting = false
    }

    /**
     * These getters read the current entry, which initOldData can replace during a load.
     */
    fun getCurTagSet(): Set<Int>? = mErrorBookQuestion?.tagSet

    fun getCurQuestionId(): String? = mErrorBookQuestion?.questionId

    fun getCurNewQuestionId(): String? = mErrorBookQuestion?.realNewQuestionId

    fun getLatestOldQuestionId(): String? = mErrorBookQuestion?.latestOldQuestionId

    fun getCurrentShowQuestionId(): String? = mErrorBookQuestion?.currentShowQuestionId

    fun getStudentWorkId(): String? = mErrorBookQuestion?.studentWorkId

    fun getWorkId(): String? = mErrorBookQuestion?.workId

    fun getUploadState(): Int? = mErrorBookQuestion?.uploadState

    fun getStuAnnotePath(): String? = mErrorBookQuestion?.stuAnnotateUrl

    /**
     * This is null until getQuestions first succeeds.
     */
    fun getLectureSet(): Set<String>? = lectureExistSet

    fun getPlaySpeed(): Float? = playSpeed

    fun getTeacherId(): Long? = teacherId

    fun getIsFirst() = isFirstLoad

    fun getAnswerOpen() = isAnswerOpen

    override fun loadData() {
        mView?.showProgress("加载数据中")
        dealData()
    }

    /**
     * 处理老数据的方法
     */
    private fun initOldData() {
        // The model's result replaces the entry even when it is null; getQuestions then runs with
        // no question ids.
        errorQuestionModel.dealOldData(mErrorBookQuestion, object : RequestCallback<ErrorBookQuestion?>() {
            override fun onSuccess(t: ErrorBookQuestion?) {
                mErrorBookQuestion = t
                getQuestions()
            }

            override fun onFail(messages: Array<String>) {
                mView?.hideProgress()
                isRequesting = false
                mView?.requestFailed(*messages)
                mView?.showLoadFail()
            }
        })
    }

    /**
     * 查询题型名称，并将题目数据设置到view
     */
    private fun initData(lectureExistSet: Set<String>?, questionUserTypeMap: Map<String, Long>, mQtQuestions: MutableList<QTQuestion>, noAnswerQTQuestions: MutableList<QTQuestion>) {
        // Type ids are collected in map order, and duplicates are kept.
        val userTypeIds = mutableListOf<Long>()
        questionUserTypeMap.forEach {
            userTypeIds.add(it.value)
        }
        ErrorBookDbUtils.getQuestionUserTypeName(userTypeIds, object : RequestCallback<Map<Long, String>?>() {
            override fun onSuccess(t: Map<Long, String>?) {
                //将题型id对应的名称映射到各题目id上
                val userTypeName: MutableMap<String, String> = mutableMapOf()
                // The lookup result is inverted onto question ids. Example: types {a:5, b:5, c:7}
                // with names {5:"选择"} give {a:"选择", b:"选择"}; c gets no name.
                t?.forEach {
                    val key = it.key
                    val value = it.value
                    questionUserTypeMap.forEach {
                        if (it.value == key) {
                            userTypeName[it.key] = value
                        }
                    }
                }
                userTypeMap = userTypeName
                val currentShowQuestionId = getCurrentShowQuestionId()
                if (!TextUtils.isEmpty(currentShowQuestionId)) {
                    var explain: String? = ""
                    if (mQtQuestions.size > 0) {
                        // initQTQuestions inserts the current show question first, so index 0 is
                        // that question whenever its entity was not null.
                        val qtQuestion = mQtQuestions[0]
                        explain = qtQuestion.qtQuestionEntity_2?.questionContent_2?.explainContent
                    }
                    val questionNum = userTypeName[currentShowQuestionId ?: ""]
                    // An empty string goes to setNum, and the current question's type name goes to
                    // setTitle.
                    setCommonTopic("", questionNum ?: "", explain)
                }
                // This is set before setData, so initLabelData sees a null value until this
                // callback has run.
                isShowLabel = getShowLabel(mQtQuestions)
                mView?.setData(mQtQuestions, noAnswerQTQuestions, stuAnnoteLocalPath, userTypeName, lectureExistSet, mCollectErrorVersion)
                qtQuestions.clear()
                qtQuestions.addAll(mQtQuestions)
            }
        })
    }

    /**
     * This returns true at the first result whose proofreadResult is not 1, and false when no
     * question has any results. Example: results 1, 1, 0 return true.
     */
    private fun getShowLabel(mQtQuestions: MutableList<QTQuestion>): Boolean {
        mQtQuestions.forEach {
            it.qtQuestionEntity_2.let {
                it.resultDataSparse?.let {
                    if (it.size() > 0) {
                        for (index in 0 until it.size()) {
                            val qtResultEntity = it[index]
                            qtResultEntity?.let {
                                if (it.proofreadResult.toInt() != 1) {
                                    //如果存在错误的答案，肯定是需要显示标签的
                                    return true
                                }
                            }

                        }
                    }
                }
            }
        }
        return false
    }


    /**
     * 标签是否进行了修改
     */
    fun checkTagModify(newTagSet: Set<Int>?): Boolean {
        // It compares against the tagSet read in init, which saveInfoToLocal does not update. Null
        // against non-null counts as a change, and so does a size difference. With equal sizes, it
        // is true when any new tag is missing from the old set. Example: old {1,2}, new {1,3}
        // gives true; new {2,1} gives false.
        if (newTagSet == null && tagSet != null) {
            return true
        }
        if (newTagSet != null && tagSet == null) {
            return true
        }
        if (newTagSet?.size != tagSet?.size) {
            return true
        }
        var isModify = false
        newTagSet?.forEach { tag ->
            if (!tagSet.isNullOrEmpty() && !tagSet!!.contains(tag)) {
                isModify = true
            }
        }
        return isModify

    }

    /**
     * 笔迹是否进行了修改
     */
    fun checkStrokeModify(newStrokeAnotation: String?): Boolean {
        // The stored annotation's content, not its path, is compared with the new text; two nulls
        // count as equal.
        val oldStrokeAnotation = DataUtils.readString(stuAnnoteLocalPath)
        return !TextUtils.equals(newStrokeAnotation, oldStrokeAnotation)
    }

    /**
     * 设置讲评显示
     */
    private fun setCommonTopic(questionNum: String?, userTypeName: String?, explain: String?) {
        mView?.setNum(questionNum)
        mView?.setTitle(userTypeName)

        // The play image is shown only when a lecture may be shown and at least one lecture id was
        // collected.
        showLecture = AnswerStatusBean.isShowLecture(getCurQuestionId(), isAnswerOpen)

        if (showLecture) {
            if ((lectureExistSet?.size ?: 0) > 0) {
                mView?.showPlayImg(true)
            } else {
                mView?.showPlayImg(false)
            }
        } else {
            mView?.showPlayImg(false)
        }
        mView?.showExplain(explain)
    }

    /** The student's 显示答案/隐藏答案: the questions shown again show their answers, when published, or not. */
    override fun switchAnswerStrokeStatus(isShow: Boolean) {
        // Only the current in-memory questions change here; a later build also uses mShowAnswer.
        mShowAnswer = isShow
        mQtQuestions.forEach { it.isShowAnswer = isAnswerOpen && isShow }
    }

    override fun saveInfoToLocal(newStuAnotationPath: String?, newPicPath: String?, tagSet: Set<Int>?, height: Int?, width: Int?, isModifyAll: Boolean) {
        mView?.setModifyStatusTrue()
        // Null sizes are saved as 0. The entry is saved under the current wrong question id, which
        // may be null.
        ErrorBookDbUtils.saveErrorQuestionToLocal(getCurrWrongQuestionId(), newStuAnotationPath, newPicPath, tagSet, height ?: 0, width ?: 0, isModifyAll)
    }

    fun getCurrWrongQuestionId(): String? {
        return mErrorBookQuestion?.wrongQuestionId
    }

    override fun setFirstDataToLoaded(wrongQuestionId: String?) {
        ErrorBookDbUtils.setFirstDataLoaded(wrongQuestionId)
    }

    /**
     * A blank input gives an empty list. Base64 input is ungzipped first. On a parse failure,
     * elements read before it are kept and the rest are lost.
     */
    private fun getChildQuestions(childJson: String?): MutableList<QuestionsBean> {
        val child = mutableListOf<QuestionsBean>()
        if (childJson.isNullOrBlank()) return child
        try {
            val temp = if (CompressUtil.isBase64(childJson)) CompressUtil.unGzip(childJson) else childJson
            val jsonArray = JSONArray(temp)
            val length = jsonArray.length()
            for (i in 0 until length) {
                val json = jsonArray.getJSONObject(i).toString()
                // Each array element is parsed separately into a QuestionsBean.
                val questionsBean: QuestionsBean = Gson().fromJson(json, object : TypeToken<QuestionsBean>() {}.type)
                child.add(questionsBean)

            }
        } catch (e: Exception) {
            LogManager.getInstance().writeException("错题本获取child时发生异常---->$e")
        }
        return child
    }

    override fun getListeningUrl(): String {
        return ""
    }


    override fun getChangeLabel(subjectId: Int): List<ILabel>? {
        return LabelChangeImpl().readData(subjectId)
    }


    override fun initLabelData(commonDatas: List<ILabel>?, subjectId: Int) {
        // Entries whose collection version does not support labels never bind labels.
        if (!ErrorBookDataUtils.isSupportLabelShow(mCollectErrorVersion)) {
            return
        }

        if (subjectId == 0) {
            LogUtils.e("Label", "错题本获取科目id为0")
        }

        // Both a non-zero subject id and a student work id must be present; the log says bindInfo
        // must come first.
        if (subjectId == 0 || com.xh.acldlib.utils.text.TextUtils.isEmpty(mStudentWorkId)) {
            // bindinfo 还没有调
            LogUtils.e("Label", "请先调用bindInfo")
            return
        }
        val activeTags: MutableList<ILabel> = ArrayList()
        val finalTags: MutableList<ILabel> = ArrayList()
        val originTags: MutableList<ILabel> = ArrayList()
        // 科目标签的修改记录
        val changeLabel = getChangeLabel(subjectId)
        // label合并之后的所有label
        val mergeData = LabelMergeUtils.mergeSubjectChange(commonDatas, changeLabel)
        //原始的label数据库存储
        val oldLabelData = TopicLabelChangeImpl().queryChangeData(mStudentWorkId, wrongQuestionId)
        // This reads checkLabels, which init assigns only when the stored entry carries label
        // text; otherwise it is empty.
        val deleteTag = LabelMergeUtils.mergeCheck(checkLabels, oldLabelData)
        // 最终的展示的所有标签
        val finalShowTags = LabelMergeUtils.mergeFinalShow(mergeData, deleteTag)
        //  需要做最终的高亮展示标签
        val retain = LabelMergeUtils.mergeSelect(checkLabels, oldLabelData)
        // Labels are bound when a wrong answer exists or any stored label stays selected. While
        // isShowLabel is still null, only retain decides.
        if (isShowLabel == true || !retain.isEmpty()) {
            mView?.bindLabelData(
                    mStudentWorkId ?: "",
                    wrongQuestionId,
                    commonDatas,
                    retain,
                    finalShowTags,
                    checkLabels
            )
        } else {
            LogUtils.d("Label", "错题本加载时不需要显示标签,showLabel--->$isShowLabel,label isNotEmpty--->${!retain.isEmpty()}")
        }
    }

    companion object {
        //本次运行中正在下载的错题本id
        private val downloadingIds = mutableSetOf<String?>()
    }
}
