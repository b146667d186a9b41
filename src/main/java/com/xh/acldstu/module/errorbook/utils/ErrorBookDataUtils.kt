/*
 * Turns server error-book data into ErrorBookQuestion records for local storage, and converts
 * QTQuestion objects to and from JSON. The four-argument dealErrorBookListData either stores its
 * records at once and calls back, or hands them to initDownloadUrl. initDownloadUrl gathers the
 * remote file URLs the records refer to and downloads them in one batch. After the download, the
 * records point at local files or carry the file contents, and they are written to the database
 * before the callback runs. The three-argument dealErrorBookListData stores the server fields as
 * they come and can tag search results with an order. Question upload goes through FakeQTQuestion,
 * and parsing uses a Gson that has a SparseArray adapter.
 */
package com.xh.acldstu.module.errorbook.utils

import android.text.TextUtils
import android.util.SparseArray
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.base.Task
import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.utils.CompressUtil
import com.xh.acldlib.utils.GlJsonUtil
import com.xh.acldlib.utils.Utils
import com.xh.acldstu.common.db.DBUtil
import com.xh.acldstu.common.db.FileUtil
import com.xh.acldstu.common.file.FileManager
import com.xh.acldstu.module.errorbook.adapter.SparseArrayTypeAdapter
import com.xh.acldstu.module.errorbook.bean.ErrorBookDataBean
import com.xh.acldstu.module.errorbook.bean.ErrorBookQuestion
import com.xh.acldstu.module.errorbook.bean.FakeQTQuestion
import com.xh.acldstu.module.homework.solve.ResourceBean
import com.xh.acldstu.module.work.bean.TopicV1
import com.xh.acldstu.module.work.utils.DataUtils
import com.xh.acldstu.utils.CommonUtil
import com.xh.questiontype.bean.QTQuestion
import com.xh.questiontype.bean.QTQuestionEntity
import com.xh.questiontype.bean.QTResultEntity
import com.pribelio.component.base.log.LogManager
import com.pribelio.component.base.utils.LogUtils
import com.pribelio.widget.question.bean.LabelOrderBean
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no fields, so each call builds its own Gson instances and lists and shares no state with
 * other calls.
 */
object ErrorBookDataUtils {

