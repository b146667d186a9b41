/*
 * Submits test work for each student of one work in turn. start fetches a map of user id to
 * student work id and stores its size as total. batchSubmit then removes one entry per step, skips
 * blank ids and the master's own id, and runs a TestSubmitDataModelV4 for each remaining entry.
 * The next entry is taken only from that run's onFinally, so the runs chain one after another.
 */
package com.xh.acldstu.module.work.v4.model.impl

import com.xh.acldlib.http.RequestCallback
import com.xh.acldstu.module.homework.solve.ResourceBean
import com.pribelio.component.base.LibBaseRequestModel
import com.pribelio.component.base.utils.LogUtils
import com.pribelio.http.HttpRequestMethod
import com.pribelio.http.impl.HttpCallbackImpl

class TestSubmitWorkModelV4(
    private val workId: String,//作业id
    private val masterStudentWorkId: String,//主学生作业id
    private val wokMode: Int,//模式
    private val resourceBeanList: List<ResourceBean>,//作业元素
    private val callback: RequestCallback<String?>? //回调
) : LibBaseRequestModel() {

    private val tag = "TestSubmitWorkModelV4"

    private var total = 0
    private var index = 0
    private var successCount = 0
    private var failCount = 0

    fun start() {
        getRequest(HttpRequestMethod.GET, "/v1/t/work/ids?workId=$workId").call(object : HttpCallbackImpl<MutableMap<String, String>>() {
            override fun onSuccess(t: MutableMap<String, String>?) {
                total = t?.size ?: 0
                batchSubmit(t)
            }

            override fun onFailure(code: Int, httpMsg: String?, msg: String?) {
                callback?.callbackFail(code, httpMsg, msg)
            }
        })
    }

    private fun batchSubmit(map: MutableMap<String, String>?) {
        // A null response or an emptied map ends the chain with one success message carrying the
        // counts, even if every run failed.
        if (null == map || map.isNullOrEmpty()) {
            callback?.callbackSuccess("上传成功，成功${successCount} 失败${failCount}")
            return
        }
        val keys = map.keys
        if (keys.isNullOrEmpty()) {
            batchSubmit(map)
            return
        }
        val uid = keys.first()
        val stuWorkId = map[uid]
        // Removing the entry before recursing is what shrinks the map, so the chain comes to an
        // end.
        map.remove(uid)
        if (stuWorkId.isNullOrBlank() || stuWorkId == masterStudentWorkId) {
            batchSubmit(map)
            return
        }
        TestSubmitDataModelV4(masterStudentWorkId, stuWorkId, uid, wokMode, resourceBeanList, object : RequestCallback<String?>() {
            override fun onSuccess(t: String?) {
                LogUtils.d(tag, "成功 index => $index")
                successCount++
            }

            override fun onFail(code: Int, msg: String?, httpMsg: String?, tip: String?) {
                LogUtils.d(tag, "失败 index => $index")
                failCount++
            }

            override fun onFinally() {
                // Progress is index over total: with total 4, the second finished run gives
                // 100*2/4 = 50. Skipped entries never raise index.
                index++
                callback?.callbackProgress(if (total > 0) 100*index/total else 0, "成功$successCount 失败$failCount")
                batchSubmit(map)
            }
        }).start()
    }

}
