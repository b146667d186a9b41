/*
 * Keeps AI scoring results for homework in step between the server and the local database, for
 * both the AiJsonBean and the AiChineseJsonBean data. Each public call builds its request, passes
 * it through Net, where checkUserId wraps a request factory that takes a Long id, and, on
 * Dispatchers.IO, writes what comes back into the DAOs and MMKV. Teacher loads are incremental:
 * they send the update time stored in MMKV for the work, and they cache the server response
 * without its lists so that isShowRetry and markRetry can read the retry flags later. The Sync
 * variants block the caller and turn any error into null.
 */
package com.pribelio.widget.question.ai

import com.google.gson.reflect.TypeToken
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.xhcore.common.base.XhBaseApplication
import com.pribelio.component.base.LibBaseRequestModel
import com.pribelio.component.base.helper.GsonHelper
import com.pribelio.component.base.manager.MMKVCacheManager
import com.pribelio.widget.question.bean.AiChineseJsonBean
import com.pribelio.widget.question.bean.AiJsonBean
import com.pribelio.widget.question.bean.FeedBack
import com.pribelio.widget.question.db.AiChineseJsonBeanDaoImpl
import com.pribelio.widget.question.db.AiJsonBeanDaoImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlin.jvm.JvmStatic

object AiScoreHandleHelper {

    private const val KEY_NET_RESULT = "AiScoreHandleHelper_netResult"  // 请求接口结果缓存

    private const val KEY_UPDATE_TIME = "AiScoreHandleHelper_updateTime" // 上次更新时间缓存

    private const val AUTO_CLEAR = true // true会清空之前接口的缓存数据

    /******************************************************************************************
     * Fixme Mmkv cache
     ******************************************************************************************/

    private fun getUpdateTimeKey(workId: String?): String {
        // For workId "42" the key is "AiScoreHandleHelper_updateTime_42". A null workId becomes
        // "..._null" through the string template, and the Sync callers turn a null workId into "",
        // which gives "..._".
        return "${KEY_UPDATE_TIME}_$workId"
    }

    private fun saveUpdateTime(workId: String?, updateTime: Long) {
        MMKVCacheManager.put(getUpdateTimeKey(workId), updateTime)
    }

    private fun getUpdateTime(workId: String?): Long {
        // Returns 0 when nothing has been stored for the work. The loaders read 0 as "no earlier
        // sync", which leads to a full reload.
        return MMKVCacheManager.getLong(getUpdateTimeKey(workId), 0)
    }

    private fun getNetResultKey(workId: String?): String {
        return "${KEY_NET_RESULT}_$workId"
    }

    /**
     * The copy drops both lists, so only the retry and toRetry flags are cached. The saved object
     * is a copy, and the caller's response keeps its lists. The Chinese variant writes to the same
     * per-work key, so whichever type was saved last is what both getters read.
     */
    internal fun saveNetResult(workId: String?, data: AiQuestionResponseTch) {
        MMKVCacheManager.putObj(
            getNetResultKey(workId),
            data.copy(aiStudentQuestions = null, aiSampleDtos = null)
        )
    }

    internal fun saveChineseNetResult(workId: String?, data: AiChineseQuestionResponseTch) {
        MMKVCacheManager.putObj(
            getNetResultKey(workId),
            data.copy(aiStudentQuestions = null, aiSampleDtos = null)
        )
    }

    /**
     * Returns null when the key is empty or when the JSON can't be parsed, because runCatching
     * swallows Gson errors.
     */
    private fun getNetResult(workId: String?): AiQuestionResponseTch? {
        val netResultJson = MMKVCacheManager.get(getNetResultKey(workId), "")
        return if (netResultJson.isNullOrEmpty()) null else runCatching {
            GsonHelper.gson.fromJson<AiQuestionResponseTch>(
                netResultJson, object : TypeToken<AiQuestionResponseTch>() {}.type
            )
        }.getOrNull()
    }

