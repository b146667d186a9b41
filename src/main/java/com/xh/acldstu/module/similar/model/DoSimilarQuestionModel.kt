/*
 * Loads the question list for a similar-question practice session and submits the answers. getData
 * expands the given topics on a background task, keeps a copy of the input list, and fills a map
 * of cloned big-question beans keyed by question id. loadBigTopic and getBigTopicResourceBean read
 * that map, and onSubmit rebuilds its list from the kept input, so getData must run before either
 * gives a useful result.
 */
package com.xh.acldstu.module.similar.model

import com.xh.acldlib.base.Task
import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.utils.WorkVersion
import com.xh.acldstu.common.db.FileUtil
import com.xh.acldstu.module.XhStuApplication
import com.xh.acldstu.module.homework.solve.ResourceBean
import com.xh.acldstu.module.similar.SimilarQuestionManager
import com.xh.acldstu.module.work.utils.TopicUtils
import com.xh.acldstu.module.work.utils.ViewUtils
import com.xh.acldstu.module.work.v5.model.impl.SubmitDataModelV5
import com.pribelio.component.base.LibBaseRequestModel
import com.pribelio.component.base.log.LogManager

/**
 * 相似题-做相似题-数据加载
 */
class DoSimilarQuestionModel : LibBaseRequestModel() {
    /**
     * Filled by getBeen with cloned big-question beans keyed by question id; it is null until the
     * background load reaches it and after a load that finds nothing.
     */
    private var mParentTopicMap: MutableMap<String, ResourceBean>? = null
    /**
     * Input topics saved by getData; onSubmit rebuilds its submit list from these, so submitting
     * without a prior getData fails with the missing-question message.
     */
    private var mOriginTopicBeen: MutableList<ResourceBean>? = null

    fun getData(workKey: String?, topics: List<ResourceBean>?, callback: RequestCallback<List<ResourceBean>>) {
        mOriginTopicBeen = topics?.toMutableList()
        // Cleared so lookups cannot return big questions from an earlier load while the new one
        // runs.
        mParentTopicMap = null

        Task.getInstance().executor {
            val been = getBeen(workKey, topics)
            // Both a null and an empty expanded list are reported as failure, so the success
            // callback always gets at least one item.
            if (been.isNullOrEmpty()) {
                callback.callbackFail("没有查到题目数据")
                return@executor
            }
            callback.callbackSuccess(been)
        }
    }

    /**
     * 查询大题Bean
     */
    fun loadBigTopic(bigTopicId: String?, callback: RequestCallback<ResourceBean?>) {
        val map = mParentTopicMap
        // A blank id, an unknown id, or a lookup made before loading is answered with null through
        // the success callback, not the fail path.
        if (!bigTopicId.isNullOrBlank() && !map.isNullOrEmpty() && map.containsKey(bigTopicId)) {
            callback.callbackSuccess(map[bigTopicId])
        } else {
            callback.callbackSuccess(null)
        }
    }

    /**
     * 获取大题Bean
     */
    fun getBigTopicResourceBean(bigTopicId: String?): ResourceBean? {
        val map = mParentTopicMap
        if (!bigTopicId.isNullOrBlank() && !map.isNullOrEmpty() && map.containsKey(bigTopicId)) {
            return map[bigTopicId]
        }
        return null
    }

    private fun getBeen(workKey: String?, topics: List<ResourceBean>?): List<ResourceBean>? {
        val been: List<ResourceBean>? = TopicUtils.getResourceBeen(topics, null, 1, workKey, false, false, false)
        if (been.isNullOrEmpty()) {
            mParentTopicMap = null
            return null
        }

        // 数据列表
        val showList = arrayListOf<ResourceBean>()
        val map = mutableMapOf<String, ResourceBean>()
        mParentTopicMap = map
        for (resourceBean in been) {
            if (resourceBean.isTitle) {
                continue
            }
            val questionBean = resourceBean.getmQuestionInfo() ?: continue
            val questionId = questionBean.questionId
            // runCatching swallows failures here, so a question whose system type lookup or clone
            // throws is left out of the list instead of aborting the load.
            runCatching {
                val systemType = ViewUtils.getSystemType(questionBean.questionSystemType)
                // Example: [title, Q1 of type 7 with children C1 and C2, Q2] gives the list [C1,
                // C2, Q2] and the map {Q1's id: copy of Q1}; a later question with the same id
                // replaces the earlier map entry.
                if (systemType == 7 || systemType == 9) {
                    // 大题：保存大题副本并展开子题
                    map[questionId] = FileUtil.clone<ResourceBean>(resourceBean)
                    resourceBean.childList?.let { showList.addAll(it) }
                    return@runCatching
                }
                // 普通题目
                showList.add(resourceBean)
            }
        }
        return showList
    }

    private fun getSubmitBeen(workKey: String?, topics: List<ResourceBean>?): List<ResourceBean>? {
        // Same conversion as the display list but with mode 5, and without the big-question
        // expansion.
        return TopicUtils.getResourceBeen(topics, null, 5, workKey, false, false, false)
    }

    // 提交
    private var submitDataModel: SubmitDataModelV5? = null
    fun onSubmit(workId: String?, workKey: String?, subjectId: Int?, similarQuestionId: String?, callback: RequestCallback<String?>) {

        Task.getInstance().executor {
            LogManager.getInstance().write(workKey, "相似题 准备上交作业")
            // Progress is reported before any check, so listeners see the start even when
            // validation then fails.
            callback.callbackProgress(1, "")
            // Each failed precondition marks the work with type 14 through SimilarQuestionManager,
            // logs the error, and returns without building a submit model.
            if (workKey.isNullOrBlank()) {
                SimilarQuestionManager.setDoSimilarWorkType(workKey, 14)
                LogManager.getInstance().write(workKey, "相似题 出错了，请联系启明老师（作业ID为空）")
                callback.callbackFail("出错了，请联系启明老师（ID为空）")
                return@executor
            }
            if (similarQuestionId.isNullOrBlank()) {
                SimilarQuestionManager.setDoSimilarWorkType(workKey, 14)
                LogManager.getInstance().write(workKey, "相似题 出错了，请联系启明老师（作业ID为空）")
                callback.callbackFail("出错了，请联系启明老师（ID为空）")
                return@executor
            }
            val beNs: List<ResourceBean>? = getSubmitBeen(workKey, mOriginTopicBeen)
            if (beNs.isNullOrEmpty()) {
                SimilarQuestionManager.setDoSimilarWorkType(workKey, 14)
                LogManager.getInstance().write(workKey, "相似题 请联系启明老师（缺少题目信息），been = null 或者been.size<=0")
                callback.callbackFail("出出错了，请联系启明老师（缺少题目信息）")
                return@executor
            }
            val userId = XhStuApplication.getXhApplication().userIdStr

            if (submitDataModel != null) {
                submitDataModel = null
            }
            // A new model is created for each submission, replacing the previous reference;
            // subjectId falls back to 3 when it is null.
            submitDataModel = SubmitDataModelV5(
                workKey, userId, 100, beNs, callback, subjectId
                        ?: 3, workId, false, 2, false, WorkVersion.WORK_V5, null
            )
            // Both ids are assigned before start(), which is the last step.
            submitDataModel?.studentExamId = workId
            submitDataModel?.similarQuestionId = similarQuestionId
            submitDataModel?.start()
        }
    }
}
