/*
 * Fetches handwriting notes for a list of work keys from the server and caches them, together with
 * their version tags, in the local greenDAO database. The private flow reads the locally stored
 * version tag for each key, posts them in one request, downloads any note whose text sits behind a
 * URL, then saves the beans and version records. It emits either the parsed list or an empty one.
 * The public entry points run that flow on the IO dispatcher and report to a RequestCallback. The
 * result passed to the callback comes from the caller's resultCall lambda, not from the emitted
 * list.
 */
package com.xh.acldstu.helper

import com.xh.acldlib.http.RequestCallback
import com.xh.acldstu.common.db.DBUtil
import com.xh.acldstu.greendao.HandwritingBeanDao
import com.xh.acldstu.greendao.WorkKeyVersionTagBeanDao
import com.xh.acldstu.module.XhStuApplication
import com.xh.acldstu.module.work.v4.bean.HandwritingBean
import com.xh.acldstu.module.work.v4.bean.WorkKeyVersionTagBean
import com.xh.questiontype.coroutine.ThreadPlugins
import com.pribelio.component.base.LibBaseRequestModel
import com.pribelio.component.base.dev.DevUtils
import com.pribelio.component.base.helper.GsonHelper
import com.pribelio.component.base.helper.UseTimeLogHelper
import com.pribelio.http.ApiRequestHelper
import com.pribelio.http.HttpRequestMethod
import com.pribelio.widget.question.api.IHandwriting
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**新版查看笔记助手
 */
object HandWriteNewLoadStuHelper {

    /**
     * One entry of the request body; tags holds the single locally cached version tag, or null
     * when the key has no stored version.
     */
    data class ReqItem(
        val workKey: String,
        val tags: MutableList<String>?
    )
    data class Req(val handWritingPackDtoList: MutableList<ReqItem>)
    data class Res(val dataPackContentList: List<HandwritingBean>? = null)

    /**
     * When true, the local version lookup and the remote request are both skipped and the flow
     * emits an empty list.
     */
    fun isPressure() = DevUtils.isDevPressureSubmit()

    @JvmStatic
    @JvmOverloads
    fun start(
        async: Boolean,
        workId: String?,
        workKeyList: List<String>,
        resultCall: (workKeyList: List<String>) -> List<IHandwriting> = { emptyList() },
        listener: RequestCallback<List<IHandwriting>>
    ) {
        // Chooses between the non-blocking launch and the variant that blocks the calling thread
        // until the launched job finishes.
        if (async) startAsync(workId, workKeyList, resultCall, listener)
        else startSync(workId, workKeyList, resultCall, listener)
    }

    @JvmStatic
    fun startAsync(
        workId: String?,
        workKeyList: List<String>,
        resultCall: (workKeyList: List<String>) -> List<IHandwriting> = { emptyList() },
        listener: RequestCallback<List<IHandwriting>>
    ): Job {
        return ThreadPlugins.qtScope.launch(Dispatchers.IO) {
            start(workId, workKeyList)
                .onEach {
                    // The flow emits exactly once per run, so this reports success once, with
                    // whatever resultCall builds from workKeyList.
                    listener.callbackSuccess(resultCall(workKeyList))
                }.catch {
                    // Any exception from the request, the download or the database write ends here
                    // as a failure carrying only its message.
                    listener.callbackFail(it.message)
                }
                .collect()
        }
    }

    @JvmStatic
    fun startSync(
        workId: String?,
        workKeyList: List<String>,
        resultCall: (workKeyList: List<String>) -> List<IHandwriting> = { emptyList() },
        listener: RequestCallback<List<IHandwriting>>
    ) {
        // Blocks the current thread until the coroutine launched in qtScope completes, so both
        // callbacks have already run when this returns.
        runBlocking {
            startAsync(workId, workKeyList, resultCall, listener).join()
        }
    }

    private fun start(
        workId: String?,
        workKeyList: List<String>
    ): Flow<List<HandwritingBean>> {
        val logHelper = UseTimeLogHelper("HandWriteNewLoadStuHelper", workId)
        logHelper.logTimeStart("start-> workId=$workId,workKeyList=${GsonHelper.toJsonExt(workKeyList)}")
        return flow {
            val isPressure = isPressure()
            val apiResult: MutableList<HandwritingBean> = mutableListOf()
            // Stays true only when not in pressure mode and at least one request item was sent.
            var isUseRemote = true
            if (isPressure) {
                isUseRemote = false
            } else {
                logHelper.logTimeSubStart("获取本地版本号")
                val lastVersionMap = readWorkKyVersion(workKeyList).associateBy { it.workKey.orEmpty() }
                logHelper.logTimeSubEnd("获取本地版本号", lastVersionMap.keys.joinToString())
                // request each workKey together with the version tag stored locally
                val reqItems = workKeyList.map { key ->
                    ReqItem(key, lastVersionMap[key]?.versionTag?.let { mutableListOf(it) })
                }.toMutableList()
                // reqItems has one entry per work key, so this branch is skipped only when
                // workKeyList is empty.
                if (reqItems.isNotEmpty()) {
                    logHelper.logTimeSubStart("获取远程数据结果，当前版本列表=${GsonHelper.toJsonExt(reqItems.map { it.tags })}")
                    // Only the first emission of the request flow is used; a flow that emits
                    // nothing or null yields an empty list.
                    apiResult.addAll(
                        Model.getData(
                            Req(reqItems)
                        ).firstOrNull().orEmpty()
                    )
                    logHelper.logTimeSubEnd("获取远程数据结果", "${apiResult.size}条")
                } else {
                    logHelper.logTimeEnd("没有不同版本数据，不更新本地")
                    isUseRemote = false
                }
            }
            if (isUseRemote && apiResult.isNotEmpty()) {
                logHelper.logTimeSubStart("开始执行数据解析")
                val result = mutableListOf<HandwritingBean>()
                apiResult.forEach { bean ->
                    handleData(bean, logHelper).firstOrNull()?.let { result.add(it) }
                }
                // The save happens before the emit, so resultCall can read the updated local rows.
                result.saveHandwritingBean(workId.orEmpty())
                logHelper.logTimeEnd("最终执行更新本地版本数据逻辑")
                emit(result)
            } else {
                logHelper.logTimeEnd("没有请求到数据，直接读取本地")
                emit(emptyList())
            }
        }.flowOn(Dispatchers.IO)
    }

