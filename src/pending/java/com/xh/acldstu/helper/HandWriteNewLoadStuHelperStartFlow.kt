/*
 * Runs one handwriting fetch inside a flow. It gathers the keys to fetch, pairs each key with its
 * locally stored version tags, queries the server, and expands and processes every returned item.
 * It then saves the processed items and emits them once as a single list. Because flatMapMerge
 * runs the stages concurrently, items can finish in any order before toList collects them.
 */
package com.xh.acldstu.helper

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldstu.module.work.v4.bean.HandwritingBean
import com.pribelio.component.base.helper.GsonHelper
import com.pribelio.component.base.helper.UseTimeLogHelper
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.toList

private class HandWriteNewLoadStuHelperStartFlow(private val workId: String?, private val workKeyList: List<String>, private val logHelper: UseTimeLogHelper) : suspend FlowCollector<List<HandwritingBean>>.() -> Unit {
    override suspend operator fun invoke(flowCollector: FlowCollector<List<HandwritingBean>>) {
        AppMethodBeat.i(7126)
        val realKeys = mutableListOf<String>()
        // workId goes first only when it is non-empty and not already in workKeyList. For example,
        // workId "a" with keys ["b"] gives ["a","b"], so no key is fetched twice.
        if (!workId.isNullOrEmpty() && !workKeyList.contains(workId)) {
            //当前的work_id不在key_list里面时  需要这里补齐
            realKeys.add(workId)
        }
        realKeys.addAll(workKeyList)
        logHelper.log("实际拉去的workKeyList=${GsonHelper.toJsonExt(realKeys)}")


        //读取已有的work_id对应的version_tag
        logHelper.logTimeSubStart("读取本地已有的版本号")
        val lastVersionTag = HandWriteNewLoadStuHelper.readWorkKyVersion(realKeys)
        logHelper.logTimeSubEnd("读取本地已有的版本号 结束")
        val req = HandWriteNewLoadStuHelper.Req(realKeys.map { key ->
            //获取对应的version_tag
            HandWriteNewLoadStuHelper.ReqItem(key, lastVersionTag.filter { it.workKey == key }.map { it.versionTag })
        })
        //请求网络读取
        logHelper.logTimeSubStart("开始请求接口  参数=$req")
        val result = HandWriteNewLoadStuHelper.Model
            .getData(req)
            .onEach(HandWriteNewLoadStuHelperResultLog(logHelper))
            .flatMapMerge {
                it.asFlow()
            }
            .flatMapMerge {
                HandWriteNewLoadStuHelper.handleData(it, logHelper)
            }.toList()
        logHelper.logTimeSubStart("处理完成，开始存入数据库")
        // Saving completes before the emit, so collectors only receive results that are already
        // stored. A null workId is saved under an empty string.
        HandWriteNewLoadStuHelper.saveHandwritingBean(result, workId ?: "")
        logHelper.logTimeSubEnd("存入数据库 结束")
        logHelper.logTimeEnd("拉取任务 结束")

        flowCollector.emit(result)
        AppMethodBeat.o(7126)
    }
}
