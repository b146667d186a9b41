/*
 * Extends BaseDataService with student-side queries about one student work: revision checks and
 * counts, done, unproofed and proofable tallies, helped question ids, topic data and in-progress
 * handwriting. The three tally methods share one pattern. Each fetches rows from EmptyDataDaoImpl
 * and counts them per question id into an insertion-ordered map, returning null when no rows come
 * back. The remaining methods forward directly to a DAO.
 */
package com.pribelio.widget.question.api.impl

import com.pribelio.widget.question.api.IHandwriting
import com.pribelio.widget.question.api.IStuDataService
import com.pribelio.widget.question.api.ITopicData
import com.pribelio.widget.question.db.EmptyDataDaoImpl
import com.pribelio.widget.question.db.HandwritingDaoImpl
import com.pribelio.widget.question.db.TopicDataDaoImpl

internal class StuDataService : BaseDataService(), IStuDataService {

    override fun isHaveRevise(studentWorkId: String?, questionId: String?): Boolean {
        return EmptyDataDaoImpl.isHaveRevise(studentWorkId, questionId)
    }

    override fun getRevisedCount(studentWorkId: String?, needReviseTopicIds: Set<String>?): Int {
        return EmptyDataDaoImpl.getRevisedCount(studentWorkId, needReviseTopicIds)
    }

    /**
     * Counts done rows per question id; for example, rows with question ids A, A, B give {A=2,
     * B=1}, in order of first appearance.
     */
    override fun getDoneQuestionInfo(ids: List<String>, studentWorkId: String): Map<String, Int>? {
        val list = EmptyDataDaoImpl.queryDone(ids, studentWorkId)
        // A null or empty query result yields null rather than an empty map, so callers must
        // handle null.
        if (list.isNullOrEmpty()) return null
        val map = linkedMapOf<String, Int>()
        list.forEach {
            map[it.getQuestionId().toString()] = map.getOrElse(it.getQuestionId().toString()) { 0 } + 1
        }
        return map
    }

    override fun getHelpedQuestionIds(ids: List<String>, studentWorkId: String): Set<String>? {
        return TopicDataDaoImpl.queryHelpedIds(ids, studentWorkId)
    }

    override fun getNotProofQuestionInfo(
        ids: List<String>,
        studentWorkId: String
    ): Map<String, Int>? {
        // Same tally as getDoneQuestionInfo, applied to the rows from queryNotProof.
        val list = EmptyDataDaoImpl.queryNotProof(ids, studentWorkId)
        if (list.isNullOrEmpty()) return null
        val map = linkedMapOf<String, Int>()
        list.forEach {
            map[it.getQuestionId().toString()] = map.getOrElse(it.getQuestionId().toString()) { 0 } + 1
        }
        return map
    }

    override fun getCanProofQuestionInfo(studentWorkId: String): Map<String, Int>? {
        // Not limited to given ids: queryCanProof receives only the student work id.
        val list = EmptyDataDaoImpl.queryCanProof(studentWorkId)
        if (list.isNullOrEmpty()) return null
        val map = linkedMapOf<String, Int>()
        list.forEach {
            map[it.getQuestionId().toString()] = map.getOrElse(it.getQuestionId().toString()) { 0 } + 1
        }
        return map
    }

    override fun getTopicData(studentWorkId: String): List<ITopicData> {
        return TopicDataDaoImpl.readData(studentWorkId)
    }

    override fun getHandwritingByStuDoing(
        studentWorkId: String,
        questionIds: Collection<String>
    ): List<IHandwriting> {
        // Handwriting is filtered to the given question ids within this student work.
        return HandwritingDaoImpl.readStuDoing(studentWorkId, questionIds)
    }
}