    /**
     * Maps each server question to an ErrorBookQuestion. The lecture flag comes from lectureExists
     * and the two re-correction ids come from topicCorrectList, each matched by questionId. A null
     * bean gives an empty list; when isLoadToView is true, that empty list is still passed to
     * insertOrUpdate and the callback receives null.
     */
    fun dealErrorBookListData(isLoadToView: Boolean, listErrorDataBean: ErrorBookDataBean?, callback: RequestCallback<ErrorBookDataBean?>?) {
        AppMethodBeat.i(8276)
        val questionList = listErrorDataBean?.questions
        val cwpExistList = listErrorDataBean?.lectureExists
        val reCorrectList = listErrorDataBean?.topicCorrectList
        val errorBookQuestionList = ArrayList<ErrorBookQuestion>()
        val gson = Gson()
        // A null questions list yields no records rather than an error.
        questionList?.forEach {
            val errorBookQuestion = ErrorBookQuestion()
            errorBookQuestion.collectionVersion = it.collectionVersion
            errorBookQuestion.pictureWidth = it.pictureWidth
            errorBookQuestion.pictureHeight = it.pictureHeight
            errorBookQuestion.wrongQuestionId = it.wrongQuestionId
            errorBookQuestion.questionId = it.questionId
            errorBookQuestion.studentWorkId = it.studentWorkId
            errorBookQuestion.workId = it.workId
            errorBookQuestion.pictureUrl = it.pictureUrl
            errorBookQuestion.state = it.state
            errorBookQuestion.createTime = it.createTime
            errorBookQuestion.updateTime = it.updateTime
            errorBookQuestion.tagInfo = CommonUtil.integerList2String(it.tagList)
            errorBookQuestion.questionJson = it.proofs
            errorBookQuestion.setLectureExist(isJudgeHaveCwp(cwpExistList, it.questionId))
            errorBookQuestion.subjectId = it.subject
            errorBookQuestion.workName = it.workName
            errorBookQuestion.teacherId = it.teacherId
            errorBookQuestion.questionUserType = it.questionUserType
            errorBookQuestion.newQuestionId = getNewQuestionId(reCorrectList, it.questionId)
            errorBookQuestion.latestOldQuestionId = getLatestOldQuestionId(reCorrectList, it.questionId, it.workId)
            errorBookQuestion.playSpeed = it.playSpeed
            // The first flag stays unset only when compareTo returns exactly 1. Equal times give 0
            // and so mark the record as first.
            if (it.updateTime.compareTo(it.createTime) != 1) {
                errorBookQuestion.setFirst(true)
            }
            val stuAnnotationUrl = it.annotationUrl
            val correctedUrl = it.correctedUrl
            errorBookQuestion.stuAnnotateUrl = stuAnnotationUrl
            errorBookQuestion.correctReviseUrl = correctedUrl
            // Each child's existLecture flag is set before serialization so that the flag is
            // stored inside childJson.
            it.childList?.forEach { childBean ->
                childBean.existLecture = isJudgeHaveCwp(cwpExistList, childBean.questionId)
            }
            // Gson serializes a null childList as the text "null", so childJson is always a
            // gzipped string.
            val childJson = gson.toJson(it.childList)
            val zipChildJson = CompressUtil.gzip(childJson)
            errorBookQuestion.childJson = zipChildJson
            errorBookQuestionList.add(errorBookQuestion)
        }

        // When loading to the view, records are stored with their remote URLs and no files are
        // downloaded.
        if (isLoadToView) {
            val errorBookQuestionService = DBUtil.getErrorBookQuestionService()
            errorBookQuestionService.insertOrUpdate(errorBookQuestionList)
            callback?.callbackSuccess(listErrorDataBean)
        } else {
            // With a null callback, the only result of this path is the database write, after the
            // asynchronous download when there are files to fetch. A failure is not reported
            // anywhere.
            initDownloadUrl(false, errorBookQuestionList, null)
        }
        AppMethodBeat.o(8276)
    }

    //先下载数据为本地，再保存
    fun initDownloadUrl(isOldData: Boolean, questionBeans: List<ErrorBookQuestion>, callback: RequestCallback<List<ErrorBookQuestion>>?) {
        AppMethodBeat.i(8278)
        val gson = Gson()
        val downList = LinkedHashSet<String>()
        questionBeans.forEach { question ->
            val correctedUrl = question.stuAnnotateUrl
            val revisedUrl = question.correctReviseUrl
            // The annotation URL is queued directly; it is not parsed as topic JSON.
            if (correctedUrl != null && FileUtil.checkIsUrl(correctedUrl)) {
                downList.add(correctedUrl)
            }
            // correctReviseUrl holds TopicV1 JSON rather than a plain URL; a null result means it
            // did not parse and nothing is queued from it.
            val originalData = getTopicFromJson(gson, revisedUrl)
            if (originalData != null) {
                val url = originalData.url
                val reviseUrl = originalData.reviseUrl
                val path = originalData.path
                val revisePath = originalData.revisePath
                if (FileUtil.checkIsUrl(url) && TextUtils.isEmpty(path)) {
                    downList.add(url)
                }
                if (FileUtil.checkIsUrl(reviseUrl) && TextUtils.isEmpty(revisePath)) {
                    downList.add(reviseUrl)
                }
            }
            val childWrongQuestion = question.childQuestion
            childWrongQuestion?.forEach {
                val childCorrect = it.correctedUrl
                // A child's correctedUrl is tried both as a direct URL and as topic JSON.
                // getTopicFromJson returns null when the text does not parse, so a form that does
                // not match adds nothing.
                if (FileUtil.checkIsUrl(childCorrect) && childCorrect != null) {
                    downList.add(childCorrect)
                }

                val topic = getTopicFromJson(gson, childCorrect)
                if (topic != null) {
                    val topicUrl = topic.url
                    val topicReviseUrl = topic.reviseUrl
                    val topicPath = topic.path
                    val topicRevisePath = topic.revisePath
                    if (FileUtil.checkIsUrl(topicUrl) && TextUtils.isEmpty(topicPath)) {
                        downList.add(topicUrl)
                    }
                    if (FileUtil.checkIsUrl(topicReviseUrl) && TextUtils.isEmpty(topicRevisePath)) {
                        downList.add(topicReviseUrl)
                    }
                }
            }
        }
        // When there is nothing to download, the callback gets the list unchanged. New data is
        // still written to the database, as downloadUrl would; old data is not changed.
        if (!Utils.isListEmpty(downList)) {
            // Old data goes through newDownloadUrl, which reads the files into the records; new
            // data goes through downloadUrl, which only stores their paths.
            if (isOldData) {
                newDownloadUrl(downList, questionBeans, callback)
            } else {
                downloadUrl(downList, questionBeans, callback)
            }
        } else {
            if (!isOldData) {
                DBUtil.getErrorBookQuestionService().insertOrUpdate(questionBeans)
            }
            callback?.callbackSuccess(questionBeans)
        }
        AppMethodBeat.o(8278)
    }

