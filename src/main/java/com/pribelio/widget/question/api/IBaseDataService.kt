/*
 * Declares the reads and deletions that the student and teacher data services both inherit: labels
 * per subject, handwriting and blank data per work key or student work, and removal of answer,
 * correct, revise, label and topic label data. The handwriting file path is not returned; it
 * arrives later through the callback, so callers must wait for it.
 */
package com.pribelio.widget.question.api

import com.pribelio.component.base.IDataCallback
import com.pribelio.widget.question.api.view.ILabel
import com.pribelio.widget.question.bean.LabelOrderBean

/**
 * 作业数据服务：学生端、老师端共用的本地数据读取与清理
 */
interface IBaseDataService {

    fun getLabelData(subjectId: Int): List<ILabel>

    fun getHandwriting(workKeys: Set<String>?): List<IHandwriting>

    fun getEmptyData(studentWorkId: String): List<IEmptyData>

    fun getHandwritingFilePath(workKey: String, callback: IDataCallback<String>)

    fun deleteData(workKeys: Collection<String>?, isTchCorrect: Boolean?, deleteHandFile: Boolean)

    fun deleteAllCorrectData(workKeys: Collection<String>?, isTchCorrect: Boolean?)

    /**
     * Same deletion as the overload above, narrowed by a question id.
     */
    fun deleteAllCorrectData(questionId: String, workKeys: Collection<String>?, isTchCorrect: Boolean?)

    fun deleteReviseData(workKeys: Collection<String>?, isTchCorrect: Boolean?)

    fun deleteLabelData(subjectId: Int)

    fun getTopicLabelData(workKey: String): Map<String, List<LabelOrderBean>>

    fun getTopicLabelData(questionIds: List<String>): Map<String, List<ILabel>>

    fun deleteTopicLabelData(workKey: String)
}
