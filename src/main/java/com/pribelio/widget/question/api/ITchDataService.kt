/*
 * Adds teacher-side work over many students at once to the shared service: topic and blank data
 * for lists of student work ids, the blanks proofread or reset for revise by the teacher, narrowed
 * by question and blank index through overloads, and handwriting file paths for many work keys,
 * delivered as a map through a callback. It also writes a new proofread result and reads and saves
 * handwriting by work key, question, area, blank and handwriting type. Every value-returning
 * method declared here is nullable.
 */
package com.pribelio.widget.question.api

import com.pribelio.component.base.IDataCallback
import com.pribelio.widget.question.bean.HandwritingBean

/**
 * 老师端作业数据服务
 */
interface ITchDataService : IBaseDataService {

    fun getResetStuWorkId(studentWorkIds: Set<String>?, questionId: String?): Set<String>?

    fun getTopicData(studentWorkIds: List<String>): Map<String, List<ITopicData>>?

    fun getEmptyData(studentWorkIds: List<String>): List<IEmptyData>?

    fun getEmptyData(studentWorkIds: List<String>, questionId: String): List<IEmptyData>?

    fun getProofreadByTch(studentWorkIds: List<String>): List<IEmptyData>?

    fun getResetReviseByTch(studentWorkIds: Collection<String>?, questionId: String?): List<IEmptyData>?

    fun getResetReviseByTch(studentWorkIds: Collection<String>?): List<IEmptyData>?

    fun getProofreadByTch(studentWorkIds: Set<String>?, questionId: String?): List<IEmptyData>?

    fun getProofreadByTch(studentWorkIds: Set<String>?, questionId: String?, emptyIndex: Int?): List<IEmptyData>?

    fun getProofreadByTch(studentWorkIds: Map<String, Int?>?, questionId: String?): List<IEmptyData>?

    fun getHandwritingFilePath(workKeys: List<String>, callback: IDataCallback<Map<String, String>>)

    /**
     * The score arrives both as a number and as text, and either may be null.
     */
    fun createNewProofread(
        studentWorkIds: Collection<String>?, questionId: String?, emptyIndex: Int?,
        proofResult: Int, writeScore: Double?, writeScoreText: String?
    )

    fun getHandwriting(
        workKeys: Collection<String?>?, questionId: String?, area: Int, emptyIndex: Int, handwritingType: Int
    ): List<IHandwriting>?

    fun getHandWritingAll(
        workKeys: Collection<String?>?, questionId: String?, area: Int, handwritingType: Int
    ): List<IHandwriting>?

    fun saveHandwriting(
        workId: String?, workKeys: Collection<String>?, questionId: String?, area: Int,
        emptyIndex: Int, handwritingType: Int, content: String?
    )

    fun saveAll(workId: String?, been: List<HandwritingBean>?)
}