    /**
     * On success, the listener's map gives the local path for each remote URL. Each question is
     * then rewritten in place: the annotation URL becomes its local path when one exists. For
     * topic JSON, the downloaded files are read into correctPathStr and revisePathStr. The
     * questions are then stored and passed to the callback. On failure, only callbackFail runs;
     * nothing is written.
     */
    private fun newDownloadUrl(downList: Set<String>, questions: List<ErrorBookQuestion>, callback: RequestCallback<List<ErrorBookQuestion>>?) {
        AppMethodBeat.i(8280)
        FileManager.downloadMultiBatch(downList)
            .setOnSuccessListener { map ->
                AppMethodBeat.i(8530)
                val gson = Gson()
                val startTime = System.currentTimeMillis()
                // The same question objects are mutated, stored and handed to the callback, so the
                // caller's list reflects every change.
                questions.forEach { question ->
                    if (!TextUtils.isEmpty(question.stuAnnotateUrl)) {
                        val localUrl = map[question.stuAnnotateUrl]
                        if (!TextUtils.isEmpty(localUrl)) {
                            question.stuAnnotateUrl = localUrl
                        }
                    }
                    val json = question.correctReviseUrl
                    val originalData = getTopicFromJson(gson, json)
                    if (originalData != null) {
                        val url = originalData.url
                        val reviseUrl = originalData.reviseUrl
                        val path = map[url]
                        val revisePath = map[reviseUrl]
                        val pathString = DataUtils.readString(path)
                        val reviseString = DataUtils.readString(revisePath)
                        originalData.correctPathStr = pathString
                        originalData.revisePathStr = reviseString
                        // The updated topic is serialized, and the value DataUtils.saveString
                        // returns replaces correctReviseUrl.
                        question.correctReviseUrl = DataUtils.saveString(gson.toJson(originalData), null)
                    }
                    val childList = question.childQuestion
                    childList?.forEach {
                        val originalChildData = getTopicFromJson(gson, it.correctedUrl)
                        if (originalChildData != null) {
                            val url = originalChildData.url
                            val reviseUrl = originalChildData.reviseUrl
                            val path = map[url]
                            val revisePath = map[reviseUrl]
                            val pathString = DataUtils.readString(path)
                            val reviseString = DataUtils.readString(revisePath)
                            originalChildData.correctPathStr = pathString
                            originalChildData.revisePathStr = reviseString
                            // Child topics keep their JSON inline in correctedUrl; unlike the
                            // parent, they are not passed through saveString.
                            it.correctedUrl = GlJsonUtil.getModelToJson(originalChildData)
                        }
                    }
                    // questionJson and childJson also go through saveString for every question,
                    // whether or not any of its files were downloaded.
                    question.questionJson = DataUtils.saveString(question.questionJson, null)
                    question.childJson = DataUtils.saveString(CompressUtil.gzip(GlJsonUtil.getModelToJson(childList)), null)
                }
                val endTime = System.currentTimeMillis()

                // Logs only the time spent rewriting the questions, not the download time.
                LogUtils.d(ErrorBookDataUtils::class.java, "minusTime--->${endTime - startTime}")
                val errorBookQuestionService = DBUtil.getErrorBookQuestionService()
                errorBookQuestionService.insertOrUpdate(questions)
                callback?.callbackSuccess(questions)
                AppMethodBeat.o(8530)
            }
            .setOnFailedListener { code, message ->
                AppMethodBeat.i(8531)
                callback?.callbackFail(code, "", "", message)
                AppMethodBeat.o(8531)
            }.startAsync()
        AppMethodBeat.o(8280)
    }

