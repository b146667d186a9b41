/*
 * Loads AI scoring records from two DAO objects, one general and one Chinese, turns each record
 * into a provider score bean with drawing data, and keeps those beans in two in-memory lists. The
 * provider getters search those lists before falling back to the database. The per-student and
 * per-question Flow loaders send the DAO result through handleData or handleChineseData, which
 * fill the list on the IO dispatcher. The per-work loaders only clear the list and emit raw rows.
 * toAiDetail reads the context, back and workName fields, so callers set those first.
 */
package com.pribelio.widget.question.api.impl

import android.content.Context
import com.xh.questiontype.bean.QTPhotoResultEntity
import com.xh.questiontype.bean.QTResultEntity
import com.pribelio.component.base.helper.GsonHelper
import com.pribelio.component.base.wrapper.toast
import com.pribelio.widget.question.ai.AiChineseScoreMarkDataHelper
import com.pribelio.widget.question.ai.AiScoreMarkDataHelper
import com.pribelio.widget.question.api.YzyQtQuestionExtraProvider
import com.pribelio.widget.question.bean.AiChineseJsonBean
import com.pribelio.widget.question.bean.AiJsonBean
import com.pribelio.widget.question.bean.AiParamsBean
import com.pribelio.widget.question.db.AiChineseJsonBeanDaoImpl
import com.pribelio.widget.question.db.AiJsonBeanDaoImpl
import com.pribelio.widget.question.ui.AiChineseCorrectDetailAct
import com.pribelio.widget.question.ui.AiCorrectDetailAct
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach

class YzyQtQuestionExtraProviderHelper : YzyQtQuestionExtraProvider {

    /**
     * Cache for general beans, created on first use; resetAiScoreData and bindAiScoreData write
     * it, and getAiScoreData reads it.
     */
    private val aiScoreBeanListLazy = lazy { mutableListOf<YzyQtQuestionExtraProvider.AiScoreBean>() }
    private val aiScoreBeanList: MutableList<YzyQtQuestionExtraProvider.AiScoreBean> by aiScoreBeanListLazy

    private val aiChineseScoreBeanListLazy = lazy { mutableListOf<YzyQtQuestionExtraProvider.AiChineseScoreBean>() }
    private val aiChineseScoreBeanList: MutableList<YzyQtQuestionExtraProvider.AiChineseScoreBean> by aiChineseScoreBeanListLazy

    /**
     * Blocks the calling thread until the flow emits once; the result is null only if the flow
     * finishes without emitting.
     */
    fun loadAiScoreSync(workId: String?): List<AiJsonBean>? {
        return runBlocking {
            loadAiScore(workId).firstOrNull()
        }
    }

    fun loadAiChineseScoreSync(workId: String?): List<AiChineseJsonBean>? {
        return runBlocking {
            loadAiChineseScore(workId).firstOrNull()
        }
    }

    /**
     * The cache is cleared when this is called, not when the flow is collected. Rows emitted here
     * are not bound into the cache, so later getAiScoreData calls load each question from the DAO.
     * A blank id returns an empty list and leaves the cache alone.
     */
    fun loadAiScore(workId: String?): Flow<List<AiJsonBean>> {
        if (workId.isNullOrBlank()) {
            return flowOf(ArrayList())
        }
        resetAiScoreData()
        // This flow has no flowOn, so the DAO query runs in the collector's context.
        return flow { emit(AiJsonBeanDaoImpl.loadByWorkId(workId)) }
    }

    fun loadAiChineseScore(workId: String?): Flow<List<AiChineseJsonBean>> {
        if (workId.isNullOrBlank()) {
            return flowOf(ArrayList())
        }
        resetAiChineseScoreData()
        return flow { emit(AiChineseJsonBeanDaoImpl.loadByWorkId(workId)) }
    }

    /**
     * Because handleData catches every error, a failing query returns null here instead of
     * throwing.
     */
    fun loadAiScoreByStuSync(workId: String?, studentWorkId: String?, clear: Boolean): List<AiJsonBean>? {
        return runBlocking {
            loadAiScoreByStu(workId, studentWorkId, clear).firstOrNull()
        }
    }

    fun loadAiChineseScoreByStuSync(workId: String?, studentWorkId: String?, clear: Boolean): List<AiChineseJsonBean>? {
        return runBlocking {
            loadAiChineseScoreByStu(workId, studentWorkId, clear).firstOrNull()
        }
    }