    private fun getChineseNetResult(workId: String?): AiChineseQuestionResponseTch? {
        val netResultJson = MMKVCacheManager.get(getNetResultKey(workId), "")
        return if (netResultJson.isNullOrEmpty()) null else runCatching {
            GsonHelper.gson.fromJson<AiChineseQuestionResponseTch>(
                netResultJson, object : TypeToken<AiChineseQuestionResponseTch>() {}.type
            )
        }.getOrNull()
    }

    // 是否显示重试按钮
    @JvmStatic
    fun isShowRetry(workId: String?): Boolean {
        // A null workId returns early. Otherwise the flag is true if either cached type reports
        // isShowRetry.
        if (workId == null) return false
        return getNetResult(workId)?.isShowRetry() == true
                || getChineseNetResult(workId)?.isShowRetry() == true
    }

    // 标记成已处理 不再显示重试
    fun markRetry(workId: String, retry: Boolean = true) {
        // Reads the cache, sets the flag and writes it back, for whichever cached types can be
        // read. With the default true, isShowRetry turns false. Passing false shows the button
        // again if toRetry is still true.
        getNetResult(workId)?.apply {
            this.retry = retry
            saveNetResult(workId, this)
        }
        getChineseNetResult(workId)?.apply {
            this.retry = retry
            saveChineseNetResult(workId, this)
        }
    }

    /**
     * 老师查询自己布置的作业 [AiJsonBean] 列表数据
     *
     * @param workId 作业ID
     */
    @JvmStatic
    fun loadDataByTch(workId: String): Flow<List<AiJsonBean>> {
        // The update time is read once, when the Flow is built, so every collection of this Flow
        // sends the same value.
        val updateTime = getUpdateTime(workId)
        return Net.loadDataByTch(mutableMapOf("updateTime" to updateTime, "workId" to workId))
            .map {
                // 缓存接口结果 用于判断是否显示重试
                saveNetResult(workId, it)
                // A null list from the server becomes an empty list, so the steps below still run.
                // An empty list changes no stored update time.
                it.aiStudentQuestions ?: emptyList()
            }
            .onEach { list ->
                // 从总集合中 按workid 删除数据
                if (updateTime <= 0) autoDeleteAiJsonByWorkId(workId)
                // 保存数据
                saveAiJsonBean(list)
                // 更新缓存的更新时间
                list.maxOfOrNull { it.updateTime }?.let { saveUpdateTime(workId, it) }
            }
            .flowOn(Dispatchers.IO)
    }

    /**
     * Blocks the calling thread until the first emission. The empty catch ends the flow quietly on
     * error, so firstOrNull returns null both on failure and when nothing is emitted.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun loadDataByTchSync(workId: String?): List<AiJsonBean>? {
        return runBlocking {
            loadDataByTch(workId.orEmpty())
                // 出错时返回 null
                .catch { }
                .firstOrNull()
        }
    }

    /**
     * 学生查询自己作业的 [AiJsonBean] 列表数据
     *
     * @param workId 作业ID
     * @param studentWorkId 学生作业ID
     */
    @JvmStatic
    fun loadDataByStu(workId: String, studentWorkId: String): Flow<List<AiJsonBean>> {
        // Unlike the teacher load, there is no update time here. Every result first deletes the
        // work's local rows and then saves the whole list.
        return Net.loadDataByStu(mutableMapOf("workId" to workId, "studentWorkId" to studentWorkId))
            .onEach { list ->
                // 保持主键唯一
                autoDeleteAiJsonByWorkId(workId)
                // 保存数据
                saveAiJsonBean(list)
            }
            .flowOn(Dispatchers.IO)
    }

    /**
     * Same blocking pattern as loadDataByTchSync. Errors and no emission both give null.
     */
    @JvmStatic
    fun loadDataByStuSync(workId: String, studentWorkId: String): List<AiJsonBean>? {
        return runBlocking {
            loadDataByStu(workId, studentWorkId)
                // 出错时返回 null
                .catch { }
                .firstOrNull()
        }
    }