    /**
     * On success, sets path or revisePath on each topic whose url or reviseUrl matches a
     * downloaded URL, and keeps the remote URL beside it. A set path makes initDownloadUrl skip
     * that file next time. The outer loop runs over downloaded files and the inner loop over
     * questions, so every topic is parsed and re-serialized once per file. For example, 2 files
     * and 3 questions give 6 passes.
     */
    private fun downloadUrl(downList: Set<String>, questions: List<ErrorBookQuestion>, callback: RequestCallback<List<ErrorBookQuestion>>?) {
        AppMethodBeat.i(8282)
        FileManager.downloadMultiBatch(downList)
            .setOnSuccessListener { map ->
                AppMethodBeat.i(8532)
                val gson = Gson()
                map.forEach { (oldPath, newPath) ->
                    questions.forEach { question ->
                        if (TextUtils.equals(question.stuAnnotateUrl, oldPath)) {
                            question.stuAnnotateUrl = newPath
                        }
                        val json = question.correctReviseUrl
                        val originalData = getTopicFromJson(gson, json)
                        if (originalData != null) {
                            if (TextUtils.equals(originalData.url, oldPath)) {
                                originalData.path = newPath
                            }
                            if (TextUtils.equals(originalData.reviseUrl, oldPath)) {
                                originalData.revisePath = newPath
                            }
                            // The topic is written back on every pass, even when neither URL
                            // matched this file.
                            question.correctReviseUrl = gson.toJson(originalData)
                        }
                        val childList = question.childQuestion
                        childList?.forEach {
                            val originalChildData = getTopicFromJson(gson, it.correctedUrl)
                            if (originalChildData != null) {
                                if (TextUtils.equals(originalChildData.url, oldPath)) {
                                    originalChildData.path = newPath
                                }
                                if (TextUtils.equals(originalChildData.reviseUrl, oldPath)) {
                                    originalChildData.revisePath = newPath
                                }
                                it.correctedUrl = gson.toJson(originalChildData)
                            }
                        }
                        // childJson is rebuilt from childQuestion and gzipped on each pass, so the
                        // stored value reflects all the paths set so far.
                        question.childJson = CompressUtil.gzip(GlJsonUtil.getModelToJson(childList))
                    }
                }
                val errorBookQuestionService = DBUtil.getErrorBookQuestionService()
                errorBookQuestionService.insertOrUpdate(questions)
                callback?.callbackSuccess(questions)
                AppMethodBeat.o(8532)
            }.setOnFailedListener { code, message ->
                AppMethodBeat.i(8540)
                callback?.callbackFail(code, "", "", message)
                AppMethodBeat.o(8540)
            }.startAsync()
        AppMethodBeat.o(8282)
    }

    /**
     * Returns true only when an entry has the same questionId and existsType 1. For example, the
     * entries (q1, 0) and (q1, 1) give true for q1 at the second entry. A null or empty list gives
     * false.
     */
    private fun isJudgeHaveCwp(cwpExistList: List<ErrorBookDataBean.LectureExistsBean>?, questionId: String): Boolean {
        AppMethodBeat.i(8284)
        if (cwpExistList.isNullOrEmpty()) {
            AppMethodBeat.o(8284)
            return false
        }
        cwpExistList.forEach {
            if (TextUtils.equals(questionId, it.questionId) && it.existsType == 1) {
                AppMethodBeat.o(8284)
                return true
            }
        }
        AppMethodBeat.o(8284)
        return false
    }

