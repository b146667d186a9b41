/*
 * Reads local test data addressed by a pair of ids, the master student work with the student work;
 * it extends no shared service and delivers the handwriting file path through a callback.
 */
package com.pribelio.widget.question.api

import com.pribelio.component.base.IDataCallback

/**
 * 测验数据服务：主作业与学生作业的本地数据
 */
interface ITestDataService {

    fun getEmptyData(masterStuWorkId: String, studentWorkId: String): List<IEmptyData>?

    fun getTopicData(masterStuWorkId: String, studentWorkId: String): List<ITopicData>?

    fun getHandwritingFilePath(masterWorkKey: String, workKey: String, callback: IDataCallback<String>)

    fun getHandwritingByStuDoing(
        masterStuWorkId: String, studentWorkId: String, questionIds: Collection<String>
    ): List<IHandwriting>?
}