    /**
     * 老师/同学反馈AI数据是否 靠谱
     * @param allFeedback 整体智能打分反馈
     * @param spellFeedback 单词错别字反馈
     * @param checkFeedback 语法检查反馈
     * @param bean 反馈哪一条数据
     */
    @JvmStatic
    fun postFeedback(
        allFeedback: Int, spellFeedback: Int, checkFeedback: Int, bean: AiJsonBean
    ): Flow<String> {
        // User type 4 counts as teacher, and the request then sends userType 1, otherwise 2. The
        // Chinese feedback call uses the reverse numbers.
        val userType = XhBaseApplication.getUserType()
        val isTeacher = userType == 4
        val params = mutableMapOf<String, Any>(
            "allFeedback" to allFeedback,
            "spellFeedback" to spellFeedback,
            "checkFeedback" to checkFeedback,
            "studentWorkId" to bean.studentWorkId,
            "topicId" to bean.questionId,
            "userType" to if (isTeacher) 1 else 2
        )
        // 未反馈的项不上传
        if (allFeedback == 0) params.remove("allFeedback")
        // For example, allFeedback=1, spellFeedback=0, checkFeedback=2 sends only allFeedback and
        // checkFeedback. The local bean still gets all three values, including the 0.
        if (spellFeedback == 0) params.remove("spellFeedback")
        if (checkFeedback == 0) params.remove("checkFeedback")
        // The bean passed in is changed and saved only after the server emits, so a failed post
        // leaves the local data untouched.
        return Net.postFeedback(params).onEach {
            // 存储起来 更新
            if (isTeacher) {
                bean.tehAllFeedback = allFeedback
                bean.tehSpellFeedback = spellFeedback
                bean.tehCheckFeedback = checkFeedback
            } else {
                bean.allFeedback = allFeedback
                bean.spellFeedback = spellFeedback
                bean.checkFeedback = checkFeedback
            }
            // 保存 刷新数据
            saveAiJsonBean(bean)
        }.flowOn(Dispatchers.IO)
    }

    /**
     * 老师查询自己布置的作业 [AiChineseJsonBean] 列表数据
     *
     * @param workId 作业ID
     */
    @JvmStatic
    fun loadChineseDataByTch(workId: String): Flow<List<AiChineseJsonBean>> {
        // Same incremental rule as loadDataByTch. Update time 0 clears the work's Chinese rows
        // before saving, and afterwards the largest updateTime in the batch is stored. For
        // example, rows at 100 and 250 store 250.
        val updateTime = getUpdateTime(workId)
        return Net.loadChineseDataByTch(mutableMapOf("updateTime" to updateTime, "workId" to workId))
            .map {
                // 缓存接口结果 用于判断是否显示重试
                saveChineseNetResult(workId, it)
                it.aiStudentQuestions ?: emptyList()
            }
            .onEach { list ->
                // 从总集合中 按workid 删除数据
                if (updateTime <= 0) autoDeleteAiChineseJsonByWorkId(workId)
                // 保存数据
                saveAiChineseJsonBean(list)
                // 更新缓存的更新时间
                list.maxOfOrNull { it.updateTime }?.let { saveUpdateTime(workId, it) }
            }
            .flowOn(Dispatchers.IO)
    }