    /**
     * Returns the newQuestionId of the first entry whose questionId matches, with workId ignored;
     * an empty string means no entry matched.
     */
    private fun getNewQuestionId(reCorrectList: List<ErrorBookDataBean.TopicCorrectListBean>?, questionId: String): String {
        AppMethodBeat.i(8285)
        reCorrectList?.forEach {
            if (TextUtils.equals(questionId, it.questionId)) {
                AppMethodBeat.o(8285)
                return it.newQuestionId
            }
        }
        AppMethodBeat.o(8285)
        return ""
    }


    /**
     * Unlike getNewQuestionId, this needs both questionId and workId to match. A null or blank
     * workId always gives an empty string, even when the questionId matches.
     */
    private fun getLatestOldQuestionId(reCorrectList: List<ErrorBookDataBean.TopicCorrectListBean>?, questionId: String, workId: String?): String? {
        AppMethodBeat.i(8288)
        reCorrectList?.forEach {
            if (TextUtils.equals(questionId, it.questionId)) {
                if (!workId.isNullOrBlank() && TextUtils.equals(workId, it.workId)) {
                    AppMethodBeat.o(8288)
                    return it.latestOldQuestionId
                }
            }
        }
        AppMethodBeat.o(8288)
        return ""
    }

    /**
     * Parse exceptions are logged with the offending text and give null. The outer catch takes any
     * other Throwable and also returns null, without logging. Gson returns null for null input, so
     * a missing field gives null as well.
     */
    private fun getTopicFromJson(gson: Gson, topicJson: String?): TopicV1? {
        AppMethodBeat.i(8290)
        try {
            val originalData: TopicV1? = try {
                gson.fromJson<TopicV1>(topicJson, object : TypeToken<TopicV1>() {}.type)
            } catch (e: Exception) {
                LogManager.getInstance().writeException("转换TopicJson失败---->${e},topicJson---->$topicJson")
                AppMethodBeat.o(8290)
                return null
            }
            AppMethodBeat.o(8290)
            return originalData
        } catch (ignore: Throwable) {
        }
        AppMethodBeat.o(8290)
        return null
    }

    /**
     * Parses in two passes. The first builds the QTQuestion with the generic parser. The second
     * reads the raw JSON again with JSONObject to take the mQTQuestionEntity sub-objects, and
     * parses them with a Gson that can read SparseArray. These overwrite the matching fields of
     * getQTQuestionEntity_2. The result is null for blank input, a failed first parse or a missing
     * entity object. Malformed input can throw JSONException out of JSONObject(json).
     */
    @Throws(JSONException::class)
    fun transformJsonToQTQuestion(json: String?): QTQuestion? {
        AppMethodBeat.i(8295)
        if (json.isNullOrBlank()) {
            AppMethodBeat.o(8295)
            return null
        }
        val qtQuestion = GlJsonUtil.getJsonToModel<QTQuestion>(json, object : TypeToken<QTQuestion>() {})
        if (qtQuestion == null) {
            LogUtils.d(ErrorBookDataUtils::class.java, "qtQuestion is null")
            AppMethodBeat.o(8295)
            return null
        }
        val jsonObject = JSONObject(json)
        val qtQuestionEntity = jsonObject.optJSONObject("mQTQuestionEntity")
        if (qtQuestionEntity == null) {
            LogUtils.d(ErrorBookDataUtils::class.java, "qtQuestionEntity is null")
            AppMethodBeat.o(8295)
            return null
        }
        val resultJson = qtQuestionEntity.optJSONObject("resultDataSparse")
        val reviseJson = qtQuestionEntity.optJSONObject("reviseData")
        val stemData = qtQuestionEntity.optJSONObject("stemData")
        // optInt gives 0 when selectedIndex is missing.
        val selectedIndex = qtQuestionEntity.optInt("selectedIndex")
        // SparseArray fields need a dedicated adapter to be parsed
        val gsonBuilder = GsonBuilder()
        // The adapter is registered for exactly this generic type, so only
        // SparseArray<QTResultEntity> values go through it.
        val type = object : TypeToken<SparseArray<QTResultEntity>>() {}.type
        val sparseArrayTypeAdapter = SparseArrayTypeAdapter(QTResultEntity::class.java)
        gsonBuilder.registerTypeAdapter(type, sparseArrayTypeAdapter)
        val gsonBuilderNew = gsonBuilder.create()
        try {
            // All three values are parsed before any setter runs, so a parse exception leaves the
            // entity as the first pass built it. A missing sub-object reaches Gson as null and
            // gives a null value.
            val resultSparseArray = gsonBuilderNew.fromJson<SparseArray<QTResultEntity>>(resultJson?.toString(), type)
            val qtResultEntity = gsonBuilderNew.fromJson<QTResultEntity>(reviseJson?.toString(), object : TypeToken<QTResultEntity>() {}.type)
            val stemQTResultEntity = gsonBuilderNew.fromJson<QTResultEntity>(stemData?.toString(), object : TypeToken<QTResultEntity>() {}.type)
            qtQuestion.getQTQuestionEntity_2().setReviseData(qtResultEntity)
            qtQuestion.getQTQuestionEntity_2().setStemData(stemQTResultEntity)
            qtQuestion.getQTQuestionEntity_2().setSelectedIndex(selectedIndex)
            qtQuestion.getQTQuestionEntity_2().setResultDataSparse(resultSparseArray)
        } catch (e: Exception) {
            // The caught exception is not included in the log, and the question from the first
            // pass is still returned.
            LogManager.getInstance().writeException("错题本转换QTQuestion时异常")
        }
        AppMethodBeat.o(8295)
        return qtQuestion
    }

