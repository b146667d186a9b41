/*
 * Serves submit data from the test data service. The constructor forwards the per-paper student
 * work id, user, mode, resources and callback to SubmitDataModelV4, together with an empty string
 * and false. The master student work id is kept here. Each of the four overrides passes that
 * master id plus the studentWorkId argument to the matching testDataService call.
 */
package com.xh.acldstu.module.work.v4.model.impl

import com.xh.acldlib.http.RequestCallback
import com.xh.acldstu.module.homework.solve.ResourceBean
import com.pribelio.component.base.IDataCallback
import com.pribelio.widget.question.api.ApiWidgetQuestion
import com.pribelio.widget.question.api.IEmptyData
import com.pribelio.widget.question.api.IHandwriting
import com.pribelio.widget.question.api.ITopicData

class TestSubmitDataModelV4(
    private val masterStuWorkId: String,//主学生作业id
    studentWorkId: String,//(批量修复时是卷子对应的学生作业id 正常是主学生作业id)
    userId: String,//当前账号
    wokMode: Int,//作业模式
    resourceBeanList: List<ResourceBean>,//系统资源
    callback: RequestCallback<String?>?//回调
) : SubmitDataModelV4(studentWorkId, userId,wokMode, resourceBeanList, callback, "", false) {

    override fun getEmptyData(studentWorkId: String): List<IEmptyData>? {
        return ApiWidgetQuestion.getInstance().testDataService.getEmptyData(masterStuWorkId, studentWorkId)
    }

    override fun getTopicData(studentWorkId: String): List<ITopicData>? {
        return ApiWidgetQuestion.getInstance().testDataService.getTopicData(masterStuWorkId, studentWorkId)
    }

    /**
     * The path arrives through the callback rather than a return value, so callers must wait for
     * it.
     */
    override fun getHwFilePath(studentWorkId: String, callback: IDataCallback<String>) {
        ApiWidgetQuestion.getInstance().testDataService.getHandwritingFilePath(masterStuWorkId, studentWorkId, callback)
    }

    override fun getObjectiveHw(studentWorkId: String, objectiveQuestionIds: Set<String>): List<IHandwriting>? {
        return ApiWidgetQuestion.getInstance().testDataService.getHandwritingByStuDoing(masterStuWorkId, studentWorkId, objectiveQuestionIds)
    }
}