    private fun handleData(bean: HandwritingBean, logHelper: UseTimeLogHelper): Flow<HandwritingBean> {
        // A bean with no URL already carries its content and is passed through unchanged.
        if (bean.contentUrl.isNullOrEmpty()) return flowOf(bean)
        logHelper.logTimeSubStart("读取远程笔记数据：${bean.contentUrl}")
        return Model.readTxtFromNet(bean.contentUrl.orEmpty()).map {
            logHelper.logTimeSubEnd("开始解析数据", "success")
            // Clearing contentUrl after the text is stored keeps a saved bean from being
            // downloaded again.
            bean.apply {
                content = it
                contentUrl = ""
            }
        }
    }

    private fun readWorkKyVersion(workKeyList: List<String>): List<WorkKeyVersionTagBean> {
        // Short-circuits in pressure mode so no database query is made.
        if (isPressure()) return emptyList()
        val builder = DBUtil.getWorkKeyVersionTagService().queryBuilder()
            .where(WorkKeyVersionTagBeanDao.Properties.WorkKey.`in`(workKeyList))
        return builder.list()
    }

    private fun runIo(block: () -> Unit) {
        // Runs the block on an RxJava IO thread without waiting for it. onErrorComplete swallows
        // any exception, and the remaining steps of the block are then skipped.
        Completable.fromAction {
            block()
        }.onErrorComplete()
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    @JvmStatic
    fun handleHelperSuccessAfter(helper: HandWriteNewSubmitStuHelper?) {
        if (helper == null) return
        runIo {
            // Saving comes first, then temp-file handling, then preload; a failure in one step
            // prevents the steps after it.
            helper.getCanUseResult()?.localSaveData.saveHandwritingBean(helper.workId.orEmpty())
            helper.handleTempFile()
            helper.handlePreload()
        }
    }

    private fun List<HandwritingBean>?.saveHandwritingBean(workId: String) {
        if (this.isNullOrEmpty()) return
        val versionList = mutableListOf<WorkKeyVersionTagBean>()
        // one version record per workKey + versionTag pair
        val groupList = this.groupBy { it.workKey + it.versionTag }
        for ((_, list) in groupList) {
            list.firstOrNull()?.run {
                val versionTagBean = WorkKeyVersionTagBean().apply {
                    this@apply.workId = workId
                    workKey = this@run.workKey
                    versionTag = this@run.versionTag
                }
                versionList.add(versionTagBean)
            }
        }
        // The beans are written before their version records, using insert-or-update so repeated
        // loads overwrite existing rows.
        DBUtil.getHandwritingService().insertOrUpdate(this)
        DBUtil.getWorkKeyVersionTagService().insertOrUpdate(versionList)
    }

    private fun readHandwriting(workKeyList: List<String>): List<HandwritingBean> {
        // Returns the cached beans whose workKey is in the given list.
        val query = DBUtil.getHandwritingService().queryBuilder()
            .where(HandwritingBeanDao.Properties.WorkKey.`in`(workKeyList))
        return query.list()
    }

    object Model : LibBaseRequestModel() {
        fun readTxtFromNet(url: String): Flow<String> {
            val request = getRequest(HttpRequestMethod.GET, url).setServerType("")
            return ApiRequestHelper.sendAsFlowWithTip<String>(request, "读取笔记地址失败")
        }

        fun getData(req: Req): Flow<List<HandwritingBean>> {
            // The current user's id is inserted into the path, so the request is scoped to that
            // user.
            val userId = XhStuApplication.getXhApplication().userId_2
            val request = getRequest(HttpRequestMethod.POST, String.format("/api/v2/pub/s/%s/handwriting/pack", userId))
                .setParams(req)
            // A null response body is mapped to an empty list.
            return ApiRequestHelper.sendAsFlowWithTip<Res>(request, "获取笔记数据失败")
                .map { it?.dataPackContentList.orEmpty() }
        }
    }
}