    /**
     * Parses directly with no null check or catch of its own; bad input is handled only as far as
     * GlJsonUtil handles it.
     */
    fun transformJsonToResouce(json: String?): ResourceBean? {
        AppMethodBeat.i(8297)
        val resourceBean = GlJsonUtil.getJsonToModel<ResourceBean>(json, object : TypeToken<ResourceBean>() {})
        AppMethodBeat.o(8297)
        return resourceBean
    }

    /**
     * The question is reduced to its FakeQTQuestion form before serializing. The JSON is built
     * once for the debug log and again for the return value, both from the same object.
     */
    fun getErrorQuestionDataForUpload(qtQuetsion: QTQuestion?): String? {
        AppMethodBeat.i(8298)
        if (qtQuetsion == null) {
            AppMethodBeat.o(8298)
            return null
        }
        val fakeQtQuestion = transFormQTToFakeQT(qtQuetsion)
        val toJson = Gson().toJson(fakeQtQuestion)
        LogUtils.d(javaClass, "json---->$toJson")

        val json = Gson().toJson(fakeQtQuestion)
        AppMethodBeat.o(8298)
        return json
    }


    /**
     * LinkedHashMap keeps the input map's iteration order, and each key maps to the FakeQTQuestion
     * JSON of its question.
     */
    fun getErrorQtQuestionMap(qtQuestionMap: Map<String, QTQuestion>): Map<String, String> {
        AppMethodBeat.i(8301)
        val gson = Gson()
        val map = LinkedHashMap<String, String>()
        qtQuestionMap.forEach { (key, qt) ->
            val fakeQtQuestion = transFormQTToFakeQT(qt)
            val json = gson.toJson(fakeQtQuestion)
            map[key] = json
        }
        AppMethodBeat.o(8301)
        return map
    }

    /**
     * Uses a plain Gson without the SparseArray adapter, unlike transformJsonToQTQuestion. Blank
     * input gives null, and a parse exception is logged and also gives null.
     */
    fun getErrorQuestionDataFromJson(json: String?): QTQuestion? {
        AppMethodBeat.i(8302)
        var qtQuestion: QTQuestion? = null
        if (json.isNullOrBlank()) {
            AppMethodBeat.o(8302)
            return qtQuestion
        }
        try {
            qtQuestion = Gson().fromJson<QTQuestion>(json, object : TypeToken<QTQuestion>() {}.type)
        } catch (e: Exception) {
            LogManager.getInstance().writeException("转换错题本内容时异常----->$e")
        }
        AppMethodBeat.o(8302)
        return qtQuestion
    }