    /**
     * With clear false, results are appended, so several students can share the cache. With clear
     * true, the list is cleared now and again in bindAiScoreData when the rows arrive.
     */
    fun loadAiScoreByStu(workId: String?, studentWorkId: String?, clear: Boolean): Flow<List<AiJsonBean>> {
        if (workId.isNullOrBlank() || studentWorkId.isNullOrBlank()) {
            return flowOf(ArrayList())
        }
        if (clear) {
            resetAiScoreData()
        }
        return flow { emit(AiJsonBeanDaoImpl.loadByWorkId(workId, studentWorkId)) }
            .let { handleData(it, clear) }
    }

    fun loadAiChineseScoreByStu(workId: String?, studentWorkId: String?, clear: Boolean): Flow<List<AiChineseJsonBean>> {
        if (workId.isNullOrBlank() || studentWorkId.isNullOrBlank()) {
            return flowOf(ArrayList())
        }
        if (clear) {
            resetAiChineseScoreData()
        }
        return flow { emit(AiChineseJsonBeanDaoImpl.loadByWorkId(workId, studentWorkId)) }
            .let { handleChineseData(it, clear) }
    }

    /**
     * index is zero-based, while stored records are one-based: index 0 queries record 1.
     */
    fun loadAiScore(studentWorkId: String?, questionId: String?, index: Int): Flow<List<AiJsonBean>> {
        if (studentWorkId.isNullOrBlank()) {
            return flowOf(ArrayList())
        }
        if (questionId.isNullOrBlank()) {
            return flowOf(ArrayList())
        }
        resetAiScoreData()
        return flow { emit(AiJsonBeanDaoImpl.load(studentWorkId, questionId, index + 1)) }
            .let { handleData(it) }
    }

    fun loadAiChineseScore(studentWorkId: String?, questionId: String?, index: Int): Flow<List<AiChineseJsonBean>> {
        if (studentWorkId.isNullOrBlank()) {
            return flowOf(ArrayList())
        }
        if (questionId.isNullOrBlank()) {
            return flowOf(ArrayList())
        }
        resetAiChineseScoreData()
        return flow { emit(AiChineseJsonBeanDaoImpl.load(studentWorkId, questionId, index + 1)) }
            .let { handleChineseData(it) }
    }

    private fun handleData(
        flow: Flow<List<AiJsonBean>>,
        clear: Boolean = true
    ): Flow<List<AiJsonBean>> {
        // onEach caches each emitted list. The empty catch drops any failure from the DAO or from
        // binding, so the collector gets no value and no exception. flowOn moves both the query
        // and the cache writes onto the IO dispatcher.
        return flow.onEach {
            bindAiScoreData(it, clear)
        }.catch { }
            .flowOn(Dispatchers.IO)
    }

    private fun handleChineseData(
        flow: Flow<List<AiChineseJsonBean>>,
        clear: Boolean = true
    ): Flow<List<AiChineseJsonBean>> {
        return flow.onEach {
            bindAiChineseScoreData(it, clear)
        }.catch { }
            .flowOn(Dispatchers.IO)
    }

    /**
     * Null data leaves the list as it is, or empty when clear is true. drawData is set after the
     * bean is added, and the list holds the same object, so cached entries still get it.
     */
    fun bindAiScoreData(data: List<AiJsonBean>?, clear: Boolean = true) {
        if (clear) {
            resetAiScoreData()
        }
        data?.forEach {
            val aiScoreBean = YzyQtQuestionExtraProvider.AiScoreBean.from(it)
            aiScoreBeanList.add(aiScoreBean)
            aiScoreBean.drawData = AiScoreMarkDataHelper.createDrawData(it)
        }
    }

    /**
     * Same as bindAiScoreData, but for Chinese records and the Chinese cache.
     */
    fun bindAiChineseScoreData(data: List<AiChineseJsonBean>?, clear: Boolean = true) {
        if (clear) {
            resetAiChineseScoreData()
        }
        data?.forEach {
            val aiScoreBean = YzyQtQuestionExtraProvider.AiChineseScoreBean.from(it)
            aiChineseScoreBeanList.add(aiScoreBean)
            aiScoreBean.drawData = AiChineseScoreMarkDataHelper.createDrawData(it)
        }
    }

