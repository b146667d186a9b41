/*
 * Adds the student-side queries to the shared service: revise presence and counts, per-question
 * done, help and proof information keyed by question id, the work's topic data and the handwriting
 * of questions being answered. Several results are nullable, so callers must handle a null map or
 * set.
 */
package com.pribelio.widget.question.api

/**
 * 学生端作业数据服务
 */
interface IStuDataService : IBaseDataService {

    fun isHaveRevise(studentWorkId: String?, questionId: String?): Boolean

    fun getRevisedCount(studentWorkId: String?, needReviseTopicIds: Set<String>?): Int

    fun getDoneQuestionInfo(ids: List<String>, studentWorkId: String): Map<String, Int>?

    fun getHelpedQuestionIds(ids: List<String>, studentWorkId: String): Set<String>?

    fun getNotProofQuestionInfo(ids: List<String>, studentWorkId: String): Map<String, Int>?

    fun getCanProofQuestionInfo(studentWorkId: String): Map<String, Int>?

    fun getTopicData(studentWorkId: String): List<ITopicData>

    fun getHandwritingByStuDoing(studentWorkId: String, questionIds: Collection<String>): List<IHandwriting>
}