    /**
     * Builds a new QTQuestion and a new QTQuestionEntity from the fake form, copying the two flags
     * and the entity values one by one. A null input gives null.
     */
    private fun transformFakeQTToReal(fakeQTQuestion: FakeQTQuestion?): QTQuestion? {
        AppMethodBeat.i(8303)
        if (fakeQTQuestion == null) {
            AppMethodBeat.o(8303)
            return null
        }
        val qtQuestion = QTQuestion()
        val realEntity = fakeQTQuestion.getmQTQuestionEntity()
        qtQuestion.isSeekHelp = fakeQTQuestion.isSeekHelp
        qtQuestion.isAutoProofreadMatchCase = fakeQTQuestion.isAutoProofreadMatchCase
        val fakeQTQuestionEntity = QTQuestionEntity()
        fakeQTQuestionEntity.stemData = realEntity.stemData
        fakeQTQuestionEntity.questionContent = realEntity.questionContent
        fakeQTQuestionEntity.resultDataSparse = realEntity.resultDataSparse
        fakeQTQuestionEntity.reviseData = realEntity.reviseData
        fakeQTQuestionEntity.setStuAnswerDataList(realEntity.stuAnswerDataList)
        fakeQTQuestionEntity.setStatisticsDataSparse(realEntity.getmStatisticsDataSparse())
        fakeQTQuestionEntity.setReviseStatisticsData(realEntity.reviseStatisticsData)
        fakeQTQuestionEntity.selectedIndex = realEntity.selectedIndex
        qtQuestion.setQTQuestionEntity(fakeQTQuestionEntity)
        AppMethodBeat.o(8303)
        return qtQuestion
    }


    /**
     * Carries over only the two flags and seven entity values; nothing else of the QTQuestion goes
     * into the result. The entity from getQTQuestionEntity_2 is used without a null check.
     */
    private fun transFormQTToFakeQT(qtQuetsion: QTQuestion?): FakeQTQuestion? {
        AppMethodBeat.i(8305)
        if (qtQuetsion == null) {
            AppMethodBeat.o(8305)
            return null
        }
        val qtQuestionEntity = qtQuetsion.getQTQuestionEntity_2()
        val fakeQtQuestion = FakeQTQuestion()
        fakeQtQuestion.isSeekHelp = qtQuetsion.isSeekHelp
        fakeQtQuestion.isAutoProofreadMatchCase = qtQuetsion.isAutoProofreadMatchCase
        val fakeEntity = FakeQTQuestion.FakeQTQuestionEntity()
        fakeEntity.stemData = qtQuestionEntity.stemData
        fakeEntity.resultDataSparse = qtQuestionEntity.resultDataSparse
        fakeEntity.reviseData = qtQuestionEntity.reviseData
        fakeEntity.stuAnswerDataList = qtQuestionEntity.stuAnswerDataList
        fakeEntity.setmStatisticsDataSparse(qtQuestionEntity.statisticsDataSparse)
        fakeEntity.reviseStatisticsData = qtQuestionEntity.reviseStatisticsData
        fakeEntity.selectedIndex = qtQuestionEntity.selectedIndex

        fakeQtQuestion.setmQTQuestionEntity(fakeEntity)
        AppMethodBeat.o(8305)
        return fakeQtQuestion
    }