    fun resetAiScoreData() {
        aiScoreBeanList.clear()
    }

    fun resetAiChineseScoreData() {
        aiChineseScoreBeanList.clear()
    }

    /**
     * Entries are matched on studentWorkId, questionId and index + 1. On a miss, only the first
     * DAO row is used, and it is cached so the next call with the same key skips the database.
     * Returns null when the DAO returns null or an empty list.
     */
    override fun getAiScoreData(studentWorkId: String?, questionId: String?, index: Int): YzyQtQuestionExtraProvider.AiScoreBean? {
        val finalIndex = index + 1
        // 先由缓存获取
        val localData = aiScoreBeanList.firstOrNull {
            it.studentWorkId == studentWorkId && it.questionId == questionId && it.index == finalIndex
        }
        if (localData != null) {
            return localData
        }
        // 由数据库获取
        val dbData = AiJsonBeanDaoImpl.load(studentWorkId.orEmpty(), questionId.orEmpty(), finalIndex)
            ?.getOrNull(0) ?: return null
        val result = YzyQtQuestionExtraProvider.AiScoreBean.from(dbData)
        // 缓存获取结果
        aiScoreBeanList.add(result)
        result.apply {
            drawData = AiScoreMarkDataHelper.createDrawData(dbData)
        }
        return result
    }

    /**
     * Mirrors getAiScoreData, but uses the Chinese DAO, the Chinese cache and the Chinese draw
     * helper.
     */
    override fun getAiChineseScoreData(studentWorkId: String?, questionId: String?, index: Int): YzyQtQuestionExtraProvider.AiChineseScoreBean? {
        val finalIndex = index + 1
        // 先由缓存获取
        val localData = aiChineseScoreBeanList.firstOrNull {
            it.studentWorkId == studentWorkId && it.questionId == questionId && it.index == finalIndex
        }
        if (localData != null) {
            return localData
        }
        // 由数据库获取
        val dbData = AiChineseJsonBeanDaoImpl.load(studentWorkId.orEmpty(), questionId.orEmpty(), finalIndex)
            ?.getOrNull(0) ?: return null
        val result = YzyQtQuestionExtraProvider.AiChineseScoreBean.from(dbData)
        // 缓存获取结果
        aiChineseScoreBeanList.add(result)
        result.apply {
            drawData = AiChineseScoreMarkDataHelper.createDrawData(dbData)
        }
        return result
    }

    /**
     * The student's reply photos are used first. If there are none, the locally cached handwriting
     * bitmap is used, sized with the replyConfig mdpi width and height. That fallback needs both a
     * replyConfig and a non-blank path; otherwise a toast is shown and nothing opens.
     */
    override fun toAiDetail(bean: AiParamsBean, resultEntity: QTResultEntity, subjectId: Int) {
        val imagePathList = mutableListOf<QTPhotoResultEntity>()
        resultEntity.photoStuReply?.let { list ->
            imagePathList.addAll(list)
        }
        if (imagePathList.isEmpty()) {
            // 无手写列表时，直接获取手写本地图片缓存
            resultEntity.replyConfig?.let { replyConfig ->
                val replyPath = resultEntity.stuReplyCachedBitmapPath
                if (!replyPath.isNullOrBlank()) {
                    imagePathList.add(QTPhotoResultEntity(replyPath, replyConfig.replyMdpiWidth, replyConfig.replyMdpiHeight))
                }
            }
        }
        if (imagePathList.isEmpty()) {
            toast("缺少答题信息")
            return
        }
        // The photo list is serialized into the bean so the detail screen gets it as JSON.
        bean.photosJson = with(GsonHelper) { (imagePathList).toJsonExt() }
        bean.workName = workName
        bean.score = resultEntity.score
        // back is called with 0 before a screen is opened.
        back?.invoke(0)
        // subjectId 1 opens the Chinese correction screen; any other value opens the general one.
        if (1 == subjectId) {
            AiChineseCorrectDetailAct.open(context, bean, back)
        } else {
            AiCorrectDetailAct.open(context, bean, back)
        }
    }

    /**
     * context, back and workName must be set before toAiDetail, which passes them as they are,
     * including when they are null.
     */
    var context: Context? = null
    var back: ((Any?) -> Unit)? = null
    var workName: String? = null
}