    /**
     * Blocking wrapper. Errors and no emission give null.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun loadChineseDataByTchSync(workId: String?): List<AiChineseJsonBean>? {
        return runBlocking {
            loadChineseDataByTch(workId.orEmpty())
                // 出错时返回 null
                .catch { }
                .firstOrNull()
        }
    }

    /**
     * 学生查询自己作业的 [AiChineseJsonBean] 列表数据
     *
     * @param workId 作业ID
     * @param studentWorkId 学生作业ID
     */
    @JvmStatic
    fun loadChineseDataByStu(workId: String, studentWorkId: String): Flow<List<AiChineseJsonBean>> {
        // Every result replaces the work's local Chinese rows.
        return Net.loadChineseDataByStu(
            mutableMapOf("workId" to workId, "studentWorkId" to studentWorkId)
        ).onEach { list ->
            // 保持主键唯一
            autoDeleteAiChineseJsonByWorkId(workId)
            // 保存数据
            saveAiChineseJsonBean(list)
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Blocking wrapper for the student Chinese load. A failure returns null.
     */
    @JvmStatic
    fun loadChineseDataByStuSync(workId: String, studentWorkId: String): List<AiChineseJsonBean>? {
        return runBlocking {
            loadChineseDataByStu(workId, studentWorkId)
                // 出错时返回 null
                .catch { }
                .firstOrNull()
        }
    }

    /**
     * 老师/同学反馈AI数据是否 靠谱
     * @param feedback 整体智能打分反馈
     * @param type 反馈类型
     * @param bean 反馈哪一条数据
     */
    @JvmStatic
    fun postChineseFeedback(feedback: Int, type: Int, bean: AiChineseJsonBean): Flow<String> {
        // Here user type 4 maps to 2 and everything else to 1.
        val userType = if (XhBaseApplication.getUserType() == 4) 2 else 1
        val back = FeedBack(feedback, type, userType)
        val params = ChineseFeedbackRequest(back, bean.studentWorkId, bean.questionId)
        return Net.postChinesFeedback(params).onEach {
            // A null or empty list is replaced with a new ArrayList before the add.
            if (bean.feedback.isNullOrEmpty()) {
                bean.feedback = ArrayList<FeedBack>()
            }
            // Each successful post appends one more entry and never replaces an older one, so
            // repeated posts build up in the saved bean.
            bean.feedback.add(back)
            // 保存
            saveAiChineseJsonBean(bean)
        }.flowOn(Dispatchers.IO)
    }

    @JvmStatic
    fun getAiButtonState(studentWorkId: String): Flow<Boolean> {
        // A plain pass-through. Nothing is cached locally.
        return Net.getAiButtonState(studentWorkId)
    }

    @JvmStatic
    fun getAiState(studentWorkId: String): Flow<Boolean> {
        return Net.getAiState(studentWorkId)
    }

    @JvmStatic
    fun uploadAi(studentWorkId: String, workId: String): Flow<String> {
        // Nothing is stored locally for this call.
        return Net.uploadAi(HandInAiRequest(studentWorkId, workId))
    }

    @JvmStatic
    fun retryAi(workId: String?): Flow<String> {
        // Only workId is sent, and studentWorkId keeps its null default.
        return Net.retryAi(RetryAiReq(workId = workId))
    }
    /******************************************************************************************
     * Fixme 本地操作
     ******************************************************************************************/

    private fun autoDeleteAiJsonByWorkId(workId: String?) {
        // AUTO_CLEAR is a constant true, so this always deletes when a work id is given.
        if (AUTO_CLEAR && workId != null) AiJsonBeanDaoImpl.deleteByWorkId(workId)
    }

    /**
     * Saves the whole list through the DAO in one call.
     */
    private fun saveAiJsonBean(data: List<AiJsonBean>) {
        AiJsonBeanDaoImpl.save(data)
    }

    private fun saveAiJsonBean(data: AiJsonBean) {
        AiJsonBeanDaoImpl.save(data)
    }

    private fun autoDeleteAiChineseJsonByWorkId(workId: String?) {
        // Same rule as the non-Chinese delete, for the Chinese DAO.
        if (AUTO_CLEAR && workId != null) AiChineseJsonBeanDaoImpl.deleteByWorkId(workId)
    }

    private fun saveAiChineseJsonBean(data: List<AiChineseJsonBean>) {
        AiChineseJsonBeanDaoImpl.save(data)
    }

    private fun saveAiChineseJsonBean(data: AiChineseJsonBean) {
        AiChineseJsonBeanDaoImpl.save(data)
    }

    /******************************************************************************************
     * Fixme 接口
     ******************************************************************************************/
    object Net : LibBaseRequestModel() {
        /**
         * Each public method here gives its request factory to checkUserId and returns that Flow
         * unchanged.
         */
        fun loadDataByTch(params: Map<String, Any?>): Flow<AiQuestionResponseTch> {
            return checkUserId(loadDataByTchRequest(params))
        }

        fun loadDataByStu(params: Map<String, Any?>): Flow<List<AiJsonBean>> {
            return checkUserId(loadDataByStuRequest(params))
        }

        fun loadChineseDataByTch(params: Map<String, Any?>): Flow<AiChineseQuestionResponseTch> {
            return checkUserId(loadChineseDataByTchRequest(params))
        }

        fun loadChineseDataByStu(params: Map<String, Any?>): Flow<List<AiChineseJsonBean>> {
            return checkUserId(loadChineseDataByStuRequest(params))
        }

        fun postFeedback(params: Map<String, Any?>): Flow<String> {
            return checkUserId(postFeedbackRequest(params))
        }

        fun postChinesFeedback(params: ChineseFeedbackRequest): Flow<String> {
            return checkUserId(postChinesFeedbackRequest(params))
        }

        fun getAiButtonState(studentWorkId: String): Flow<Boolean> {
            return checkUserId(getAiButtonStateRequest(studentWorkId))
        }

        fun getAiState(studentWorkId: String): Flow<Boolean> {
            return checkUserId(getAiStateRequest(studentWorkId))
        }

        fun uploadAi(params: HandInAiRequest): Flow<String> {
            return checkUserId(uploadAiRequest(params))
        }

        fun retryAi(params: RetryAiReq): Flow<String> {
            return checkUserId(retryAiRequest(params))
        }

        // The request of each call; the user id is the path id that checkUserId passes in.
        @Suppress("UNCHECKED_CAST")
        private fun Map<String, Any?>.withoutNulls(): Map<String, Any> =
            filterValues { it != null } as Map<String, Any>

        /**
         * withoutNulls drops entries whose value is null. For example, {"workId" to null, "a" to
         * 1} becomes {"a" to 1}, which makes the unchecked cast to non-null values hold.
         */
        private fun loadDataByTchRequest(params: Map<String, Any?>): (Long) -> Flow<AiQuestionResponseTch> =
            TchDataFlowFactory(params.withoutNulls())

        private fun loadDataByStuRequest(params: Map<String, Any?>): (Long) -> Flow<List<AiJsonBean>> =
            StuDataFlowFactory(params.withoutNulls())

        private fun loadChineseDataByTchRequest(params: Map<String, Any?>): (Long) -> Flow<AiChineseQuestionResponseTch> =
            ChineseTchFlowFactory(params.withoutNulls())

        /**
         * A null response becomes an empty list, and null elements are filtered out, so callers
         * never get nulls.
         */
        private fun loadChineseDataByStuRequest(params: Map<String, Any?>): (Long) -> Flow<List<AiChineseJsonBean>> = { id ->
            ChineseDataByStuFlow(params.withoutNulls()).invoke(id).map { it?.filterNotNull() ?: emptyList() }
        }

        private fun postFeedbackRequest(params: Map<String, Any?>): (Long) -> Flow<String> =
            FeedbackFlow(params.withoutNulls())

        private fun postChinesFeedbackRequest(params: ChineseFeedbackRequest): (Long) -> Flow<String> =
            ChineseFeedbackFlow(params)

        /**
         * A null or false response both map to false.
         */
        private fun getAiButtonStateRequest(studentWorkId: String): (Long) -> Flow<Boolean> = { id ->
            AiButtonStateFlow(studentWorkId).invoke(id).map { it == true }
        }

        /**
         * Same null-to-false rule as the button state.
         */
        private fun getAiStateRequest(studentWorkId: String): (Long) -> Flow<Boolean> = { id ->
            AiStateFlow(studentWorkId).invoke(id).map { it == true }
        }

        private fun uploadAiRequest(params: HandInAiRequest): (Long) -> Flow<String> =
            UploadAiFlowFactory(params)

        private fun retryAiRequest(params: RetryAiReq): (Long) -> Flow<String> =
            RetryAiFlow(params)

    }

    /**
     * Request body for uploadAi.
     */
    data class HandInAiRequest(val studentWorkId: String, val workId: String)

    /**
     * Both fields default to null. retryAi sets only workId.
     */
    data class RetryAiReq(val studentWorkId: String? = null, val workId: String? = null)

    /**
     * A sample essay from the server. handle() matches it to a question by workId, topicId and
     * topicNo.
     */
    data class AiSampleDto(
        val workId: String?,
        val topicId: String?,
        val topicNo: Int?,
        val sample: String?,
        val essayTitle: String?,
        var sampleTTSText: String?,
        val sampleTTSUrl: String?
    )

    /**
     * Server response for the teacher load. Only retry is mutable, and markRetry sets it locally.
     */
    data class AiQuestionResponseTch(
        val aiStudentQuestions: List<AiJsonBean>?,
        val aiSampleDtos: List<AiSampleDto>?,
        var retry: Boolean?,
        val toRetry: Boolean?
    ) {
        /**
         * 把服务器返回的范文数据合并到对应题目
         */
        fun handle() {
            // For each question, only the first sample that matches workId, questionId and index
            // is used. A question with no match, or with a null paramsJson, is left unchanged.
            aiStudentQuestions?.forEach { aiJson ->
                aiSampleDtos?.firstOrNull {
                    it.workId == aiJson.workId
                            && it.topicId == aiJson.questionId
                            && it.topicNo == aiJson.index
                }?.apply {
                    aiJson.paramsJson?.sample = sample
                    aiJson.paramsJson?.sampleTTSText = sampleTTSText
                    aiJson.paramsJson?.sampleTTSUrl = sampleTTSUrl
                }
            }
        }

        /**
         * True only when toRetry is true and retry is false or null. For example, toRetry=true and
         * retry=null gives true, while retry=true gives false.
         */
        fun isShowRetry(): Boolean {
            return toRetry == true && retry != true
        }
    }

    data class ChineseFeedbackRequest(
        val feedbackDto: FeedBack, val studentWorkId: String, val topicId: String
    )

    /**
     * Same shape as AiQuestionResponseTch, but holds AiChineseJsonBean questions.
     */
    data class AiChineseQuestionResponseTch(
        val aiStudentQuestions: List<AiChineseJsonBean>?,
        val aiSampleDtos: List<AiSampleDto>?,
        var retry: Boolean?,
        val toRetry: Boolean?
    ) {
        /**
         * Same matching as the non-Chinese handle(). The first sample with equal workId,
         * questionId and index wins.
         */
        fun handle() {
            aiStudentQuestions?.forEach { aiJson ->
                aiSampleDtos?.firstOrNull {
                    it.workId == aiJson.workId
                            && it.topicId == aiJson.questionId
                            && it.topicNo == aiJson.index
                }?.apply {
                    aiJson.paramsJson?.sample = sample
                    // Unlike the non-Chinese merge, this one also copies essayTitle.
                    aiJson.paramsJson?.essayTitle = essayTitle
                    aiJson.paramsJson?.sampleTTSText = sampleTTSText
                    aiJson.paramsJson?.sampleTTSUrl = sampleTTSUrl
                }
            }
        }

        /**
         * Same rule as the non-Chinese version. Show the button only when the server asks for a
         * retry and it hasn't been marked as handled.
         */
        fun isShowRetry(): Boolean {
            return toRetry == true && retry != true
        }
    }
}