    /**
     * Unlike the four-argument overload, this stores the server's fields as they come:
     * correctedUrl, children and proofs are stored without downloads or gzip, and the data is
     * saved through ErrorBookDbUtils. A null bean is logged and nothing is saved.
     */
    fun dealErrorBookListData(listErrorDataBean: ErrorBookDataBean?, isSearchData: Boolean, dataOrder: Int) {
        AppMethodBeat.i(8520)
        if (listErrorDataBean == null) {
            LogManager.getInstance().writeException("获取错题本数据异常")
        }
        listErrorDataBean?.let {
            val questionList = it.questions
            val cwpExistList = it.lectureExists
            val reCorrectList = it.topicCorrectList
            val errorBookQuestionList = ArrayList<ErrorBookQuestion>()
            questionList?.forEachIndexed { index, bean ->
                val errorBookQuestion = ErrorBookQuestion()
                errorBookQuestion.collectionVersion = bean.collectionVersion
                errorBookQuestion.pictureWidth = bean.pictureWidth
                errorBookQuestion.pictureHeight = bean.pictureHeight
                errorBookQuestion.wrongQuestionId = bean.wrongQuestionId
                errorBookQuestion.questionId = bean.questionId
                errorBookQuestion.studentWorkId = bean.studentWorkId
                errorBookQuestion.workId = bean.workId
                errorBookQuestion.pictureUrl = bean.pictureUrl
                errorBookQuestion.state = bean.state
                errorBookQuestion.createTime = bean.createTime
                errorBookQuestion.updateTime = bean.updateTime
                errorBookQuestion.tagInfo = CommonUtil.integerList2String(bean.tagList)
                errorBookQuestion.setLectureExist(isJudgeHaveCwp(cwpExistList, bean.questionId))
                errorBookQuestion.subjectId = bean.subject
                errorBookQuestion.workName = bean.workName
                errorBookQuestion.teacherId = bean.teacherId
                errorBookQuestion.questionUserType = bean.questionUserType
                errorBookQuestion.newQuestionId = getNewQuestionId(reCorrectList, bean.questionId)
                errorBookQuestion.latestOldQuestionId = getLatestOldQuestionId(reCorrectList, bean.questionId, bean.workId)
                errorBookQuestion.playSpeed = bean.playSpeed

                errorBookQuestion.questionIdStr = bean.questionIdsString

                errorBookQuestion.correctReviseUrl = bean.correctedUrl
                errorBookQuestion.childJson = bean.children
                errorBookQuestion.questionJson = bean.proofs
                errorBookQuestion.stuAnnotateUrl = bean.annotationUrl
                val newLabels = bean.topicLabels
                // Each server label becomes a LabelOrderBean with labelState 1 and this question's
                // id, and the list is stored as JSON.
                var newLabelList = ArrayList<LabelOrderBean>()
                newLabels.forEach {
                    val labelOrderBean = LabelOrderBean()
                    labelOrderBean.labelState = 1
                    labelOrderBean.questionId = bean.questionId
                    labelOrderBean.labelName = it.label
                    labelOrderBean.updateTime = it.updateTime
                    newLabelList.add(labelOrderBean)
                }
                errorBookQuestion.topicLabels = Gson().toJson(newLabelList)
                // The first flag follows the same rule as the other overload: any compareTo result
                // other than 1 marks the record as first.
                if (bean.updateTime.compareTo(bean.createTime) != 1) {
                    errorBookQuestion.setFirst(true)
                }
                // Search results get dataType 1 and an order that continues after dataOrder. With
                // dataOrder 20, the third item, at index 2, gets 2 + 1 + 20 = 23.
                if (isSearchData) {
                    errorBookQuestion.dataType = 1
                    errorBookQuestion.dataOrder = index + 1 + dataOrder
                }
                errorBookQuestionList.add(errorBookQuestion)
            }

            // The save runs on the calling thread.
            ErrorBookDbUtils.saveListData(errorBookQuestionList)
        }
        AppMethodBeat.o(8520)
    }

    fun dealSearchDataToNormal() {
        AppMethodBeat.i(8522)
        // The conversion runs through Task's executor rather than inline, and this method gives
        // the caller no result or error from it.
        Task.getInstance().executor {
            AppMethodBeat.i(8541)
            ErrorBookDbUtils.dealSearchDataToNormal()
            AppMethodBeat.o(8541)
        }
        AppMethodBeat.o(8522)
    }

    fun isSupportLabelShow(errorVersion: Int): Boolean {
        // Versions 2 and above support labels; for example, 1 gives false and 2 gives true.
        return errorVersion >= 2
    }
}
